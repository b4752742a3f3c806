/*
 * Spaces items evenly by giving each item half the spacing on every side and padding the
 * RecyclerView by the same amount. For example, 16 dp yields 8 dp per side, so items sit 16 dp
 * apart and 16 dp from the edges.
 */
package com.mivorio.dev680484.app757993;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacingPx;

    public SpacingItemDecoration(Context context, float spacing) {
        float halfSpacing = spacing / 2;
        spacingPx = DisplayUtils.dpToPx(context, halfSpacing);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Checking only the left padding skips setPadding once it has already been applied.
        if (parent.getPaddingLeft() != spacingPx) {
            parent.setPadding(spacingPx, spacingPx, spacingPx, spacingPx);
            parent.setClipToPadding(false);
        }

        rect.top = spacingPx;
        rect.bottom = spacingPx;
        rect.left = spacingPx;
        rect.right = spacingPx;
    }
}
