/*
 * A View that hosts Compose content. When it is composed, it draws a single Text with a fixed
 * label.
 */
package com.sysavel.love_input.view

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView

class FloatButton(context: Context) : AbstractComposeView(context) {
    @Composable
    override fun Content() {
        Text("Test")
    }
}
