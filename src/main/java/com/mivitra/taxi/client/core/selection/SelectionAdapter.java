package com.mivitra.taxi.client.core.selection;

import android.view.View;
import android.widget.ListAdapter;

/**
 * An adapter for SectionListView: the view it returns is laid over the list as its section header.
 */
public interface SelectionAdapter extends ListAdapter {
    View getTransparentSectionView();
}
