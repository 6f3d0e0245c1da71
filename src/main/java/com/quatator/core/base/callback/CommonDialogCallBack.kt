/*
 * Callback with three actions a dialog can invoke: left, right and large.
 */
package com.quatator.core.base.callback

interface CommonDialogCallBack {
    fun invokeLeft()
    fun invokeRight()
    fun invokeLarge()
}
