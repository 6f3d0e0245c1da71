/*
 * Eagerly created single holder of the session token, which starts empty.
 */
package com.quatator.core.user

class UserInfoManager private constructor() {

    var token: String = ""

    companion object {
        private val instance = UserInfoManager()

        fun getInstance(): UserInfoManager = instance
    }
}
