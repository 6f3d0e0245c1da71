/*
 * Button styles a dialog can use to lay out its buttons.
 */
package com.quatator.core.enums

//弹窗中按钮的样式
enum class ButtonType {
    LARGE_BLUE,
    SMALL_BLUE
}
