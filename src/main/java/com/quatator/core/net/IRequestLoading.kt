/*
 * Shows a loading indicator of the given LoadingType, then hides it.
 */
package com.quatator.core.net

interface IRequestLoading {
    fun showLoading(type: LoadingType)
    fun hideLoading()
}
