/*
 * Generic callback interface that receives exactly one value of type T.
 */
package com.quatator.core.callback

interface CommonCallBack<T> {
    fun callBack(t:T)
}
