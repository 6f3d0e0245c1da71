/*
 * Implements a white title bar inflated from title_bar, with a back button, a close control, a
 * centered title, two right-side text slots and a right-side image. It has only the attribute
 * constructor, so it is created from XML. Each setter looks up its child by id on every call.
 * Several also make that child visible, and the tvRight2 property does so on every read. The
 * centered title can be replaced by any view through customCenterLayout, and compound drawables go
 * through the shared setDrawable helper.
 */
package com.quatator.core.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.quatator.core.R
import com.quatator.core.enums.TextViewSealed

class TitleBar : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        LayoutInflater.from(context).inflate(R.layout.title_bar, this)
        // With fitsSystemWindows on, the bar takes the system-window insets as padding.
        fitsSystemWindows = true
    }

    /**
     * One listener serves all five clickable children, so it has to tell them apart by view id.
     */
    fun setClickListener(listener: OnClickListener) {
        findViewById<View>(R.id.titleBack).setOnClickListener(listener)
        findViewById<View>(R.id.titleClose).setOnClickListener(listener)
        findViewById<View>(R.id.titleRight1).setOnClickListener(listener)
        findViewById<View>(R.id.imageRight2).setOnClickListener(listener)
        findViewById<View>(R.id.titleRight2).setOnClickListener(listener)
    }

    fun hideTitleBar() {
        // fitsSystemWindows is cleared as well, so the hidden bar no longer applies the
        // system-window insets.
        visibility = GONE
        fitsSystemWindows = false
    }

    fun hideBack() {
        findViewById<View>(R.id.titleBack).visibility = GONE
    }

    fun showBottomLine(isShow: Boolean) {
        findViewById<View>(R.id.v_title_line).visibility = if (isShow) VISIBLE else GONE
    }

    /**
     * colorId is a color resource id that is resolved through ContextCompat, not a packed color
     * value.
     */
    fun setBkgColor(colorId: Int) {
        setBackgroundColor(ContextCompat.getColor(context, colorId))
    }

    fun showBack(visible: Boolean) {
        findViewById<View>(R.id.titleBack).visibility = if (visible) VISIBLE else GONE
    }

    fun showBack(visible: Boolean, resID: Int) {
        findViewById<View>(R.id.titleBack).visibility = if (visible) VISIBLE else GONE
        // The ImageView lookup means titleBack must be an ImageView in the layout.
        findViewById<ImageView>(R.id.titleBack).setImageResource(resID)
    }

    fun showClose(visible: Boolean) {
        findViewById<View>(R.id.titleClose).visibility = if (visible) VISIBLE else GONE
    }

    fun showClose(visible: Boolean, res: Int) {
        findViewById<View>(R.id.titleClose).visibility = if (visible) VISIBLE else GONE
        // This puts the drawable in the left compound slot of titleClose and clears any drawables
        // in its other slots.
        setDrawable(
            findViewById(R.id.titleClose),
            res,
            TextViewSealed.Left
        )
    }

    /**
     * titleClose must be a TextView in the layout; setDrawable relies on that too.
     */
    fun getClose(): TextView {
        return findViewById<TextView>(R.id.titleClose)
    }

    /**
     * A null argument leaves text and visibility unchanged, so this cannot hide the view;
     * hideRigthTv does that.
     */
    fun showRightTv(right1: String?) {
        if (right1 != null) {
            findViewById<TextView>(R.id.titleRight1).text = right1
            findViewById<View>(R.id.titleRight1).visibility = VISIBLE
        }
    }

    fun showRightTv(right1: String?, resColor: Int) {
        if (right1 != null) {
            findViewById<TextView>(R.id.titleRight1).text = right1
            findViewById<View>(R.id.titleRight1).visibility = VISIBLE
            findViewById<TextView>(R.id.titleRight1).setTextColor(
                ContextCompat.getColor(context, resColor)
            )
        }
    }

    fun showRight2Tv(right1: String?, resColor: Int) {
        if (right1 != null) {
            // Every read of tvRight2 makes titleRight2 visible, so the view is already shown after
            // this line.
            tvRight2.text = right1
            tvRight2.visibility = VISIBLE
            tvRight2.setTextColor(
                ContextCompat.getColor(context, resColor)
            )
        }
    }

    fun showRightTv(resID: Int) {
        setDrawable(
            findViewById(R.id.titleRight1),
            resID,
            TextViewSealed.Left
        )
        findViewById<View>(R.id.titleRight1).visibility = VISIBLE
    }

    fun getRightTv(): TextView {
        // Fetching the view also makes it visible, even when the caller only wants to configure
        // it.
        findViewById<View>(R.id.titleRight1).visibility = VISIBLE
        return findViewById<TextView>(R.id.titleRight1)
    }

    fun hideRigthTv() {
        findViewById<View>(R.id.titleRight1).visibility = GONE
    }

    fun showRightIv(resID: Int) {
        showRightIv(resID, false)
    }

    fun showRightIv(resID: Int, rightTvShow: Boolean) {
        findViewById<ImageView>(R.id.imageRight2).setImageResource(resID)
        findViewById<View>(R.id.imageRight2).visibility = VISIBLE
        // titleRight1 is forced visible or gone here, which overrides any earlier showRightTv or
        // hideRigthTv call. The one-argument overload passes false, so it hides titleRight1.
        findViewById<View>(R.id.titleRight1).visibility = if (rightTvShow) VISIBLE else GONE
    }

    fun getRightIv(): ImageView {
        findViewById<View>(R.id.imageRight2).visibility = VISIBLE
        return findViewById<ImageView>(R.id.imageRight2)
    }

    fun showTitle(title: String?) {
        if (title != null) {
            findViewById<TextView>(R.id.titleName).text = title
            findViewById<View>(R.id.titleName).visibility = VISIBLE
        }
    }

    fun showTitle(title: String?, resColor: Int) {
        if (title != null) {
            findViewById<TextView>(R.id.titleName).text = title
            findViewById<View>(R.id.titleName).visibility = VISIBLE
            findViewById<TextView>(R.id.titleName).setTextColor(
                ContextCompat.getColor(context, resColor)
            )
        }
    }

    /**
     * This is computed on every read, not stored: each access looks up titleRight2 again and sets
     * it VISIBLE.
     */
    val tvRight2: TextView
        get() {
            findViewById<View>(R.id.titleRight2).visibility = VISIBLE
            return findViewById<TextView>(R.id.titleRight2)
        }

    fun hideTitle() {
        findViewById<View>(R.id.titleName).visibility = GONE
    }

    /**
     * 自定义标题栏的中间部分
     * 默认是TextView，显示标题 见 [showTitle]
     * 使用customCenterLayout可让中间部分为自定义布局
     *
     * @param view 自定义的View，会撑满整个宽度
     * @param distanceLeft 中间部分的左间距，单位dp
     * @param distanceRight 中间部分的右间距，单位dp
     */
    fun customCenterLayout(view: View?, distanceLeft: Int, distanceRight: Int) {
        if (view != null) {
            // The default title TextView is removed from titleRoot before the custom view is
            // added. After that, titleName is no longer in the hierarchy, and later showTitle or
            // hideTitle lookups will not find it.
            findViewById<ConstraintLayout>(R.id.titleRoot).removeView(findViewById<View>(R.id.titleName))
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // applyDimension converts dp to pixels by display density, and toInt truncates. For
            // example, 15 dp at density 1.5 gives 22.5, stored as 22 px.
            params.leftMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                distanceLeft.toFloat(), context.resources.displayMetrics
            ).toInt()
            params.rightMargin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                distanceRight.toFloat(),
                context.resources.displayMetrics
            ).toInt()
            view.layoutParams = params
            findViewById<ConstraintLayout>(R.id.titleRoot).addView(view)
        }
    }

    companion object {
        private fun setDrawable(textView: TextView, res: Int, position: TextViewSealed) {
            // getDrawable can return null, and then the chosen slot is cleared rather than filled.
            val drawable = ContextCompat.getDrawable(textView.context, res)
            // setCompoundDrawables draws with the drawable's current bounds, so they are set here
            // to its minimum size. Unset bounds are empty, and the drawable would draw at zero
            // size.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // Each branch passes all four slots, so placing a drawable on one side removes any
            // drawable on the other sides; EMPTY clears them all.
            when (position) {
                //设置图片到TextView 的左部
                TextViewSealed.Left -> {
                    textView.setCompoundDrawables(drawable, null, null, null)
                }
                //设置图片到TextView 的右部
                TextViewSealed.Right -> {
                    textView.setCompoundDrawables(null, null, drawable, null)
                }
                //设置图片到TextView 的顶部
                TextViewSealed.Top -> {
                    textView.setCompoundDrawables(null, drawable, null, null)
                }
                //设置图片到TextView 的底部
                TextViewSealed.Bottom -> {
                    textView.setCompoundDrawables(null, null, null, drawable)
                }
                TextViewSealed.EMPTY -> {
                    textView.setCompoundDrawables(null, null, null, null)
                }
            }
        }
    }
}
