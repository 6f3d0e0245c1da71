/*
 * Extension functions for TextView, Button and View. They put one compound drawable on a chosen
 * side, and they colour a range of text and make it clickable. They also fill text from string
 * resources and run scale and text-size animations. Each function acts on its receiver and keeps
 * no state between calls.
 */
package com.quatator.core.extend

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quatator.core.base.callback.TextClickInvoke
import com.quatator.core.enums.TextViewSealed
import com.quatator.core.enums.TextViewSealed.Bottom
import com.quatator.core.enums.TextViewSealed.EMPTY
import com.quatator.core.enums.TextViewSealed.Left
import com.quatator.core.enums.TextViewSealed.Right
import com.quatator.core.enums.TextViewSealed.Top

/**
 * Loads the drawable and places it on the side named by sealed. Every branch sets all four slots,
 * so a drawable already on another side is removed, and EMPTY clears them all.
 */
fun TextView.setDrawable(resId: Int, sealed: TextViewSealed) {
    var drawable: Drawable? = ContextCompat.getDrawable(this.context, resId)
    // setCompoundDrawables draws with the drawable's current bounds. A freshly loaded drawable has
    // empty bounds and would draw nothing. A null lookup result leaves the side empty.
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    if (sealed == Left) {
        setCompoundDrawables(drawable, null, null, null)
    } else if (sealed == Right) {
        setCompoundDrawables(null, null, drawable, null)
    } else if (sealed == Top) {
        setCompoundDrawables(null, drawable, null, null)
    } else if (sealed == Bottom) {
        setCompoundDrawables(null, null, null, drawable)
    }else if(sealed== EMPTY){
        setCompoundDrawables(null, null, null, null)
    }
}

fun TextView.setDrawable(drawable: Drawable?,sealed: TextViewSealed) {
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    if (sealed == Left) {
        setCompoundDrawables(drawable, null, null, null)
    } else if (sealed == Right) {
        setCompoundDrawables(null, null, drawable, null)
    } else if (sealed == Top) {
        setCompoundDrawables(null, drawable, null, null)
    } else if (sealed == Bottom) {
        setCompoundDrawables(null, null, null, drawable)
    }else if(sealed== EMPTY){
        setCompoundDrawables(null, null, null, null)
    }
}

/**
 * @param content          需要展示的全部内容
 * @param start            在整个content中开始的位置
 * @param end              在整个content中结束的位置
 * @param setUnderLine     设置点击文字的时候是否要下划线
 * @param changeColor      改变文字的颜色 取值于R.color.XXXXX
 * @param clickInvoke      点击监听
 */
fun TextView.changeColorOrClick(
    start: Int,
    end: Int,
    content: String?,
    setUnderLine: Boolean,
    changeColor: Int,
    clickInvoke: TextClickInvoke?
) {
    // With null content nothing changes, including any earlier text.
    if (content != null) {
        var spanableInfo = SpannableString(content)
        // start and end index into content, with end exclusive, and setSpan throws if they fall
        // outside it. For example, "Read terms" with start 5 and end 10 makes "terms" the link.
        spanableInfo.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickInvoke?.invokeBack()
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = setUnderLine //是否显示下划线
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spanableInfo.setSpan(
            ForegroundColorSpan(resources.getColor(changeColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text = spanableInfo
        // A ClickableSpan receives no taps unless the TextView uses LinkMovementMethod. If
        // clickInvoke is null, a tap does nothing.
        movementMethod = LinkMovementMethod.getInstance()
        //去除点击某个Span字时出现背景颜色
        highlightColor = Color.TRANSPARENT
    }
}

/**
 * Scales both axes from 1 to 1.2 and back to 1. The set's duration and interpolator apply to each
 * animator, so duration 150 gives a 300 ms bounce.
 */
fun View.tabbarAnimation(duration: Long) {
    val animatorSet = AnimatorSet()
    val bounceAnimX1: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.2f)
    val bounceAnimY1: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.2f)
    val bounceAnimX2: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.2f, 1f)
    val bounceAnimY2: ObjectAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.2f, 1f)
    animatorSet.duration = duration
    animatorSet.interpolator = AccelerateDecelerateInterpolator()
    // X1 and Y1 run together and X2 follows them; the next line runs Y2 with X2.
    animatorSet.play(bounceAnimX1).with(bounceAnimY1).before(bounceAnimX2)
    animatorSet.play(bounceAnimX2).with(bounceAnimY2)
    animatorSet.start()
}

fun TextView.setStringId(stringId:Int){
    text=resources.getText(stringId)
}

/**
 * The resource string is the String.format pattern, and a pattern that needs more arguments
 * throws.
 */
fun TextView.setStringId(stringId:Int,value:String){

    text=String.format(context.getString(stringId),value)
}

/**
 * For example, the pattern "%1$s of %2$s" with "3" and "5" gives "3 of 5".
 */
fun TextView.setStringId(stringId:Int,value1:String,value2:String){

    text=String.format(context.getString(stringId),value1,value2)
}

fun Button.setStringId(stringId:Int){
    text=resources.getText(stringId)
}

/**
 * Animates from the current pixel text size to lastSize over 300 ms; for example, 42 to 56 px. At
 * or below the version check, only anti-aliasing is set.
 */
fun TextView.textChangeAnim(lastSize:Float){
    val tp = getPaint()
    tp.setAntiAlias(true)
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        var animator  = ValueAnimator.ofFloat(textSize, lastSize)
        animator.duration = 300
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, animation.animatedValue as Float)
            }
        })
        animator.start()
    }
}
