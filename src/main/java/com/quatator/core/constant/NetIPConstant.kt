/*
 * Holds the base server URL, which ends in a slash so relative paths can be appended.
 */
package com.quatator.core.constant

const val BASE_IP: String = "http://203.0.113.10:8010/"
