package com.quatator.core.model

/**
 * An ad: the image at showUrl, opening the page at toUrl when tapped.
 */
class AdModel : java.io.Serializable {
    /**
     * Serializable, so an ad can travel in an Intent extra; both URLs start null.
     */
    var showUrl: String? = null
    var toUrl: String? = null
}
