/*
 * Blocks rapid repeat taps by making each passed view unclickable and collecting it, then
 * re-enabling every collected view 500 ms after the first tap of a window. All state lives in this
 * singleton, so views from different screens share one window.
 */
package com.quatator.core.util

import android.os.Handler
import android.view.View

import java.util.ArrayList
import java.util.Calendar

/**
 * 避免按钮的重复点击的工具类
 */
object ClickUtils {
    //判断两次点击的间隔
    private val CLICK_TIME = 500
    //控制点击事件的发生
    private var handler:Handler? = Handler()
    //执行点击的view集合
    private var clickView: ArrayList<View>? = null
    //记录click时间
    private var lastClickTime:Long = 0
    //旧点击id
    private var oldId = -1

    /**
     * 防止点击过快，设置不可点击
     */
    fun avoidDouleClick( v:View?){
        if (v == null) {
            return
        }
        if (clickView == null){
            clickView = ArrayList()
        }
        v.isClickable = false
        clickView?.add(v)
        // Only the first tap of a window records the time and schedules clearClickView; later taps
        // just join the list.
        if (oldId == -1){
            var curDate = Calendar.getInstance()
            lastClickTime = curDate.getTimeInMillis()
            oldId = v.id
            // handler came from Handler() on the thread that first touched ClickUtils, whose
            // looper runs this; that should be the main thread.
            handler?.postDelayed(Runnable {
                clearClickView()
            },CLICK_TIME.toLong())
        }else{
            if (v.id == oldId){
                var curDate = Calendar.getInstance()
                // A repeat click on the same id within 500 ms sets its id to 0 as a marker, which
                // the branch below or clearClickView restores to oldId.
                if(curDate.getTimeInMillis() - lastClickTime < CLICK_TIME){
                    v.id = 0
                    return
                }
            }else if (v.id == 0){
                // A view marked 0 gets its id back and restarts the timer.
                lastClickTime = Calendar.getInstance().getTimeInMillis()
                v.id = oldId
            }
        }
    }

    /**
     * 清除点击过的view，
     * 允许继续点击
     */
    fun clearClickView(){
        if (clickView!=null){
            for (i in 0 until (clickView?.size?:0)){
                clickView?.let { 
                    it[i]?.isClickable = true
                    if (it[i]?.id == 0) it[i]?.id = oldId
                }
            }
            clickView = null
            oldId = -1
        }
    }
}
