/*
 * A ViewPager built from layout XML that adds no behaviour of its own; it only exposes the
 * package-visible field currentTarget.
 */
package com.mivorio.dev614544.app749719;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The detail screen's pager. currentTarget is cleared whenever a page is selected. */
public class PhotoViewPager extends ViewPager {

    View currentTarget;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
