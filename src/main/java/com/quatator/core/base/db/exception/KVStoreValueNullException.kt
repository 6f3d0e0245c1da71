/*
 * Unchecked exception whose message is fixed in its companion object; it takes no arguments.
 */
package com.quatator.core.base.db.exception

class KVStoreValueNullException : RuntimeException(DETAIL_MESSAGE) {

    companion object {
        private var DETAIL_MESSAGE = "The Key must not be null."
    }
}
