/*
 * Login placeholders: loginArea puts a login label into a row slot, and NeedLogin shows a prompt
 * button with an empty click handler.
 */
package com.sysavel.love_input.view.KeyboardViewComponents

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

val loginArea: @Composable RowScope.() -> Unit = {
    Text("登录")
}

@Composable
fun NeedLogin(){
    TextButton(
        onClick = { }
    ) {
        Text("请先登录啦")
    }
}
