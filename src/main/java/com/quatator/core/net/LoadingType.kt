package com.quatator.core.net

/**
 * Chooses how progress is shown while a request runs.
 */
enum class  LoadingType{
    DIALOG,//弹出dialog
    Full, //全屏loading
    NOTHING //不显示loading
}
