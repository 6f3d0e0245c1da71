/*
 * Builds a two-sided row view from an inflated layout that holds a left and a right TextView. Each
 * constructor calls initView, which reads optional XML attributes into the fields, keeps the field
 * defaults for any attribute that is missing, and then pushes text, colors, right text size and
 * compound drawables onto the two TextViews. The public setters and getters look the TextViews up
 * by id on each call, so they can be used any time after construction. onMeasure keeps the width
 * the parent allows but forces the height to 50dp.
 */
package com.quatator.core.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quatator.core.R
import com.quatator.core.enums.TextViewSealed

class CellView : FrameLayout {
    /**
     * Each constructor calls initView only after super returns, so the property initializers below
     * have already run and their defaults are ready for initView to fall back on.
     */
    constructor(context: Context):super(context){
        initView(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet?):super(context, attributeSet){
        initView(context,attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleRes:Int):super(context, attributeSet, defStyleRes){
        initView(context,attributeSet)
    }

    private val TAG = "CellView"

    private var showRightArrow = true            //是否显示右侧箭头

    private val defaultLeftColor = Color.parseColor("#707070")      //左边字体颜色
    private val defaultrightColor = Color.parseColor("#D1D1D1")     //右边字体颜色

    private val defaultLeftDrawable = R.drawable.shape_default_trans //左边图片

    /**
     * Converts 12sp to pixels and truncates to a whole pixel; with a scaled density of 2.0 this
     * gives 24f.
     */
    private val defaultSize: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, context.resources.displayMetrics)
            .toInt()
            .toFloat()

    private var leftText : String? = ""         //左边字体内容
    private var rightText : String? = ""         //右边字体内容

    /**
     * Holds a size in pixels, because it is later applied with COMPLEX_UNIT_PX.
     */
    private var rightTextSize : Float? = defaultSize        //右边字体大小

    private var leftDrawable : Int = defaultLeftDrawable     //左边图片

    private var leftColor = defaultLeftColor
    private var rightColor = defaultrightColor

    private var showLeftArrow = true                         //是否显示左箭头

    /**
     * The layout must be inflated first, since every later step finds the TextViews by id inside
     * it.
     */
    private fun initView(context: Context, attrs: AttributeSet? = null) {
        View.inflate(context, R.layout.cell_view, this)
        if(attrs != null){
            val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CellView)

            leftColor = typeArray.getColor(R.styleable.CellView_leftColor,defaultLeftColor)
            leftDrawable = typeArray.getResourceId(R.styleable.CellView_leftDrawable,leftDrawable)
            // getString returns null when the attribute is absent; setLeftText then leaves the
            // layout's own text in place.
            leftText = typeArray.getString(R.styleable.CellView_leftText)

            rightText = typeArray.getString(R.styleable.CellView_rightText)

            rightColor = typeArray.getColor(R.styleable.CellView_rightColor, rightColor)

            // getDimension already returns pixels for sp or dp values, which is why the text size
            // is later set in pixel units instead of being scaled a second time.
            rightTextSize = typeArray.getDimension(R.styleable.CellView_rightTextSize,defaultSize)

            showRightArrow = typeArray.getBoolean(R.styleable.CellView_showRightArrow, true)

            showLeftArrow = typeArray.getBoolean(R.styleable.CellView_showLeftDrawable, true)

            // A TypedArray must be recycled after use, so this comes after the last read.
            typeArray.recycle()
        }

        // Null texts are skipped by the setters; colors are always applied, using the defaults
        // when no attribute was set.
        setLeftText(leftText)
        setLeftTextColor(leftColor)
        setRightText(rightText)
        setRightTextColor(rightColor)

        if(rightTextSize !=null){
            findViewById<TextView>(R.id.tv_right).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                rightTextSize ?: 0f
            )
        }

        setBackgroundColor(ContextCompat.getColor(context, R.color.white))

        // On the Right receiver the helper runs only rightBlock, which removes every compound
        // drawable from the right TextView.
        if(!showRightArrow){
        findViewById<TextView>(R.id.tv_right).apply {
            TextViewSealed.Right.apply(
                leftBlock = {
                    setCompoundDrawables(null, null, null, null)
                },
                rightBlock = {
                    setCompoundDrawables(null, null, null, null)
                },
                topBlock = {
                    setCompoundDrawables(null, null, null, null)
                },
                bottomBlock = {
                    setCompoundDrawables(null, null, null, null)
                },
                emptyBlock = {
                    setCompoundDrawables(null, null, null, null)  // 没有箭头
                }
            )
        }
        }

        if(showLeftArrow){
        findViewById<TextView>(R.id.tv_left).apply {
            val arrow = ContextCompat.getDrawable(this.context, leftDrawable)
            // setCompoundDrawables draws with the drawable's current bounds, so without this step
            // the drawable would have an empty size. If the resource cannot be loaded, arrow is
            // null and the TextView simply gets no drawable.
            arrow?.setBounds(
                0,
                0,
                arrow.minimumWidth,
                arrow.minimumHeight
            )  // 这行确保箭头被正确显示

            // With the Left receiver only leftBlock runs, so the drawable is placed at the start
            // of the left text.
            TextViewSealed.Left.apply(
                leftBlock = {
                    setCompoundDrawables(arrow, null, null, null)  // 左侧显示箭头
                },
                rightBlock = {
                    setCompoundDrawables(null, null, arrow, null)  // 右侧显示箭头
                },
                topBlock = {
                    setCompoundDrawables(null, arrow, null, null)  // 顶部显示箭头
                },
                bottomBlock = {
                    setCompoundDrawables(null, null, null, arrow)  // 底部显示箭头
                },
                emptyBlock = {
                    setCompoundDrawables(null, null, null, null)  // 没有箭头
                }
            )
        }
        }else{
            // Clears all compound drawables on the left TextView, so nothing is shown beside the
            // left text.
            findViewById<TextView>(R.id.tv_left).apply {

                TextViewSealed.Left.apply(
                    leftBlock = {
                        setCompoundDrawables(null, null, null, null)
                    },
                    rightBlock = {
                        setCompoundDrawables(null, null, null, null)
                    },
                    topBlock = {
                        setCompoundDrawables(null, null, null, null)
                    },
                    bottomBlock = {
                        setCompoundDrawables(null, null, null, null)
                    },
                    emptyBlock = {
                        setCompoundDrawables(null, null, null, null)  // 没有箭头
                    }
                )

            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The height ignores heightMeasureSpec and is always 50dp; at a density of 3.0 that is
        // 150px. Children are still measured by super with the original specs.
        setMeasuredDimension(
            measuredWidth,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                50f,
                context.resources.displayMetrics
            )
                .toInt()
        )
    }

    /**
     * Does nothing for null, so callers cannot clear the text by passing null; pass an empty
     * string instead.
     */
    fun setLeftText(text: String?) {
        text?.let {
            findViewById<TextView>(R.id.tv_left).apply {
                this.text = text
            }
        }
    }

    fun setRightText(text: String?) {
        text?.let {
            findViewById<TextView>(R.id.tv_right).apply {
                this.text = text
            }
        }
    }

    /**
     * Takes a resolved color int, not a color resource id.
     */
    fun setLeftTextColor(color: Int){
        findViewById<TextView>(R.id.tv_left).apply {
            this.setTextColor(color)
        }
    }

    fun setRightTextColor(color: Int){
        findViewById<TextView>(R.id.tv_right).apply {
            this.setTextColor(color)
        }
    }

    /**
     * Exposes the inner TextViews so callers can adjust properties that have no setter here.
     */
    fun getLeftTextView(): TextView = findViewById<TextView>(R.id.tv_left)

    fun getRightTextView(): TextView = findViewById<TextView>(R.id.tv_right)

}

/** Runs the block that matches this side. */
private fun TextViewSealed.apply(
    leftBlock: () -> Unit, rightBlock: () -> Unit, topBlock: () -> Unit, bottomBlock: () -> Unit, emptyBlock: () -> Unit
) = when (this) {
    // Only the lambda for the receiver's case is invoked; the other lambdas are never called.
    TextViewSealed.Left -> leftBlock()
    TextViewSealed.Right -> rightBlock()
    TextViewSealed.Top -> topBlock()
    TextViewSealed.Bottom -> bottomBlock()
    TextViewSealed.EMPTY -> emptyBlock()
}
