/*
 * Pairs a callback with the response text that HttpHandler delivers to it.
 */
package com.quatator.core.net

data class ResponseCallBackData (var iRequestCallBack: IRequestCallBack, var response: String)
