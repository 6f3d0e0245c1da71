/*
 * Unchecked exception with a fixed message from its companion object and no constructor arguments.
 */
package com.quatator.core.base.db.exception

class KVStoreKeyNullException : RuntimeException(DETAIL_MESSAGE) {

    companion object {
        private var DETAIL_MESSAGE = "The Key must not be null."
    }
}
