/*
 * Rebuilds the pinned header of a PinnedSectionListView whenever its adapter data changes or is
 * invalidated, so the pinned view matches the new data.
 */
package com.garreria.kerkrteacher.weight;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
    final PinnedSectionListView listView;

    PinnedSectionDataObserver(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.recreatePinnedShadow();
    }

    @Override
    public void onInvalidated() {
        listView.recreatePinnedShadow();
    }
}
