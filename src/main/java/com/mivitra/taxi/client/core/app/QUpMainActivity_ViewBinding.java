/*
 * Butter Knife binder: the constructor finds the three required views in the source view, assigns
 * them to the activity's fields, and forwards item clicks on left_drawer to onItemClick with the
 * row position. unbind nulls those fields, removes the click listener and clears target. A second
 * unbind therefore throws IllegalStateException.
 */
package com.mivitra.taxi.client.core.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivitra.taxi.R;

public class QUpMainActivity_ViewBinding implements Unbinder {
    private QUpMainActivity target;
    /**
     * Holds the list view itself so unbind can remove the listener even though the activity's
     * field has been nulled.
     */
    private View leftDrawerView;

    @UiThread
    public QUpMainActivity_ViewBinding(QUpMainActivity target) {
        // The one-argument form searches the whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QUpMainActivity_ViewBinding(final QUpMainActivity target, View source) {
        this.target = target;

        View view;
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        view = Utils.findRequiredView(source, R.id.left_drawer, "field 'mDrawerList' and method 'onItemClick'");
        target.mDrawerList = Utils.castView(view, R.id.left_drawer, "field 'mDrawerList'", ListView.class);
        this.leftDrawerView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // Only the position is passed on; onItemClick reads the item from the adapter
                // itself.
                target.onItemClick(p2);
            }
        });
        target.mDrawerLeft = Utils.findRequiredViewAsType(source, R.id.drawer_left, "field 'mDrawerLeft'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QUpMainActivity target = this.target;
        // target doubles as the bound flag: it is null only after a previous unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerLayout = null;
        target.mDrawerList = null;
        target.mDrawerLeft = null;

        ((AdapterView<?>) this.leftDrawerView).setOnItemClickListener(null);
        this.leftDrawerView = null;

    }
}
