/*
 * Checks how AspectRatioImageView sizes itself to its image's ratio under different aspectMatch
 * settings, with and without a named ancestor whose size and widthRatio cap the bounds. Each check
 * measures a fresh view holding a 600 x 400 image (a 3:2 ratio) within at most 300 x 400 px.
 */
package com.mivorio.dev614544.app749719;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Measures a view showing a 600 x 400 px image within 300 x 400 px. */
    private AspectRatioImageView measure(AttributeSet attrs, FrameLayout ancestor) {
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        BitmapDrawable image = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        // A target density equal to the bitmap's own prevents scaling, so the intrinsic size stays
        // 600 x 400 px.
        image.setTargetDensity(image.getBitmap().getDensity());
        view.setImageDrawable(image);
        if (ancestor != null) {
            ancestor.addView(view);
        }
        // AT_MOST specs: no wider than 300 and no higher than 400.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        return view;
    }

    @Test
    public void bothSidesFitTheBoundsKeepingTheRatio() {
        AspectRatioImageView view = measure(Robolectric.buildAttributeSet().addAttribute(R.attr.aspectMatch, "width|height").build(), null);

        // Both sides are matched: the 300 width bound gives a height of 300 / 1.5 = 200, which is
        // under the 400 height bound.
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());

        // An unspecified height, as a vertical list gives, sets no bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Exactly 450 wide with no height bound gives 450 / 1.5 = 300.
        assertEquals(450, view.getMeasuredWidth());
        assertEquals(300, view.getMeasuredHeight());
    }

    @Test
    public void oneSideSetsTheOther() {
        AspectRatioImageView view = measure(Robolectric.buildAttributeSet().addAttribute(R.attr.aspectMatch, "height").build(), null);

        // Only height is matched, so it takes the whole 400 bound and width follows as 400 x 3 / 2
        // = 600, even past the 300 width bound.
        assertEquals(400, view.getMeasuredHeight());
        assertEquals(600, view.getMeasuredWidth());
    }

    @Test
    public void theNamedAncestorCapsTheBounds() {
        FrameLayout ancestor = new FrameLayout(activity);
        // The id matches the @id/pager reference given in parentViewId below.
        ancestor.setId(R.id.pager);
        // The ancestor is never measured, so its 200 x 800 px size reaches the view only through
        // these layout params.
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(200, 800));
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectMatch, "width|height")
                .addAttribute(R.attr.parentViewId, "@id/pager").addAttribute(R.attr.widthRatio, "0.5").build();

        AspectRatioImageView view = measure(attrs, ancestor);

        // A 200 px ancestor times a widthRatio of 0.5 caps the width at 100, under the 300 spec.
        // Height is 100 / 1.5 = 66.7, which the view reports as 67.
        assertEquals(100, view.getMeasuredWidth());
        assertEquals(67, view.getMeasuredHeight());
    }
}
