/*
 * Three singleton request modes; compare them with == or is.
 */
package com.quatator.core.net

/**
 * 功能描述:  请求模式
 */
sealed class HttpMethod {
    object POST : HttpMethod()
    object POSTJSON : HttpMethod()
    object GET : HttpMethod()
}
