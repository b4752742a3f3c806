/*
 * Robolectric tests for custom view pieces: the aspect-ratio image view's measuring, the
 * column-fitting grid layout manager, the divider item decoration and the recycler view that drops
 * its adapter when detached. The measure and list helpers build each piece inside a real activity
 * and return numbers or laid-out lists, and offsets turns a laid-out child's decoration insets
 * into a left,top,right,bottom string so one assert checks all four sides.
 */
package com.mivorio.dev680484.app757993;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ViewPiecesTest {

    /**
     * Builds a view around a 200 x 100 drawable, a 2:1 ratio, inside a 200 x 400 parent, measures
     * it with the given specs and returns the measured width when width is true, else the height;
     * capped points the view at that parent with a 0.5 width ratio.
     */
    static int measure(Activity activity, String match, int widthSpec, int heightSpec, boolean capped, boolean width) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectMatch, match);
        if (capped) {
            attrs.addAttribute(R.attr.parentId, "@id/pager").addAttribute(R.attr.widthRatio, "0.5");
        }
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs.build());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        FrameLayout parent = new FrameLayout(activity);
        // The parent's id must match the parentId attribute for the capped case to find it.
        parent.setId(R.id.pager);
        parent.setLayoutParams(new ViewGroup.LayoutParams(200, 400));
        parent.addView(view);
        view.measure(widthSpec, heightSpec);
        return width ? view.getMeasuredWidth() : view.getMeasuredHeight();
    }

    @Test
    public void aspectRatioImageViewMatchesWidthHeightOrBothWithinItsParentCap() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int exactly300 = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        int atMost400 = MeasureSpec.makeMeasureSpec(400, MeasureSpec.AT_MOST);
        // Matching width: an exact 300 px width gives 300 / 2 = 150 px height.
        assertEquals(150, measure(activity, "width", exactly300, atMost400, false, false));
        // Matching height: an exact 300 px height gives 300 x 2 = 600 px width, past the 400 px
        // AT_MOST width limit.
        assertEquals(600, measure(activity, "height", atMost400, exactly300, false, true));
        // Matching both within 400 x 400: the width takes the full 400 and the height follows at
        // 200, keeping 2:1.
        assertEquals(400, measure(activity, "width|height", atMost400, atMost400, false, true));
        assertEquals(200, measure(activity, "width|height", atMost400, atMost400, false, false));
        // Half of the 200 px wide ancestor: 100 wide, 50 high.
        assertEquals(100, measure(activity, "width|height", atMost400, atMost400, true, true));
        assertEquals(50, measure(activity, "width|height", atMost400, atMost400, true, false));
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void columnCountKeepsTheReferenceColumnWidthOnceLaidOut() {
        // A plain Activity gives the list the whole 720 dp wide screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        list.setLayoutManager(manager);
        activity.setContentView(list);
        // No layout pass has run yet, so the count is still the 3 given to the constructor.
        assertEquals(3, manager.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        // 3 columns on the 360 px reference are 120 px wide: 6 of them fill 720 px.
        assertEquals(6, manager.getSpanCount());
        // Coming back to the screen starts again from the 3 asked for.
        activity.setContentView(new View(activity));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Only after the next layout pass is the count measured against the screen again, giving
        // 6.
        assertEquals(6, manager.getSpanCount());
    }

    /**
     * Builds a RecyclerView with the given manager, the divider decoration and items plain 50 x 50
     * px views, sets it as content and idles so layout runs before offsets looks children up.
     */
    static RecyclerView list(Activity activity, RecyclerView.LayoutManager manager, int items) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(manager);
        list.addItemDecoration(new DividerItemDecoration(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** left, top, right, bottom room that the decoration gave the item at this adapter position. */
    static String offsets(RecyclerView list, int position) {
        RecyclerView.LayoutManager m = list.getLayoutManager();
        View child = m.findViewByPosition(position);
        return m.getLeftDecorationWidth(child) + "," + m.getTopDecorationHeight(child) + ","
                + m.getRightDecorationWidth(child) + "," + m.getBottomDecorationHeight(child);
    }

    @Test
    public void dividerOffsetsFollowOrientationReverseAndTheLastRow() throws Exception {
        // The theme's divider is 1 x 1 px. The dashboard's list is a vertical grid.
        RecyclerView dashboard = (RecyclerView) DashboardTest.startLauncher().findViewById(R.id.recycler);
        // Item 0 of the vertical grid gets the 1 px divider on its right and bottom.
        assertEquals("0,0,1,1", offsets(dashboard, 0));

        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In a reversed vertical list the divider moves from the item's bottom to its top.
        assertEquals("0,1,1,0", offsets(list(activity, new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true), 3), 0));
        RecyclerView horizontal = list(activity, new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false), 5);
        // With 2 rows and 5 items the columns are {0,1}, {2,3} and {4}; item 0 gets right and
        // bottom dividers, while item 4, alone in the last column, gets no right divider.
        assertEquals("0,0,1,1", offsets(horizontal, 0));
        assertEquals("0,0,0,1", offsets(horizontal, 4));
        RecyclerView reverse = list(activity, new GridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, true), 5);
        // Reversing the horizontal grid moves the column divider from the right to the left, and
        // the last column still gets none.
        assertEquals("1,0,0,1", offsets(reverse, 0));
        assertEquals("0,0,0,1", offsets(reverse, 4));
    }

    @Test
    public void dashboardListDropsItsAdapterWhenDetached() throws Exception {
        RecyclerView list = (RecyclerView) DashboardTest.startLauncher().findViewById(R.id.recycler);
        assertTrue(list instanceof DetachingRecyclerView);
        ((ViewGroup) list.getParent()).removeView(list);
        assertNull(list.getAdapter());
    }
}
