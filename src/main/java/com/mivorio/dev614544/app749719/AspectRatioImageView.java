/*
 * Sizes an ImageView so its drawable keeps its intrinsic aspect ratio while filling the available
 * width, the available height, or both bounds at once. The constructor reads the styled attributes
 * once into final fields. onMeasure then works out bounds from the measure specs minus padding,
 * and can tighten them from a chosen ancestor's size scaled by the ratios. It passes EXACTLY specs
 * to ImageView's own measure. With no drawable, no usable intrinsic size or no finite bound, it
 * falls back to the incoming specs.
 */
package com.mivorio.dev614544.app749719;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean matchWidth;
    private final boolean matchHeight;
    private final int parentViewId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The scale flags: bit 1 matches width, bit 2 matches height
        matchWidth = (ta.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 1) == 1;
        // An aspectMatch of 3 sets both flags, and the default 0 sets neither, so the view then
        // measures like a plain ImageView.
        matchHeight = (ta.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 2) == 2;
        // A value of -1 means no ancestor is looked up in onMeasure.
        parentViewId = ta.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
        widthRatio = ta.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
        heightRatio = ta.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);
        // All values are copied into fields before recycling, since the TypedArray must not be
        // read afterwards.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        // An unspecified spec, e.g. the height of a wrap_content view in a vertical list, sets no
        // bound. A side with no bound at all keeps the plain measure below.
        double maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : widthSize - paddingWidth;
        double maxHeight = heightMode == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY : heightSize - paddingHeight;

        // The ancestor is only searched when an id is set and at least one ratio differs from 1,
        // so default ratios skip the walk even if an id is given.
        if (parentViewId != -1 && (widthRatio != 1 || heightRatio != 1)) {
            View parent = (View) getParent();
            while (parent != null) {
                if (parent.getId() == parentViewId) {
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    if (lp != null) {
                        // A positive layout width is an explicit size; match_parent and
                        // wrap_content are negative, so the ancestor's last measured width is used
                        // instead. For example, lp.width 400, widthRatio 0.5 and padding 20 give a
                        // bound of 180.
                        double parentWidth = ((lp.width > 0 ? lp.width : parent.getMeasuredWidth()) * widthRatio) - paddingWidth;
                        double parentHeight = ((lp.height > 0 ? lp.height : parent.getMeasuredHeight()) * heightRatio) - paddingHeight;
                        // The ancestor can only shrink a bound, never enlarge it, and a
                        // non-positive result is ignored.
                        if (parentWidth > 0 && maxWidth > parentWidth) maxWidth = parentWidth;
                        if (parentHeight > 0 && maxHeight > parentHeight) maxHeight = parentHeight;
                    }
                    // The walk stops at the first ancestor with the id, even if its layout params
                    // are null.
                    break;
                } else {
                    parent = (View) parent.getParent();
                }
            }
        }

        Drawable d = getDrawable();
        if (d != null) {
            if (matchWidth && matchHeight) {
                double sourceWidth  = d.getIntrinsicWidth();
                double sourceHeight = d.getIntrinsicHeight();

                // Math.min is infinite only when both sides are unbounded, so a single finite side
                // still drives the scale.
                if (sourceWidth > 0 && sourceHeight > 0 && !Double.isInfinite(Math.min(maxWidth, maxHeight))) {
                    // The smaller scale lets the image fit inside both bounds. For example, a
                    // 100x50 drawable in a 300x200 bound gives min(3, 4) = 3, so it becomes
                    // 300x150 plus padding.
                    double scale = Math.min(Math.abs(maxWidth / sourceWidth), Math.abs(maxHeight / sourceHeight));
                    // Adding 0.5 before the int cast rounds to the nearest pixel, and padding is
                    // added back because the EXACTLY spec covers the whole view.
                    int vw = (int) (sourceWidth * scale + 0.5) + paddingWidth;
                    int vh = (int) (sourceHeight * scale + 0.5) + paddingHeight;

                    // Scale to fit both bounds while retaining the aspect ratio
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec(vw, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(vh, MeasureSpec.EXACTLY));
                } else {
                    // Retain original behavior
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (matchWidth) {
                double sourceWidth = d.getIntrinsicWidth();
                if (sourceWidth > 0 && !Double.isInfinite(maxWidth)) {
                    // The height follows the width bound at the drawable's ratio. For example,
                    // maxWidth 360 and a 120x80 drawable give 240 plus paddingHeight, while the
                    // width spec passes through unchanged.
                    int fh = (int) (0.5 + maxWidth * d.getIntrinsicHeight() / sourceWidth) + paddingHeight;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fh, MeasureSpec.EXACTLY));
                } else {
                    // Retain original behavior
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (matchHeight) {
                double sourceHeight = d.getIntrinsicHeight();
                if (sourceHeight > 0 && !Double.isInfinite(maxHeight)) {
                    // The width follows the height bound at the drawable's ratio, while the height
                    // spec passes through unchanged.
                    int fw = (int) (0.5 + maxHeight * d.getIntrinsicWidth() / sourceHeight) + paddingWidth;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(fw, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    // Retain original behavior
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // With neither flag set, only ordinary ImageView measuring applies.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // Without a drawable there is no ratio to keep.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
