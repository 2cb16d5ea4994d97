/*
 * Sizes an ImageView so that its size follows the drawable's aspect ratio. The constructor reads
 * the fitTo bits, an optional ancestor id and two ratios once. onMeasure starts from the parent's
 * spec sizes minus padding. It may then shrink that box to a fraction of the named ancestor's
 * size. Finally it replaces one or both measure specs with EXACTLY sizes taken from the drawable's
 * intrinsic dimensions and passes them to ImageView.
 */
package com.mivorio.dev680484.app705621;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AspectRatioImageView extends ImageView {

    private final boolean scaleToWidth;
    private final boolean scaleToHeight;
    // Fractions of the ancestor's width and height that the content may take. Both default to 1,
    // and when both are exactly 1 the ancestor search is skipped.
    private final double widthRatio;
    private final double heightRatio;
    // Resource id of the ancestor whose size caps this view. It is -1 when the attribute is
    // absent, which turns the cap off.
    private final int parentViewId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(
                attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);

        // fitTo is a bit set: bit 1 scales to width, bit 2 to height, and both bits fit the
        // drawable inside the available box. When it is absent it reads as 0, which means no
        // scaling.
        scaleToWidth = (ta.getInt(R.styleable.AspectRatioImageView_fitTo, 0) & 1) == 1;
        scaleToHeight = (ta.getInt(R.styleable.AspectRatioImageView_fitTo, 0) & 2) == 2;
        parentViewId = ta.getResourceId(R.styleable.AspectRatioImageView_parentView, -1);
        widthRatio = ta.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = ta.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        // Returns the TypedArray to the system pool, so every attribute must be read before this
        // call.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int paddingLeftAndRight = getPaddingLeft() + getPaddingRight();
        final int paddingTopAndBottom = getPaddingTop() + getPaddingBottom();

        // Kept as doubles so the ratio math below keeps its fractions until the final rounding.
        double measuredWidth = widthSize - paddingLeftAndRight;
        double measuredHeight = heightSize - paddingTopAndBottom;

        // Walks up the parents until it finds the first ancestor with parentViewId. The cap is
        // only looked for when a ratio differs from 1.
        if (parentViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            ViewParent pp = getParent();
            while (pp != null) {
                View pv = (View) pp;
                if (pv.getId() == parentViewId) {
                    ViewGroup.LayoutParams plp = pv.getLayoutParams();
                    if (plp != null) {
                        // A positive layout width is a fixed pixel size. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so those cases use the ancestor's last
                        // measured width instead.
                        double effectiveWidth = plp.width > 0
                                ? plp.width
                                : pv.getMeasuredWidth();
                        // Example: ancestor 1000 px wide, widthRatio 0.5 and 20 px of horizontal
                        // padding give maxWidth 480. A 600 px spec width then drops to 480.
                        double maxWidth = effectiveWidth * widthRatio - paddingLeftAndRight;
                        double maxHeight = plp.height > 0
                                ? plp.height * heightRatio - paddingTopAndBottom
                                : pv.getMeasuredHeight() * heightRatio - paddingTopAndBottom;
                        // The cap only shrinks the box. It is skipped when the maximum is not
                        // positive: an ancestor with measured size 0 gives 0 * ratio - padding,
                        // which is below 0.
                        if (maxWidth > 0 && measuredWidth > maxWidth) {
                            measuredWidth = maxWidth;
                        }

                        if (maxHeight > 0 && measuredHeight > maxHeight) {
                            measuredHeight = maxHeight;
                        }
                    }

                    // Stops at the first match even when that ancestor has no layout params, so
                    // outer views with the same id are never checked.
                    break;
                }

                pp = pv.getParent();
            }
        }

        Drawable drawable = getDrawable();

        if (drawable != null) {
            if (scaleToWidth && scaleToHeight) {
                double dWidth = drawable.getIntrinsicWidth();
                double dHeight = drawable.getIntrinsicHeight();

                // Drawables without an intrinsic size report -1, so ImageView's own measuring is
                // used with the specs untouched.
                if (dWidth <= 0 || dHeight <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // The smaller factor makes the drawable fit inside the box. Example: a 200x100
                // drawable in a 400x400 box gives factors 2 and 4, so 2 is used, and the content
                // becomes 400x200 plus padding.
                double factor = Math.min(Math.abs(measuredWidth / dWidth), Math.abs(measuredHeight / dHeight));

                // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 199.6 becomes
                // 200.
                widthSize = paddingLeftAndRight + (int) (dWidth * factor + 0.5);
                heightSize = paddingTopAndBottom + (int) (dHeight * factor + 0.5);

                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
            } else if (scaleToWidth) {
                double dw = drawable.getIntrinsicWidth();

                if (dw <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // Set the height based on the aspect ratio
                double dh = drawable.getIntrinsicHeight();
                // Example: width 300 and a 600x400 drawable give height 200. Only the height spec
                // is replaced; the width spec passes through unchanged, so an ancestor width cap
                // only changes the derived height.
                heightSize = (int) (measuredWidth * dh / dw + 0.5);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize + paddingTopAndBottom,
                        MeasureSpec.EXACTLY);
            } else if (scaleToHeight) {
                double dh = drawable.getIntrinsicHeight();

                if (dh <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // Set the width based on the aspect ratio
                double dw = drawable.getIntrinsicWidth();
                // Mirrors the width case: height 200 and a 600x400 drawable give width 300. Only
                // the width spec is replaced.
                widthSize = (int) (measuredHeight * dw / dh + 0.5);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize + paddingLeftAndRight,
                        MeasureSpec.EXACTLY);
            }
        }

        // When there is no drawable or no fitTo bit is set, this receives the specs exactly as the
        // parent passed them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
