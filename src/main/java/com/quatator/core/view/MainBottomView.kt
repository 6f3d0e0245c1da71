/*
 * Builds a bottom-navigation item from the view_main_bottom layout: a label (tv_show) and an icon
 * (iv_icon) that switch between a selected and an unselected color and drawable. The XML
 * constructor reads the label, both colors and both icons from MainBottomView attributes, using
 * the field defaults when an attribute is absent, then shows the unselected look. Callers then
 * toggle the look with setSelectStatus or override text and icon with setTxtAndImg.
 */
package com.quatator.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quatator.core.R
import com.quatator.core.extend.getColorE

class MainBottomView : LinearLayout {

    /**
     * These initializers run after the LinearLayout super constructor, so context is already set.
     * The one-argument constructor reads no attributes and keeps these values as they are.
     */
    private var selectedTxtColor = context.getColorE(R.color.main_color_selected)
    private var unSelectedTxtColor = context.getColorE(R.color.main_color_unselected)
    private var selectedIcon = R.drawable.icon_green_arrow_down
    private var unSelectedIcon = R.drawable.icon_green_arrow_up
    private var isSelect = false
    private var showText = "首页"


    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_main_bottom, this)
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        View.inflate(context, R.layout.view_main_bottom, this)

        val array = context.obtainStyledAttributes(attrs, R.styleable.MainBottomView)

        showText = array.getString(R.styleable.MainBottomView_showTxt) ?: showText

        selectedTxtColor = array.getColor(
            R.styleable.MainBottomView_selectedColor,
            context.getColorE(R.color.main_color_selected)
        )
        unSelectedTxtColor = array.getColor(
            R.styleable.MainBottomView_unSelectedColor,
            context.getColorE(R.color.main_color_unselected)
        )

        selectedIcon =
            array.getResourceId(
                R.styleable.MainBottomView_selectedIcon,
                R.drawable.icon_green_arrow_down
            )
        unSelectedIcon =
            array.getResourceId(
                R.styleable.MainBottomView_unSelectedIcon,
                R.drawable.icon_green_arrow_up
            )

        // The TypedArray is recycled only after every attribute has been read, because it must not
        // be read after recycle.
        array.recycle()

        findViewById<TextView>(R.id.tv_show).text = showText

        // isSelect is still false here, so the item starts with the unselected color and icon.
        setSelectStatus(isSelect)
    }

    fun setTxtAndImg(txt: String, iconRes: Int) {

        findViewById<TextView>(R.id.tv_show).text = txt

        // A later setSelectStatus replaces this icon with selectedIcon or unSelectedIcon but keeps
        // the text.
        findViewById<ImageView>(R.id.iv_icon).setImageResource(iconRes)
    }


    fun setSelectStatus(isSelect: Boolean) {

        if (isSelect) {

            findViewById<TextView>(R.id.tv_show).setTextColor(selectedTxtColor)

            findViewById<ImageView>(R.id.iv_icon).setImageResource(selectedIcon)

        } else {

            findViewById<TextView>(R.id.tv_show).setTextColor(unSelectedTxtColor)

            findViewById<ImageView>(R.id.iv_icon).setImageResource(unSelectedIcon)

        }
    }
}
