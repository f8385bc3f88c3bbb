package com.mivitra.taxi.client.core.menu;

/**
 * A row of the drawer menu: the id picks the screen, the title is a string resource or a text.
 */
public class MenuItem {

    private final int id;
    private final int titleRes;
    private final String title;
    private final int icon;

    public MenuItem(int id, int titleRes, int icon) {
        this.id = id;
        this.titleRes = titleRes;
        this.title = null;
        this.icon = icon;
    }

    public MenuItem(int id, String title, int icon) {
        this.id = id;
        this.titleRes = 0;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    int getTitleRes() {
        return titleRes;
    }

    String getTitle() {
        return title;
    }

    int getIcon() {
        return icon;
    }
}
