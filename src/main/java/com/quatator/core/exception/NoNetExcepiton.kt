package com.quatator.core.exception

/**
 * 没有网络异常捕获
 */
class NoNetExcepiton(message: String) : IllegalStateException(message) {
}
