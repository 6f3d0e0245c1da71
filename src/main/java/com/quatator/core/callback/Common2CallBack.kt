/*
 * Generic callback interface that receives any number of values of type T, including none, as one
 * vararg.
 */
package com.quatator.core.callback

interface Common2CallBack<T> {
    fun callBack(vararg t:T)
}
