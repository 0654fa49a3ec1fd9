/*
 * Keeps one header view, the shadow, apart from the list's own rows. The package-level methods
 * build it, move it up and drop it, and dispatchDraw paints it over the children after they draw.
 * A header is a row whose view type the adapter reports as pinned; the adapter is unwrapped once
 * if the list has wrapped it.
 */
package com.garreria.kerkrteacher.weight;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView that keeps the header row of the section at the top drawn over the list (its pinned
 * shadow) while the section's rows scroll under it; the next header pushes it up and out. The
 * adapter tells which of its view types are headers.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /** The listener that setOnScrollListener was given; it hears every scroll event first. */
    OnScrollListener mDelegateOnScrollListener;

    private final OnScrollListener scrollListener = new PinnedSectionScrollListener(this);
    private final DataSetObserver dataObserver = new PinnedSectionDataObserver(this);

    /** The header drawn pinned, its position, and how far the next header pushes it up. */
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;

    public PinnedSectionListView(Context context) {
        super(context);
        // The internal listener is installed through super, because the override below only stores
        // a listener and never replaces this one.
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mDelegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            // The observer moves to the new adapter, so it hears changes only from the adapter now
            // shown. The shadow built from the old data is dropped before the swap.
            adapter.registerDataSetObserver(dataObserver);
        }
        destroyPinnedShadow();
        super.setAdapter(adapter);
    }

    static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
        if (adapter instanceof WrapperListAdapter) {
            // One level is unwrapped because ListView wraps the adapter in another one when header
            // or footer views are added.
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
    }

    /** The header at or above the position, or -1 when there is none. */
    int findCurrentSectionPosition(int fromPosition) {
        ListAdapter adapter = getAdapter();
        // Walks up from the position, clamped to the last row. With headers at 0 and 5, position 7
        // gives 5 and position 3 gives 0. An empty adapter starts the loop at -1 and returns -1.
        // The adapter must not be null.
        for (int position = Math.min(fromPosition, adapter.getCount() - 1); position >= 0; position--) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(position))) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Pins the header at sectionPosition (made anew when another was pinned) and pushes it up by
     * as much as the next visible header overlaps it.
     */
    void ensureShadowForPosition(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        if (pinnedPosition != sectionPosition) {
            // A fresh view with no convertView, so the shadow is never a row the list recycles. It
            // is built only when the section changes and is then kept.
            View view = getAdapter().getView(sectionPosition, null, this);
            // Measured to the list's width inside its padding, with the height left to the view.
            // It is laid out at the origin, and dispatchDraw moves the canvas to the padding.
            view.measure(MeasureSpec.makeMeasureSpec(getWidth() - getListPaddingLeft() - getListPaddingRight(),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = sectionPosition;
        }
        pinnedOffset = 0;
        ListAdapter adapter = getAdapter();
        // Only rows that are both visible and laid out as children are scanned. The first row is
        // skipped because it lies under the shadow.
        int last = Math.min(firstVisibleItem + Math.min(visibleItemCount, getChildCount()), adapter.getCount());
        for (int position = firstVisibleItem + 1; position < last; position++) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(position))) {
                // Child i holds position firstVisibleItem + i. With a 40 px shadow, a next header
                // 25 px below the top gives an offset of -15; a header at 60 px gives 0. Only the
                // nearest next header counts.
                int top = getChildAt(position - firstVisibleItem).getTop() - getListPaddingTop();
                pinnedOffset = Math.min(0, top - pinnedView.getHeight());
                break;
            }
        }
        invalidate();
    }

    void destroyPinnedShadow() {
        pinnedView = null;
        pinnedPosition = -1;
        invalidate();
    }

    /** Pins afresh the header of the rows now at the top, for new data or a new width. */
    void recreatePinnedShadow() {
        // Dropping the shadow first clears pinnedPosition, so the call below builds a new view
        // instead of keeping one made for old data or another width.
        destroyPinnedShadow();
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0 && getChildCount() > 0) {
            int first = getFirstVisiblePosition();
            int section = findCurrentSectionPosition(first);
            if (section > -1) {
                ensureShadowForPosition(section, first, getChildCount());
            }
        }
    }

    /** The shadow is measured to the list's width: it is made again once the new size is laid out. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pinnedView != null) {
            // Posted rather than run here, so it comes after layout at the new size.
            post(new RecreateShadowRunnable(this));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            // save and restore keep the translation and clip from reaching later drawing. The clip
            // stops the view drawing past its measured size.
            canvas.translate(getListPaddingLeft(), getListPaddingTop() + pinnedOffset);
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
