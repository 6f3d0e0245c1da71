/*
 * Builds a configurable prompt dialog through chained setters, which store the title, content,
 * button style, button texts and callback in fields before showDialog attaches the dialog to the
 * activity's fragment manager. onViewCreated then applies only the values that were set and picks
 * the two-button or one-button layout from the button type. Any button click first dismisses the
 * dialog and then tells the callback which button was pressed.
 */
package com.quatator.core.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.quatator.core.R
import com.quatator.core.base.callback.CommonDialogCallBack
import com.quatator.core.enums.ButtonType

class CommonDialog : DialogFragment(), View.OnClickListener {

    private var title: String? = null

    private var content: String? = null

    private var contentSpannable: SpannableString? = null

    private var isPressBackFinish: Boolean = true

    private var callBack: CommonDialogCallBack? = null

    /**
     * btnType：按钮类型：
     *
     * [ButtonType.SMALL_BLUE]：标准Button按钮样式（两个按钮）
     *
     * [ButtonType.LARGE_BLUE]：大Button按钮样式（一个按钮）
     */
    private var btnType: ButtonType? = null

    private var leftBtnText: String? = null

    private var rightBtnText: String? = null

    private var largeBtnText: String? = null

    /**
     * 设置弹窗标题
     */
    fun setTitle(title: String?): CommonDialog? {
        // Each setter of this kind ignores null and keeps the earlier value, then returns this so
        // calls can be chained; the nullable return type never actually yields null.
        title ?: return this
        this.title = title
        return this
    }

    /**
     * 设置 内容
     */
    fun setContent(content: String?): CommonDialog? {
        content ?: return this
        this.content = content
        return this
    }

    fun setContentSpannable(contentSpannableString: SpannableString?): CommonDialog? {
        contentSpannableString ?: return this
        this.contentSpannable = contentSpannableString
        return this
    }

    /**
     * 点击布局外和系统关闭来关闭弹窗
     */
    fun setCancel(cancel: Boolean): CommonDialog? {
        // Unlike the other setters, this stores no field and passes the value straight to
        // DialogFragment.setCancelable.
        setCancelable(cancel)
        return this
    }

    /**
     * 设置底部按钮样式
     */
    fun setButtonType(btnType: ButtonType?): CommonDialog? {
        btnType ?: return this
        this.btnType = btnType
        return this
    }

    /**
     * 设置左侧按钮文字
     */
    fun setLeftBtnText(leftText: String?): CommonDialog? {
        leftText ?: return this
        this.leftBtnText = leftText
        return this
    }

    /**
     * 设置右侧按钮文字
     */
    fun setRightBtnText(rightText: String?): CommonDialog? {
        rightText ?: return this
        this.rightBtnText = rightText
        return this
    }

    /**
     * 设置 大按钮对应文案
     */
    fun setLargeBtnText(largeText: String?): CommonDialog? {
        largeText ?: return this
        this.largeBtnText = largeText
        return this
    }

    /**
     * 设置点击事件
     */
    fun setCallBack(callBack: CommonDialogCallBack?): CommonDialog? {
        callBack ?: return this
        this.callBack = callBack
        return this
    }

    /**
     * 设置点击back键时是否拦截（拦截时不关闭弹窗）
     */
    fun isPressBackFinish(flag: Boolean?): CommonDialog? {
        flag ?: return this
        // The key listener in onCreateView returns this flag for the back key; true consumes the
        // key, so with the default of true the back key does not close the dialog.
        isPressBackFinish = flag
        return this
    }

    /**
     * 显示调用方法
     */
    fun showDialog(activity: FragmentActivity?) {
        activity ?: return
        // A null activity makes this a no-op; every instance is shown under the same tag "common".
        super.show(activity.supportFragmentManager, "common")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.NoBackDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.run { setCanceledOnTouchOutside(false) }
        dialog?.run { requestWindowFeature(Window.FEATURE_NO_TITLE) }
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                //不点击back键返回
                return if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isPressBackFinish
                } else false
            }
        })
        // With two arguments, attachToRoot defaults to container != null; when the container is
        // null, the inflated layout itself is returned.
        return inflater.inflate(R.layout.dialog_common, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title view and its divider line are only made visible when a title was set.
        this.title?.let {
            requireView().findViewById<TextView>(R.id.commonTitle).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.v_title_line).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.commonTitle).text = it
        }
        this.content?.let {
            requireView().findViewById<TextView>(R.id.commonContent).text = it
        }
        // This runs after the plain content, so when both were set, the spannable replaces the
        // plain text.
        this.contentSpannable?.let {
            requireView().findViewById<TextView>(R.id.commonContent).text = it
        }
        // When no button type was set, neither branch runs, so the buttons keep their layout
        // defaults and get no click listener.
        this.btnType?.let {
            when (it) {
                ButtonType.SMALL_BLUE -> setCommonSmallBtn()
                ButtonType.LARGE_BLUE -> setCommonLargeBtn()
                else -> {}
            }
        }
    }

    /**
     * 标准按钮样式
     */
    private fun setCommonSmallBtn() {
        requireView().findViewById<Button>(R.id.btnCommonLeft).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btnCommonLeft).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnCommonRight).setOnClickListener(this)
        this.leftBtnText?.let {
            requireView().findViewById<Button>(R.id.btnCommonLeft).text = it
        }
        this.rightBtnText?.let {
            requireView().findViewById<Button>(R.id.btnCommonRight).text = it
        }
    }

    /**
     * 大按钮样式，仅一个按钮
     */
    fun setCommonLargeBtn() {
        // Hides the left button and uses the right one as the single large button, taking its text
        // from largeBtnText; the hidden left button still gets a listener but cannot be tapped.
        requireView().findViewById<Button>(R.id.btnCommonLeft).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btnCommonLeft).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnCommonRight).setOnClickListener(this)
        this.largeBtnText?.let {
            requireView().findViewById<Button>(R.id.btnCommonRight).text = it
        }
    }

    override fun onClick(v: View?) {
        // The dialog is dismissed before the callback runs.
        dismiss()
        callBack?.let {
            when (v?.id) {
                R.id.btnCommonLeft -> it.invokeLeft()
                // The choice depends on the large text, not on btnType: a SMALL_BLUE dialog whose
                // largeBtnText is "OK" still reports invokeLarge, while a LARGE_BLUE dialog with
                // no large text reports invokeRight.
                R.id.btnCommonRight -> if (largeBtnText == null || largeBtnText?.isBlank() == true) it.invokeRight() else it.invokeLarge()
                else -> {}
            }
        }
    }

    companion object {
        fun newInstance(): CommonDialog? = CommonDialog()

    }
}
