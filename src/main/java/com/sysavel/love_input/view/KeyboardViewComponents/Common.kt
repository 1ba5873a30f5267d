package com.sysavel.love_input.view.KeyboardViewComponents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Emits nothing, so using it as a row slot adds no visible element.
 */
val line: @Composable RowScope.() -> Unit = {
}
