/*
 * A closed set of five stateless objects: four sides and one empty marker.
 */
package com.quatator.core.enums

sealed class  TextViewSealed{

    object Left:TextViewSealed()
    object Right:TextViewSealed()
    object Top:TextViewSealed()
    object Bottom:TextViewSealed()
    object EMPTY:TextViewSealed()

}
