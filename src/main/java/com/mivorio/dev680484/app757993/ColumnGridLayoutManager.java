/*
 * Grid layout manager that adapts its column count to the width of the RecyclerView it is attached
 * to. setSpanCount records each requested count in lastSpanCount. Attachment stores a weak
 * reference to the view and applies computeSpanCount(lastSpanCount) through the superclass setter,
 * so the adapted count never overwrites the request. If the view has no width yet, a one-shot
 * global layout listener repeats the computation after layout, and detaching clears the reference.
 */
package com.mivorio.dev680484.app757993;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int lastSpanCount;
    /**
     * Held weakly so the manager does not keep the view alive; it points at null whenever the
     * manager is not attached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
        recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * Sets a target column width of reference width / spanCount, then tries counts from spanCount
     * up to spanCount + 8 and keeps the one whose width on the actual view is closest. With
     * spanCount 2, a reference of 360 and a view of 720, the target is 180: 3 columns give a
     * difference of 60, 4 columns give 0, and 5 columns give 36, so the loop stops and 4 is
     * returned.
     */
    protected final int computeSpanCount(final int spanCount) {
        RecyclerView recycler = recyclerViewRef.get();
        if (recycler == null) {
            // No view set so don't alter span count
            return spanCount;
        }
        // A width of 0 means the view is not laid out yet, so the count stays as requested until
        // the listener runs.
        if (recycler.getWidth() == 0) {
            recycler.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recycler));
            return spanCount;
        }

        final Context context = recycler.getContext();
        final int screenWidth;
        if (DisplayUtils.shouldAdaptColumns(context)) {
            screenWidth = DisplayUtils.getReferenceWidth(context);
        } else {
            // Without a reference width, the target equals the view's own column width, so the
            // first try differs by 0 and the requested count is kept.
            screenWidth = recycler.getWidth();
        }

        int newCount = spanCount;
        int lastDifference = Integer.MAX_VALUE;
        final int targetWidth = screenWidth / spanCount;
        for (int i = 0; i < 9; i++)  // try up to 9 column counts starting at the requested one
        {
            int workingCount = spanCount + i;
            int workingWidth = recycler.getWidth() / workingCount;
            int difference = Math.abs(workingWidth - targetWidth);
            // An equal difference neither replaces the best count nor ends the loop.
            if (difference < lastDifference) {
                newCount = workingCount;
                lastDifference = difference;
            } else if (difference > lastDifference) {
                break;
            }
        }

        return newCount;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);

        recyclerViewRef = new WeakReference<>(view);
        // Calls the superclass setter directly so that lastSpanCount keeps the requested count
        // rather than the adapted one.
        super.setSpanCount(computeSpanCount(lastSpanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);
        // Each recompute starts from the last count requested here; adapted counts go to super.
        lastSpanCount = spanCount;
    }

    /**
     * Removes itself on the first global layout, so each zero-width pass adds one listener that
     * recomputes once.
     */
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(final RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            final RecyclerView rv = recyclerView;
            // Before Jelly Bean the removal method had the older, misspelled name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Goes through the outer class's superclass setter for the same reason as
            // onAttachedToWindow.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(lastSpanCount));
        }
    }
}
