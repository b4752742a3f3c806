/*
 * A ViewPager with a package-visible field for a page-change listener; the constructor only passes
 * its arguments on.
 */
package com.mivorio.dev680484.app757993;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    OnPageChangeListener pageChangeListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
