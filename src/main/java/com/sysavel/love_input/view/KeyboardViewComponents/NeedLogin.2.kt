package com.sysavel.love_input.view.KeyboardViewComponents

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Login prompt drawn as a text button with an empty click handler.
 */
@Composable
fun NeedLogin(){
    TextButton(
        onClick = { }
    ) {
        Text("请先登录啦")
    }
}
