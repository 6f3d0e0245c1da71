/*
 * Single-action callback whose one method is invokeBack.
 */
package com.quatator.core.base.callback

interface TextClickInvoke {
    fun invokeBack()
}
