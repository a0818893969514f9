/*
 * A ViewPager inflated from layouts through its two-argument constructor, which passes the context
 * and attributes to ViewPager unchanged.
 */
package com.mivorio.dev741887.app968112;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    /**
     * Cleared by the viewer whenever a page is selected.
     */
    Object d;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
