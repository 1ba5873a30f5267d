/*
 * Process-wide flags that FloatButtonService checks before opening the input method picker.
 */
package com.sysavel.love_input.utils

object ActivityHelper {
    var MainActivityFocused = false
    var FloatButtonActivityFocused = false
}
