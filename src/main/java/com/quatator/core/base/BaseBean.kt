/*
 * A serializable response bean that carries a flag, a message and a status code, each of which the
 * secondary constructors can set.
 */
package com.quatator.core.base

import java.io.Serializable

open class BaseBean constructor() : Serializable {
    var flag: String? = ""
    var msg: String = ""
    var status: Int = 0

    constructor(flag: String?) : this() {
        this.flag = flag
    }

    constructor(msg: String, status: Int) : this() {
        this.msg = msg
        this.status = status
    }

    /**
     * Prints only msg and status.
     */
    override fun toString(): String {
        return "BaseBean(msg='$msg', status=$status, result=)"
    }

}
