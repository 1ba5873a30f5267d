/*
 * Wraps goToLogin in a no-argument function object so it can be passed directly as a click
 * handler.
 */
package com.sysavel.love_input.view

import com.sysavel.love_input.view.KeyboardViewComponents.goToLogin

// 跳转登录
internal object KeyboardViewGoToLogin : () -> Unit {
    override fun invoke() {
        goToLogin()
    }
}
