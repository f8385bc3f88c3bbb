/*
 * A ListView that never draws a fading edge and, whenever an adapter is set, lays the adapter's
 * transparent section view over the list as a sibling in the parent FrameLayout. The parent must
 * already be a FrameLayout when setAdapter runs. Each call swaps out the overlay added by the
 * previous call, so repeated calls don't stack overlays.
 */
package com.mivitra.taxi.client.core.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SectionListView extends ListView {

    /**
     * Overlay currently attached to the parent; null until a SelectionAdapter is set, and kept so
     * the next setAdapter can detach it.
     */
    private View sectionView;

    public SectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableFadingEdge();
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableFadingEdge();
    }

    public SectionListView(Context context) {
        super(context);
        disableFadingEdge();
    }


    /**
     * Called from every constructor; both the flag and a zero length are set, so no edge is drawn
     * whatever the theme or attributes give.
     */
    protected final void disableFadingEdge() {
        setVerticalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        ViewParent viewParent = getParent();
        if (viewParent instanceof FrameLayout) {
            // Removed before a replacement is added so only one overlay sits in the parent.
            if (sectionView != null) {
                ((FrameLayout) viewParent).removeView(sectionView);
            }
            if (adapter instanceof SelectionAdapter) {
                sectionView = ((SelectionAdapter)adapter).getTransparentSectionView();
                // Full width but only as tall as its content; added after the list, so the
                // FrameLayout draws it on top.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                ((FrameLayout) viewParent).addView(sectionView, lp);
                if(adapter.isEmpty()){
                    sectionView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Reached after super.setAdapter has already run, so the list keeps the new adapter
            // even though this throws.
            throw new IllegalStateException("Section List should have FrameLayout as parent!");
        }
    }
}
