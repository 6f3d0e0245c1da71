/*
 * Intent extra key and broadcast action strings used to send messages to the front end.
 */
package com.quatator.core.constant

object WTool {
    const val OBj = "intent_obj"

    // 发送到前端的动作，
    const val BROADCAST_ACTION_HOOK = "broadcast.wToolServiceMessage.hook"
    const val BROADCAST_ACTION_MESSAGE = "broadcast.wToolServiceMessage"
    /**
     * The compiler joins the two literals, so the value is the name written twice.
     */
    const val IS_LOGIN_WECHAT = "IS_LOGIN_WECHAT" + "IS_LOGIN_WECHAT"
}
