package com.quatator.core.util

/**
 * Exception thrown from this library
 */
class ReflectException : RuntimeException {

    /**
     * The message may be null.
     */
    constructor(message: String?) : super(message)

    /**
     * The cause may be null.
     */
    constructor(cause: Throwable?) : super(cause)

}
