package com.sysavel.love_input.view.KeyboardViewComponents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The label is a literal, not a string resource, so it is not localized.
 */
val loginArea: @Composable RowScope.() -> Unit = {
    Text("登录")
}
