/*
 * Builds the drawer menu rows from MenuItem entries. Each row shows an icon, a title taken from
 * text or from a string resource, and a badge. For the inbox row, the badge shows the unread count
 * read from SqlPersistentStore each time the row is bound. getPositionById maps a menu id back to
 * its row.
 */
package com.mivitra.taxi.client.core.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;

/**
 * Rows of the drawer menu; the inbox row (id 6) shows the stored unread count.
 */
public class MenuAdapter extends ArrayAdapter<MenuItem> {

    /**
     * Rows whose MenuItem id equals this value get the unread badge.
     */
    static final int INBOX_ID = 6;

    public MenuAdapter(Context context) {
        super(context, R.layout.drawer_menu_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every field below is set again, so no value from its old
        // item stays behind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.drawer_menu_item, parent, false);
        MenuItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.imvMenuIcon)).setImageResource(item.getIcon());
        TextView title = view.findViewById(R.id.tvMenuTitle);
        // An item built with a text has titleRes 0, and one built with a resource has a null
        // title, so the text is checked first.
        if (item.getTitle() != null) {
            title.setText(item.getTitle());
        } else {
            title.setText(item.getTitleRes());
        }
        TextView badge = view.findViewById(R.id.tvMenuBadge);
        // The count is read again on each bind, so refreshing the list picks up a new count. Every
        // other row gets 0.
        int unread = item.getId() == INBOX_ID ? SqlPersistentStore.getInstance(getContext()).getInboxNumber() : 0;
        badge.setText(String.valueOf(unread));
        // The badge is hidden for 0 and for any negative count.
        badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * The row position of the item with this menu id, or -1 when there is none.
     */
    public int getPositionById(int id) {
        // Linear search that returns the first row with a matching id.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }
}
