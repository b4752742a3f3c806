/*
 * Reserves space around each RecyclerView item and paints the theme's list divider drawable into
 * that space, for linear, grid and staggered grid layout managers; any other manager throws
 * UnsupportedOperationException. getItemOffsets and onDraw each refresh one cached LayoutInfo
 * (span count, orientation, reverse flag) from the current manager. Both reuse one SpanInfo and
 * one Rect for every child instead of allocating new ones. onDraw splits into four branches by
 * orientation and reverse flag. In the vertical branches, the outer top and bottom edge dividers
 * depend on whether every item is attached as a child.
 */
package com.mivorio.dev680484.app757993;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * A {@link RecyclerView.ItemDecoration} which draws dividers between list and grid items.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
  /**
   * Attribute array for obtainStyledAttributes; index 0 of the result holds the listDivider
   * drawable.
   */
  private static final int[] ATTRS = new int[] {
    android.R.attr.listDivider
  };
  /**
   * Reused for each child in onDraw; it holds the child's decorated bounds including margins,
   * before translation is added.
   */
  private final Rect bounds = new Rect();
  /**
   * Shared by all children; fillSpanInfo overwrites both fields before they are read.
   */
  private final SpanInfo spanInfo = new SpanInfo();
  /**
   * Its intrinsic width and height set both the offsets reserved in getItemOffsets and the
   * thickness drawn in onDraw.
   */
  private Drawable divider;
  /**
   * Null until the first pass, then refilled on every pass so that span count, orientation and
   * reverse changes on the manager take effect.
   */
  private LayoutInfo layoutInfo;
  /**
   * Read only by getItemOffsets, which then reserves no space for any item.
   */
  private boolean disabled;
  /**
   * When true, the vertical branches of onDraw draw the first row's outer divider even when not
   * every item is attached.
   */
  private boolean drawLastRow;

  /**
   * Reads the divider from the context's theme; recycle comes after getDrawable because a recycled
   * TypedArray can no longer be read.
   */
  public DividerItemDecoration(Context context) {
    TypedArray a = context.obtainStyledAttributes(ATTRS);
    divider = a.getDrawable(0);
    a.recycle();
  }

  /**
   * Positions 0 to spanCount minus 1 form the first row; for example, spanCount 3 gives positions
   * 0, 1 and 2.
   */
  private static boolean isInFirstRow(int index, int spanCount) {
    return index < spanCount;
  }

  /**
   * Integer division finds the first position of the final row. With itemCount 10 and spanCount 3,
   * 9/3*3 = 9, so only position 9 is last; with itemCount 9 it gives 6, so positions 6 to 8 are
   * last.
   */
  private static boolean isInLastRow(int index, int spanCount, int itemCount) {
    return ((index >= (itemCount - 1) / spanCount * spanCount));
  }

  /**
   * True when the span ends exactly at the grid edge; for example, spanIndex 1, spanSize 2 and
   * spanCount 3 give 3. For a plain list, 0 + 1 == 1 always holds.
   */
  private static boolean isLastColumn(int index, int spanSize, int spanCount) {
    return (index + spanSize) == spanCount;
  }

  /**
   * Copies span count, orientation and reverse flag from the parent's manager into layoutInfo; a
   * null manager also reaches the throw, because instanceof fails on null.
   */
  private static void fillLayoutInfo(RecyclerView parent, LayoutInfo layoutInfo) {
    // Determine the layout manager
    final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    // GridLayoutManager is tested before LinearLayoutManager because it is a subclass; testing in
    // the other order would treat grids as one-span lists.
    if (layoutManager instanceof GridLayoutManager) {
      // Save grid layout configuration.
      GridLayoutManager grid = (GridLayoutManager)layoutManager;
      layoutInfo.spanCount = grid.getSpanCount();
      layoutInfo.orientation = grid.getOrientation();
      layoutInfo.reverseLayout = grid.getReverseLayout();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      // Save staggered grid layout configuration.
      StaggeredGridLayoutManager staggeredGrid = (StaggeredGridLayoutManager)layoutManager;
      layoutInfo.spanCount = staggeredGrid.getSpanCount();
      layoutInfo.orientation = staggeredGrid.getOrientation();
      layoutInfo.reverseLayout = staggeredGrid.getReverseLayout();
    } else if (layoutManager instanceof LinearLayoutManager) {
      // Save linear layout configuration.
      LinearLayoutManager list = (LinearLayoutManager)layoutManager;
      // A plain list is treated as a one-span grid, so the same row and column rules apply.
      layoutInfo.spanCount = 1;
      layoutInfo.orientation = list.getOrientation();
      layoutInfo.reverseLayout = list.getReverseLayout();
    } else {
      throw new UnsupportedOperationException("Incompatible layout manager.");
    }
  }

  /**
   * Reads where the child sits across the spans; the layout params cast assumes the child was laid
   * out by the manager just tested.
   */
  private static void fillSpanInfo(RecyclerView parent, View child, SpanInfo spanInfo) {
    // Determine the layout manager
    final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

    if (layoutManager instanceof GridLayoutManager) {
      // Save grid span information.
      GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)(child.getLayoutParams());
      spanInfo.spanIndex = layoutParams.getSpanIndex();
      spanInfo.spanSize = layoutParams.getSpanSize();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      // Save grid span information.
      StaggeredGridLayoutManager staggeredGrid = (StaggeredGridLayoutManager)layoutManager;
      StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)(child.getLayoutParams());
      spanInfo.spanIndex = layoutParams.getSpanIndex();
      // A full-span staggered item takes the whole span count as its size; every other staggered
      // item is one span wide.
      spanInfo.spanSize = layoutParams.isFullSpan() ? staggeredGrid.getSpanCount() : 1;
    } else if (layoutManager instanceof LinearLayoutManager) {
      // Save linear span information.
      spanInfo.spanIndex = 0;
      spanInfo.spanSize = 1;
    } else {
      throw new UnsupportedOperationException("Incompatible layout manager.");
    }
  }

  /**
   * Sets the room each item reserves. Vertical lists get the divider's width on the right and its
   * height below, or above when reversed. Horizontal lists get its height below and its width on
   * the right, or on the left when reversed, except for the final group of positions.
   */
  @Override
  public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (disabled) {
      outRect.set(0, 0, 0, 0);
      return;
    }
    // Only the horizontal branches use this, testing it against the final group.
    final int childAdapterPosition = parent.getChildAdapterPosition(view);
    final int itemCount = state.getItemCount();

    // Same lazy create-or-refresh as in onDraw, so both passes see the manager's current settings.
    if (layoutInfo == null) {
      layoutInfo = new LayoutInfo(parent);
    } else {
      fillLayoutInfo(parent, layoutInfo);
    }

    final int spanCount = layoutInfo.spanCount;
    final int orientation = layoutInfo.orientation;
    final boolean reverse = layoutInfo.reverseLayout;

    if (orientation == LinearLayoutManager.VERTICAL) {
      fillSpanInfo(parent, view, spanInfo);

      // Returns early so the shared bottom assignment below does not also add a bottom gap.
      if (reverse) {
        // Reverse layouts keep room for the divider above the item.
        outRect.left = 0;
        outRect.top = divider.getIntrinsicHeight();
        outRect.right = divider.getIntrinsicWidth();
        outRect.bottom = 0;
        return;
      }
      outRect.left = 0;
      outRect.top = 0;
      outRect.right = divider.getIntrinsicWidth();
    } else if (reverse) {
      // Horizontal reverse layout.
      outRect.left = isInLastRow(childAdapterPosition, spanCount, itemCount) ? 0 : divider.getIntrinsicWidth();
      outRect.right = 0;
      outRect.top = 0;
      outRect.bottom = divider.getIntrinsicHeight();
      return;
    } else {
      // Horizontal layout.
      outRect.left = 0;
      outRect.top = 0;
      // Mirrors the reverse case on the right side, so the last column keeps no trailing gap.
      outRect.right = isInLastRow(childAdapterPosition, spanCount, itemCount) ? 0 : divider.getIntrinsicWidth();
    }
    // Only the normal vertical and normal horizontal branches reach this line; both reverse
    // branches returned above.
    outRect.bottom = divider.getIntrinsicHeight();
  }

  /**
   * Paints dividers into the space reserved by getItemOffsets. Each divider is placed from the
   * child's decorated bounds plus its current translation, so dividers move with animating items.
   */
  @Override
  public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    // Returns without drawing when no manager is set; fillLayoutInfo would throw in that case.
    if (layoutManager == null) return;

    if (layoutInfo == null) {
      layoutInfo = new LayoutInfo(parent);
    } else {
      fillLayoutInfo(parent, layoutInfo);
    }

    final int spanCount = layoutInfo.spanCount;
    final int orientation = layoutInfo.orientation;
    final boolean reverse = layoutInfo.reverseLayout;

    if (orientation == LinearLayoutManager.VERTICAL) {
      if (reverse) {
        // Every branch brackets its drawing with save and restore, leaving the canvas state as it
        // found it.
        c.save();
        final int childCount = parent.getChildCount();
        final int itemCount = state.getItemCount();
        // True when every adapter item is attached as a child, for example 4 children for 4 items.
        // The final row's divider and the first row's outer divider are then drawn as well.
        final boolean isFullyVisible = (childCount >= state.getItemCount());

        for (int i = 0; i < childCount; i++) {
          final View view = parent.getChildAt(i);
          final int childAdapterPosition = parent.getChildAdapterPosition(view);
          parent.getDecoratedBoundsWithMargins(view, bounds);

          // Translation is added because the decorated bounds reflect layout position only.
          final int left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
          final int right = bounds.right + Math.round(ViewCompat.getTranslationX(view));
          final int top = bounds.top + Math.round(ViewCompat.getTranslationY(view));
          // The divider sits at the child's top, inside the top offset that reverse vertical
          // layouts reserve.
          final int bottom = top + divider.getIntrinsicHeight();

          // Draw last row top.
          if (isFullyVisible || !isInLastRow(childAdapterPosition, spanCount, itemCount)) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
          }
          // Draw first row bottom, if needed.
          if ((isFullyVisible || drawLastRow) && isInFirstRow(childAdapterPosition, spanCount)) {
            final int fBottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
            final int fTop = fBottom - divider.getIntrinsicHeight();
            divider.setBounds(left, fTop, right, fBottom);
            divider.draw(c);
          }
          // Draw the right edge unless the item ends in the last column.
          fillSpanInfo(parent, view, spanInfo);
          // The divider is drawn inside the right offset across the child's full height. With
          // spanCount 3, an item at spanIndex 2 with size 1 ends at 3 and gets no divider.
          if (!isLastColumn(spanInfo.spanIndex, spanInfo.spanSize, spanCount)) {
            final int rightTop = bounds.top + Math.round(ViewCompat.getTranslationY(view));
            final int rightBottom = bounds.bottom + (Math.round(ViewCompat.getTranslationY(view)));
            final int rightLeft = right - divider.getIntrinsicWidth();
            divider.setBounds(rightLeft, rightTop, right, rightBottom);
            divider.draw(c);
          }

        }
        c.restore();
        // Normal vertical layout.
      } else {
        c.save();
        final int childCount = parent.getChildCount();
        final int itemCount = state.getItemCount();
        final boolean isFullyVisible = (childCount >= state.getItemCount());

        for (int i = 0; i < childCount; i++) {
          final View view = parent.getChildAt(i);
          final int childPosition = parent.getChildAdapterPosition(view);
          parent.getDecoratedBoundsWithMargins(view, bounds);

          final int left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
          final int right = bounds.right + Math.round(ViewCompat.getTranslationX(view));
          final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
          // The bottom divider fills the bottom offset reserved by getItemOffsets and ends at the
          // child's decorated bottom.
          final int top = bottom - divider.getIntrinsicHeight();

          // Draw last row bottom.
          if (isFullyVisible || !isInLastRow(childPosition, spanCount, itemCount)) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
          }
          // Draw first row top, if need to (outside reverse layout).
          if ((isFullyVisible || drawLastRow) && isInFirstRow(childPosition, spanCount)) {
            // No top offset is reserved in this branch, so the first row's outer divider is drawn
            // inside the top of its bounds.
            final int fTop = bounds.top + Math.round(ViewCompat.getTranslationY(view));
            final int fBottom = fTop + divider.getIntrinsicHeight();
            divider.setBounds(left, fTop, right, fBottom);
            divider.draw(c);
          }

          // Draw the right edge unless the item ends in the last column.
          fillSpanInfo(parent, view, spanInfo);
          if (!isLastColumn(spanInfo.spanIndex, spanInfo.spanSize, spanCount)) {
            final int rightTop = bounds.top + Math.round(ViewCompat.getTranslationY(view));
            final int rightBottom = bounds.bottom + (Math.round(ViewCompat.getTranslationY(view)));
            final int rightLeft = right - divider.getIntrinsicWidth();
            divider.setBounds(rightLeft, rightTop, right, rightBottom);
            divider.draw(c);
          }
        }
        c.restore();
      }
      // Horizontal orientation.
    } else {
      // Horizontal branches draw a bottom divider for every child in every row and use no
      // full-visibility test.
      if (reverse) {
        c.save();
        final int childCount = parent.getChildCount();
        final int itemCount = state.getItemCount();
        for (int i = 0; i < childCount; i++) {
          final View view = parent.getChildAt(i);
          parent.getDecoratedBoundsWithMargins(view, bounds);

          final int left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
          final int right = bounds.right + Math.round(ViewCompat.getTranslationX(view));
          final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
          final int top = bottom - divider.getIntrinsicHeight();
          // Draw column below view.
          divider.setBounds(left, top, right, bottom);
          divider.draw(c);
          // Draw column to left of view.

          if (!isInLastRow(parent.getChildAdapterPosition(view), spanCount, itemCount)) {
            // The side divider hugs the child's left edge, where reverse layouts reserved the gap;
            // the final column gets none.
            final int topRight = bounds.top + Math.round(ViewCompat.getTranslationY(view));
            final int bottomRight = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
            final int rightRight = left + divider.getIntrinsicWidth();
            divider.setBounds(left, topRight, rightRight, bottomRight);
            divider.draw(c);
          }
        }
        c.restore();
        // Horizontal normal layout.
      } else {
        c.save();
        final int childCount = parent.getChildCount();
        final int itemCount = state.getItemCount();

        for (int i = 0; i < childCount; i++) {
          final View view = parent.getChildAt(i);
          final int childPosition = parent.getChildAdapterPosition(view);
          parent.getDecoratedBoundsWithMargins(view, bounds);

          final int left = bounds.left + Math.round(ViewCompat.getTranslationX(view));
          final int right = bounds.right + Math.round(ViewCompat.getTranslationX(view));
          final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
          final int top = bottom - divider.getIntrinsicHeight();
          // Draw column below view.
          divider.setBounds(left, top, right, bottom);
          divider.draw(c);
          // Right-edge divider for every column except the final one, matching the gap set in
          // getItemOffsets.
          if (!isInLastRow(childPosition, spanCount, itemCount)) {
            final int topRight = bounds.top + Math.round(ViewCompat.getTranslationY(view));
            final int bottomRight = bounds.bottom + Math.round(ViewCompat.getTranslationY(view));
            final int rightRight = right - divider.getIntrinsicWidth();
            divider.setBounds(rightRight, topRight, right, bottomRight);
            divider.draw(c);
          }
        }
        c.restore();
      }
    }
  }

  /**
   * Remembers information about the grid span on which a view resides.
   */
  private static final class SpanInfo {
    /**
     * -1 means not yet filled; fillSpanInfo sets both fields before any read.
     */
    public int spanIndex = -1;
    public int spanSize = -1;
  }

  /**
   * Caches information about the grid orientation and span-count.
   */
  private static final class LayoutInfo {
    /**
     * Filled by fillLayoutInfo; spanCount is 1 for plain lists.
     */
    public int spanCount;
    public int orientation;
    public boolean reverseLayout;

    /**
     * Fills itself at construction, so it throws for unsupported managers just as fillLayoutInfo
     * does.
     */
    public LayoutInfo(RecyclerView parent) {
      DividerItemDecoration.fillLayoutInfo(parent, this);
    }
  }
}
