/*
 * Kotlin extension and top-level helpers that screens call directly. They cover starting
 * activities by reified type, toasts, dp/sp/px conversion, network and install checks, clipboard
 * copy, URI-to-path lookup, colored or resized spans, screen size, preset CommonDialog setups and
 * soft-keyboard control. The helpers keep no state of their own. Most look up the system service
 * or resource they need from the receiver on every call, so they need a live Context. Span helpers
 * come in pairs: one wraps a String in a new SpannableString, and the other adds a span to an
 * existing one, so several spans can be laid on the same text.
 */
package com.quatator.core.extend

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quatator.core.base.BaseActivity
import com.quatator.core.base.callback.CommonDialogCallBack
import com.quatator.core.dialog.CommonDialog
import com.quatator.core.enums.ButtonType
import com.quatator.core.util.CustomToast
import com.quatator.core.util.LogUtil

/**无参启动activity*/
inline fun <reified T : BaseActivity<*>> startActivityNoParams(context: Context) {
    // The reified type builds an explicit Intent with no extras; the Fragment and BaseActivity
    // overloads below do the same from their own hosts.
    context.startActivity(Intent(context, T::class.java))
}

inline fun <reified T : BaseActivity<*>> startActivityNoParams(fragment: Fragment) {

    // The fragment's host activity serves as the package context for the Intent.
    fragment.startActivity(Intent(fragment.activity,T::class.java))
}


inline fun <reified T : BaseActivity<*>> startActivityNoParams(activity: BaseActivity<*>) {

    activity.startActivity(Intent(activity,T::class.java))
}

/**有参启动Activity*/
inline fun <reified T : BaseActivity<*>> startActivityByIntent(context: Context, intent:Intent) {

    // The intent is started unchanged, so the caller supplies its target and any extras.
    context.startActivity(intent)
}
fun  Context.showToast(content:String?){

    // Each showToast overload makes a new CustomToast around this Context and forwards its
    // arguments as given.
    CustomToast(this).showToast(content)
}

fun  Context.showToast(resID:Int){

    CustomToast(this).showToast(resID)
}

fun  Context.showToast(content:String?,time:Int){

    CustomToast(this).showToast(content,time)
}

fun  Context.showToast(resID:Int,time:Int){

    CustomToast(this).showToast(resID,time)
}

fun Context.px2dip(value:Int):Int{

    // Adding 0.5 before toInt, which truncates, rounds to nearest for positive input: 301 px at
    // density 2.0 gives 150.5 + 0.5, so 151.
    return (value/resources.displayMetrics.density+0.5f).toInt()
}

/**
 * Divides by scaledDensity, so the result follows the user's font scale.
 */
fun Context.px2sp(value:Int):Int{

    // Example: 45 px at scaledDensity 3.0 gives 15 + 0.5, truncated to 15.
    return (value/resources.displayMetrics.scaledDensity+0.5f).toInt()
}
fun Context.dp2px(value:Float):Int{

    // toInt truncates without rounding: 10.5 dp at density 3.0 gives 31.5, returned as 31; dp2px_f
    // keeps the fraction.
    return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,value,resources.displayMetrics)).toInt()
}


fun Context.dp2px_f(value:Float):Float{

    return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,value,resources.displayMetrics))
}

fun Context.sp2px(value:Float):Int{

    // Truncates the same way as dp2px, but the sp unit also scales with the user's font size
    // setting.
    return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,value,resources.displayMetrics)).toInt()
}


fun Context.sp2px_f(value:Float):Float{

    return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,value,resources.displayMetrics))
}


//判断上下文网络是否连通
@SuppressLint("MissingPermission")
fun Context.isNetworkAvailable():Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (manager == null) {// manager 为null 时视为无网络
        return false
    }
    // 获取网络状态信息
    val mNetworkInfo = manager.activeNetworkInfo
    // Only CONNECTED counts; a network that is still CONNECTING, or no active network at all,
    // gives false.
    return mNetworkInfo != null && mNetworkInfo.state == NetworkInfo.State.CONNECTED
}

/**
 * 复制到剪贴板
 */
fun Context.copyContent(content: String?): Boolean {
    // A null returns false and leaves the clipboard untouched; an empty string is still copied and
    // returns true.
    if (null != content) {
        val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.text = content
        return true
    }
    return false
}

/**
 * 通过uri获取路径
 */
fun Context.getPathByUri(uri: Uri): String? {
    // A file URI already carries the path, so no query is needed.
    if (uri.scheme == "file") {
        return uri.path
    }
    try {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = MediaStore.Images.Media.query(contentResolver, uri, proj, null, null)
        if (cursor != null) {
            // moveToNext places the cursor on the first row; the count check then decides whether
            // that row exists.
            cursor.moveToNext()
            if (cursor.count != 0) {
                // Throws IllegalArgumentException when the column is absent; the first catch
                // handles it, and the method returns null.
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val path = cursor.getString(columnIndex)
                cursor.close()
                return path
            } else {
                cursor.close()
            }
        }

    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    } catch (e: RuntimeException) {
        e.printStackTrace()
    }
    // Reached when the query yields null or no rows, or after one of the exceptions was caught.
    return null
}
/**
 * 通过资源id获取颜色
 *
 * @param colorId
 * @return
 */
fun Context.getConvertColor( colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

/**
 * 通过资源id获取Drawable
 *
 * @param drawableId
 * @return
 */
fun Context.getConvertDrawable( drawableId: Int): Drawable? {
    return ContextCompat.getDrawable(this, drawableId)
}
/**
 * 局部变色
 *
 * @param content
 * @param start
 * @param end
 * @param colorId
 * @return
 */
fun Context.getConvertStringColor(content: String?,
                              start: Int,
                              end: Int,
                              colorId: Int): SpannableString? {
    content?.let {
        val span: SpannableString = SpannableString(it)
        val color: Int = ContextCompat.getColor(this, colorId)
        // start and end must lie within 0..content length with start <= end, or setSpan throws.
        // INCLUSIVE_INCLUSIVE lets text inserted at either edge take the color too.
        span.setSpan(ForegroundColorSpan(color), start, end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return span
    }
    return null
}

fun Context.getConvertStringColor( span: SpannableString?,
                              start: Int,
                              end: Int,
                              colorId: Int) {
    // Adds the color span to the given text in place; a null span is ignored.
    span?.let {
        val color: Int = ContextCompat.getColor(this, colorId)
        span.setSpan(ForegroundColorSpan(color), start, end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }
}
/**
 * 局部变字号
 *
 * @param content
 * @param start
 * @param end
 * @param size
 * @return
 */
fun Context.getConvertStringSize( content: String?,
                              start: Int,
                              end: Int,
                              size: Int): SpannableString? {
    content?.let {
        val span = SpannableString(it)
        // size is read as dp and turned into the pixels AbsoluteSizeSpan takes by default: size 14
        // at density 2.0 gives 28 px.
        val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            size.toFloat(), resources.displayMetrics).toInt()
        span.setSpan(AbsoluteSizeSpan(textSize), start, end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return span
    }
    return null
}

fun Context.getConvertStringSize(span: SpannableString?,
                              start: Int,
                              end: Int,
                              size: Int) {
    // The in-place form of the size span; a null span is ignored.
    span?.let {
        val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            size.toFloat(), resources.displayMetrics).toInt()
        span.setSpan(AbsoluteSizeSpan(textSize), start, end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)

    }

}


/**
 * 判断是否安装某APK
 *
 * @param packageName
 * @return
 */
@SuppressLint("WrongConstant")
fun Context.isApkInstalled( packageName: String?): Boolean {
    // A null name returns false without asking the PackageManager; an unknown name throws
    // NameNotFoundException, which also maps to false.
    packageName?.let {
        try {
            packageManager.getApplicationInfo(packageName, 1)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return false
        }
        return true
    }
    return false
}


/**
 * 获取屏幕尺寸（不包括虚拟按键）
 *
 * @return
 */
fun Context.screenSize():IntArray{
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    // getMetrics leaves out space the system takes, such as a navigation bar. The array holds
    // width then height, in pixels, for the current orientation.
    wm.defaultDisplay.getMetrics(outMetrics)
    return intArrayOf(outMetrics.widthPixels,outMetrics.heightPixels)
}
/**
 * 获取手机绝对屏幕大小（包括虚拟按键）
 * @return
 */
fun Context.screenRealSize():IntArray{
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    // getRealMetrics reports the whole display, so these values can exceed those from screenSize.
    wm.defaultDisplay.getRealMetrics(outMetrics)
    return intArrayOf(outMetrics.widthPixels,outMetrics.heightPixels)
}





@Suppress("NOTHING_TO_INLINE")
inline fun Context.getColorE(colorId: Int): Int {
    // Same lookup as getConvertColor, inlined at the call site.
    return ContextCompat.getColor(this, colorId)
}

@Suppress("NOTHING_TO_INLINE")
inline fun Context.getDrawableE(@DrawableRes resId: Int): Drawable? {
    return ContextCompat.getDrawable(this, resId)
}


fun FragmentActivity.show2BtnDialog(
    title:String,
    content: String?,
    left: String,
    right: String,
    callBack: CommonDialogCallBack
) {
    // Every setter is a safe call, so if newInstance or any setter returns null, the rest of the
    // chain, showDialog included, is skipped without error.
    CommonDialog.newInstance()
        ?.setButtonType(ButtonType.SMALL_BLUE)
        ?.setContent(content)
        ?.setTitle(title)
        ?.setLeftBtnText(left)
        ?.setRightBtnText(right)
        ?.setCallBack(callBack)
        ?.showDialog(this)
}


fun FragmentActivity.show2BtnDialog(
    content: String?,
    left: String,
    right: String,
    callBack: CommonDialogCallBack
) {
    // Same two-button setup as the overload above, except that no title is set.
    CommonDialog.newInstance()
        ?.setButtonType(ButtonType.SMALL_BLUE)
        ?.setContent(content)
        ?.setLeftBtnText(left)
        ?.setRightBtnText(right)
        ?.setCallBack(callBack)
        ?.showDialog(this)
}


fun FragmentActivity.show1BtnDialog(
    content: String?,
    btnText: String,
    callBack: CommonDialogCallBack
) {
    // Single-button variant: LARGE_BLUE style, large button text and a fixed title.
    CommonDialog.newInstance()
        ?.setButtonType(ButtonType.LARGE_BLUE)
        ?.setContent(content)
        ?.setLargeBtnText(btnText)
        ?.setTitle("温馨提示")
        ?.setCallBack(callBack)
        ?.showDialog(this)
}

fun deviceNo(context: Context):String{
    // Returns the Settings.Secure ANDROID_ID value for this device.
    return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID);
}





/**
 * 隐藏软件盘
 */
fun Activity.hideSoftward() {
    val manager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // peekDecorView returns null before the window's decor view exists; with no window token to
    // pass, the call is skipped.
    if (window.peekDecorView() != null) {
        manager.hideSoftInputFromWindow(window.peekDecorView().windowToken, 0)
    }
}



fun EditText.hideSoftward() {
    // Uses this view's own window token, so no Activity is needed.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.windowToken, 0) //隐藏键盘
    // Logs every call, whether or not a keyboard was showing.
    LogUtil.i("hideSoftward", "hideSoftward: ")

}

/**
 * 显示软件盘
 */
fun Activity.showSoftward(){
    val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // Same decor-view guard as in Activity.hideSoftward.
    if (window.peekDecorView() != null) {
        // Shows, rather than toggles, the keyboard for the focused view, if there is one.
        currentFocus?.let { imm.showSoftInput(it, 0) }
    }

}


fun EditText.showSoftward() {
   // requestFocus fails on a view that cannot take focus, so focusability is set first;
   // showSoftInput then targets this focused view.
   isFocusable = true
   isFocusableInTouchMode = true
    this.requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    imm.showSoftInput(this, 0)
}
