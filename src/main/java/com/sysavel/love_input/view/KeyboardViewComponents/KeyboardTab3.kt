package com.sysavel.love_input.view.KeyboardViewComponents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The label is a fixed literal rather than a string resource.
 */
val keyboardTab3Top: @Composable RowScope.() -> Unit = {
    Text("Test")
}
/**
 * Ignores the page index, so every page is empty.
 */
val keyboardTab3Content: @Composable PagerScope.(Int) -> Unit = { page ->

}
