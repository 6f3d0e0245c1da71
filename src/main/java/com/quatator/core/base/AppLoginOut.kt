package com.quatator.core.base

import com.quatator.core.user.UserInfoManager

/**
 * Logs the user out when the server reports the session is no longer valid.
 */
object AppLoginOut {

    fun loginout() {
        // Only the token is cleared; nothing else about the user is reset here.
        UserInfoManager.getInstance().token = ""
    }
}
