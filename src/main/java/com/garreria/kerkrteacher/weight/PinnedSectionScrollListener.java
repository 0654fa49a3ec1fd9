package com.garreria.kerkrteacher.weight;

import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Passes every scroll event to the list's delegate listener first, then updates the pinned section
 * shadow.
 */
class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;

    PinnedSectionScrollListener(PinnedSectionListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.mDelegateOnScrollListener != null) { // delegate
            listView.mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.mDelegateOnScrollListener != null) { // delegate
            listView.mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // No adapter or no visible rows means nothing to pin. getChildAt(0) below also needs at
        // least one child.
        if (listView.getAdapter() == null || visibleItemCount == 0) { // no adapter
            return;
        }

        final ListAdapter adapter = listView.getAdapter();

        // When the first visible row is itself a header, the shadow goes away only when that row's
        // top sits exactly at the top padding, meaning it is not scrolled at all.
        if (PinnedSectionListView.isItemViewTypePinned(adapter, adapter.getItemViewType(firstVisibleItem))) { // the first item is a header
            if(listView.getChildAt(0).getTop() == listView.getPaddingTop()) // the header is on its natural position
                listView.destroyPinnedShadow(); // hide shadow
            else
                listView.ensureShadowForPosition(firstVisibleItem, firstVisibleItem, visibleItemCount); // create & update shadow to show the animation
        } else { // the first visible item is not an header
            // A result of -1 means no section header at or above firstVisibleItem.
            final int sectionPosition = listView.findCurrentSectionPosition(firstVisibleItem);
            if (sectionPosition > -1) { // we have a pinned header
                listView.ensureShadowForPosition(sectionPosition, firstVisibleItem, visibleItemCount); // create & update shadow to show the animation
            } else { // there is no pinned header
                listView.destroyPinnedShadow(); // hide shadow
            }
        }
    }
}
