/*
 * RecyclerView that, on detaching from its window, swaps its adapter for null with existing views
 * removed and recycled, so it no longer holds the adapter afterwards.
 */
package com.mivorio.dev680484.app757993;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Release the adapter and its views
        swapAdapter(null, true);
    }
}
