/*
 * Sizes an ImageView so its drawable keeps its intrinsic aspect ratio. XML attributes, read once
 * in the constructor, choose whether width, height or both follow that ratio, and can name an
 * ancestor that caps the space. onMeasure takes the space offered minus padding and may clamp it
 * to a fraction of that ancestor's size. It then derives the matched dimension from the drawable's
 * intrinsic size and passes an EXACTLY spec to ImageView's own measuring.
 */
package com.mivorio.dev680484.app757993;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * True when bit 1 of aspectMatch is set; the height is then derived from the available width.
     */
    private final boolean matchWidth;
    /**
     * True when bit 2 of aspectMatch is set; the width is then derived from the available height,
     * or both are scaled together when both bits are set.
     */
    private final boolean matchHeight;
    /**
     * Id of an ancestor whose size caps the available space; -1 means no ancestor lookup.
     */
    private final int parentId;
    /**
     * Fraction of the ancestor's width to allow, so 0.5 limits the image to half of it.
     */
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The TypedArray must be recycled once every attribute has been read, which happens at the
        // end of this constructor.
        final TypedArray a = context.obtainStyledAttributes(attrs, ViewAttributes.AspectRatioStyleable.AspectRatioImageView, defStyle, 0);

        // The match flags: bit 1 matches width, bit 2 matches height
        matchWidth = ((a.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 1) == 1);
        // An aspectMatch of 3 sets both bits, and 0 (the default) sets neither, so onMeasure falls
        // back to ImageView's normal measuring.
        matchHeight = ((a.getInt(R.styleable.AspectRatioImageView_aspectMatch, 0) & 2) == 2);
        parentId = a.getResourceId(R.styleable.AspectRatioImageView_parentId, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);

        a.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Check requested info
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Update available height and width to deduct required margins
        final int paddingX = getPaddingLeft() + getPaddingRight();
        final int paddingY = getPaddingTop() + getPaddingBottom();

        double availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingX;
        double availableHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingY;

        // The ancestor clamp runs only when an id was given and at least one ratio differs from 1.
        if (parentId != -1 && (widthRatio != 1 || heightRatio != 1)) {
            // Walks up the parent chain and stops at the first ancestor whose id matches; if none
            // matches, the available space is left unchanged.
            View v = (View) getParent();
            while (v != null) {
                if (v.getId() == parentId) {
                    final ViewGroup.LayoutParams params = v.getLayoutParams();
                    if (params != null) {
                        double viewWidth = -paddingX;
                        // Only a positive fixed layout width is used; MATCH_PARENT and
                        // WRAP_CONTENT are negative, so the ancestor's last measured width is used
                        // instead. For example, width 400, ratio 0.5 and padding 20 give 400 * 0.5
                        // - 20 = 180.
                        if (params.width > 0) {
                            viewWidth += (params.width * widthRatio);
                        } else {
                            viewWidth += (v.getMeasuredWidth() * widthRatio);
                        }

                        double viewHeight = -paddingY;
                        if (params.height > 0) {
                            viewHeight += (params.height * heightRatio);
                        } else {
                            viewHeight += (v.getMeasuredHeight() * heightRatio);
                        }

                        // The clamp can only shrink the space, and a result of 0 or less is
                        // ignored.
                        if (viewWidth > 0 && availableWidth > viewWidth) {
                            availableWidth = viewWidth;
                        }
                        if (viewHeight > 0 && availableHeight > viewHeight) {
                            availableHeight = viewHeight;
                        }
                    }
                    break;
                } else {
                    v = (View) v.getParent();
                }
            }
        }

        final Drawable sourceDrawable = this.getDrawable();
        if (sourceDrawable != null) {
            // With both flags set, the drawable is scaled by the smaller of the two fit factors.
            // For a 200x100 drawable in 300x300 of space, dw is 1.5 and dh is 3, so the factor 1.5
            // gives 300x150 plus padding.
            if (matchWidth && matchHeight) {
                final double realWidth = sourceDrawable.getIntrinsicWidth();
                final double realHeight = sourceDrawable.getIntrinsicHeight();

                if (realWidth > 0 && realHeight > 0) {
                    // Scale uniformly so the drawable fits both available dimensions
                    final double dw = Math.abs(availableWidth / realWidth);
                    final double dh = Math.abs(availableHeight / realHeight);
                    final double factor = Math.min(dw, dh);

                    // Adding 0.5 before the int cast rounds to the nearest pixel instead of
                    // truncating.
                    final int destWidth = (int) (realWidth * factor + 0.5) + paddingX;
                    final int destHeight = (int) (realHeight * factor + 0.5) + paddingY;

                    // Generate measure spec matching the calculated dimensions
                    final int measureWidth = MeasureSpec.makeMeasureSpec(destWidth, MeasureSpec.EXACTLY);
                    final int measureHeight = MeasureSpec.makeMeasureSpec(destHeight, MeasureSpec.EXACTLY);
                    super.onMeasure(measureWidth, measureHeight);
                } else {
                    // A drawable without an intrinsic size (reported as -1) can't give a ratio, so
                    // the specs pass through unchanged.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (matchWidth) {
                // Calculate height according to available width and drawable ratio
                final double realWidth = sourceDrawable.getIntrinsicWidth();
                final double realHeight = sourceDrawable.getIntrinsicHeight();

                if (realWidth > 0) {
                    // For a 200x100 drawable and 300px of available width, the height is 300 * 100
                    // / 200 = 150, plus vertical padding.
                    final int destHeight = (int) (.5 + (availableWidth * realHeight / realWidth)) + paddingY;

                    // Generate measure spec matching the calculated dimensions
                    final int measureHeight = MeasureSpec.makeMeasureSpec(destHeight, MeasureSpec.EXACTLY);
                    // Only the height spec is replaced; the parent's width spec is kept as it came
                    // in.
                    super.onMeasure(widthMeasureSpec, measureHeight);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (matchHeight) {
                // Calculate width according to available height and drawable ratio
                final double realWidth = sourceDrawable.getIntrinsicWidth();
                final double realHeight = sourceDrawable.getIntrinsicHeight();

                if (realHeight > 0) {
                    // This mirrors the width case: 300px of available height with a 200x100
                    // drawable gives a width of 600, plus horizontal padding.
                    final int destWidth = (int) (.5 + (availableHeight * realWidth / realHeight)) + paddingX;

                    // Generate measure spec matching the calculated dimensions
                    final int measureWidth = MeasureSpec.makeMeasureSpec(destWidth, MeasureSpec.EXACTLY);
                    super.onMeasure(measureWidth, heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // Drawable available but fall back to default behavior
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            // No drawable set, use default behavior
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
