/*
 * Gives a text view a rounded-rectangle background. In invalid mode the background is one flat
 * color; otherwise it is a horizontal gradient that changes with the enabled and pressed states.
 * The constructor reads XML attributes into fields through initConfig, then initView turns those
 * fields into drawables and sets the background. initConfig must run first, because initView reads
 * only the fields. initView runs again on each size change and from setInvalid, and every run
 * replaces the background with new drawables.
 */
package com.quatator.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.quatator.core.R;

public class ShapeButton extends AppCompatTextView {
    private float leftTopRadius;
    private float rightTopRadius;
    private float leftBottomRadius;
    private float rightBottomRadius;
    /**
     * When false, the corners are square and both radius and the four corner radii are ignored.
     */
    private boolean isRoundRect;
    /**
     * A nonzero value overrides all four per-corner radii.
     */
    private float radius;
    private int normalStartColor;
    private int normalEndColor;
    private int pressedStartColor;
    private int pressedEndColor;
    private int unEnableStartColor;
    private int unEnableEndColor;
    private int invalidColor;
    /**
     * When true, only invalidColor is used, so the gradients, alphas and state changes have no
     * effect.
     */
    private boolean isInvalid;

    /**
     * Each alpha is kept below 256 by a modulo, so 256 becomes 0 and 300 becomes 44.
     */
    private int pressAlpha;
    private int normalAlpha;
    private int unEnableAlpha;

    /**
     * The drawables are rebuilt on every initView call, so any references held elsewhere go stale.
     */
    private ShapeDrawable mNormalDrawable, mPressDrawable, mUnEnableDrawable, mInValidDrawable;
    private LinearGradient mNoramGradient, mUnEnableGradient, mPressedGradient;


    public ShapeButton(Context context) {
        this(context, null);
    }

    public ShapeButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShapeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig(attrs);
        initView();
    }

    private void initConfig(AttributeSet attrs) {
        // When attrs is null, as from the one-argument constructor, every read below falls back to
        // its default.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.shapeBtn);
        if (array != null) {
            isInvalid = array.getBoolean(R.styleable.shapeBtn_isInvalid, false);
            // Rounded corners are on by default.
            isRoundRect = array.getBoolean(R.styleable.shapeBtn_isRoundRect, true);
            radius = array.getDimension(R.styleable.shapeBtn_radius, 0f);
            normalStartColor = array.getColor(R.styleable.shapeBtn_normalStartColor, getContext().getResources().getColor(R.color.cl_FF8026));
            normalEndColor = array.getColor(R.styleable.shapeBtn_normalEndColor, getContext().getResources().getColor(R.color.cl_FF8026));
            pressedStartColor = array.getColor(R.styleable.shapeBtn_pressedStartColor, getContext().getResources().getColor(R.color.cl_ddFF8026));
            pressedEndColor = array.getColor(R.styleable.shapeBtn_pressedEndColor, getContext().getResources().getColor(R.color.cl_ddFF8026));
            unEnableStartColor = array.getColor(R.styleable.shapeBtn_unEnableStartColor, getContext().getResources().getColor(R.color.cl_6e6e6e));
            unEnableEndColor = array.getColor(R.styleable.shapeBtn_unEnableEndColor, getContext().getResources().getColor(R.color.cl_6e6e6e));
            invalidColor = array.getColor(R.styleable.shapeBtn_invalidColor, getContext().getResources().getColor(R.color.cl_6e6e6e));
            leftTopRadius = array.getDimension(R.styleable.shapeBtn_leftTopRadius, 0f);
            rightTopRadius = array.getDimension(R.styleable.shapeBtn_rightTopRadius, 0f);
            leftBottomRadius = array.getDimension(R.styleable.shapeBtn_leftBottomRadius, 0f);
            rightBottomRadius = array.getDimension(R.styleable.shapeBtn_rightBottomRadius, 0f);

            // The default of 255 gives full opacity.
            pressAlpha = array.getInteger(R.styleable.shapeBtn_pressAlpha, 255) % 256;
            normalAlpha = array.getInteger(R.styleable.shapeBtn_normalAlpha, 255) % 256;
            unEnableAlpha = array.getInteger(R.styleable.shapeBtn_unEnableAlpha, 255) % 256;
            // The TypedArray is returned to its pool only after every attribute has been read.
            array.recycle();
        }
    }

    private void initView() {
        // RoundRectShape takes eight values, an x/y pair for each corner, so a radius of 8 yields
        // eight 8s.
        float[] outRadii = null;
        if (isRoundRect) {
            if (radius != 0f) {
                outRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            } else {
                // RoundRectShape order: top-left, top-right, bottom-right, bottom-left
                outRadii = new float[]{
                        this.leftTopRadius, this.leftTopRadius,
                        this.rightTopRadius, this.rightTopRadius,
                        this.rightBottomRadius, this.rightBottomRadius,
                        this.leftBottomRadius, this.leftBottomRadius
                };
            }
        } else {
            // All-zero radii draw a plain rectangle.
            outRadii = new float[]{
                    0, 0,
                    0, 0,
                    0, 0,
                    0, 0
            };
        }
        // Passing null for the inset and inner radii gives a solid shape with no hole.
        RoundRectShape roundRectShape = new RoundRectShape(outRadii, null, null);

        StateListDrawable stateListDrawable = new StateListDrawable();
        // In invalid mode the StateListDrawable is left unused, so the background does not react
        // to being pressed or disabled.
        if (isInvalid) {
            mInValidDrawable = new ShapeDrawable(roundRectShape);
            mInValidDrawable.getPaint().setColor(invalidColor);
            mInValidDrawable.setCallback(this);
            setBackgroundDrawable(mInValidDrawable);
        } else {
            // The three state drawables share one shape instance and differ only in paint shader
            // and alpha.
            mNormalDrawable = new ShapeDrawable(roundRectShape);
            mPressDrawable = new ShapeDrawable(roundRectShape);
            mUnEnableDrawable = new ShapeDrawable(roundRectShape);

            // In the constructor getWidth() is still 0, so the gradients span zero width and
            // show one color; onSizeChanged builds them again across the laid-out width.
            mNoramGradient = new LinearGradient(0, 0, getWidth(), 0, new int[]{normalStartColor, normalEndColor}, null, Shader.TileMode.CLAMP);
            mPressedGradient = new LinearGradient(0, 0, getWidth(), 0, new int[]{pressedStartColor, pressedEndColor}, null, Shader.TileMode.CLAMP);
            mUnEnableGradient = new LinearGradient(0, 0, getWidth(), 0, new int[]{unEnableStartColor, unEnableEndColor}, null, Shader.TileMode.CLAMP);

            // The alpha is set on the drawable, so it scales the whole gradient.
            mNormalDrawable.setAlpha(normalAlpha);
            mPressDrawable.setAlpha(pressAlpha);
            mUnEnableDrawable.setAlpha(unEnableAlpha);

            mNormalDrawable.getPaint().setShader(mNoramGradient);
            mPressDrawable.getPaint().setShader(mPressedGradient);
            mUnEnableDrawable.getPaint().setShader(mUnEnableGradient);

            // StateListDrawable picks the first matching entry. Enabled-not-pressed and
            // enabled-pressed cannot both match, and disabled catches everything else.
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed}, mNormalDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, mPressDrawable);
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, mUnEnableDrawable);
            // The callback lets drawable invalidations trigger redraws of this view.
            stateListDrawable.setCallback(this);
            setBackgroundDrawable(stateListDrawable);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // By this point getWidth() returns the new width, so the rebuilt gradients run from start
        // color at the left edge to end color at the right.
        initView();
    }

    /**
     * The background is rebuilt at once. Switching back to false restores the gradients using the
     * current width.
     */
    public void setInvalid(boolean invalid) {
        isInvalid = invalid;
        initView();
    }
}
