/*
 * Top bar of the keyboard: tab buttons on a painted background, with an input-method switch and a
 * settings shortcut on the right. It keeps no selection of its own. The caller passes currentIndex
 * in and receives the tapped index through onChange, so the highlight moves only if the caller
 * passes the new index back. leftToolArea and rightToolArea are separate icon slots. Float.getSize
 * is an extension form of getSize and is used for every dimension here.
 */
package com.sysavel.love_input.view.KeyboardViewComponents

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.sysavel.love_input.R
import com.sysavel.love_input.view.utils.KeyboardUtils

/**
 * Both slot icons are fixed at 22 by 22 and have no click handling of their own.
 */
val leftToolArea: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.keyboard_switcher),
        contentDescription = stringResource(id = R.string.keyboard_setting),
        modifier = Modifier.size(size = getSize(22f))
    )
}
val rightToolArea: @Composable RowScope.() -> Unit = {
    Image(
        painter = painterResource(R.drawable.keyboard_setting),
        contentDescription = stringResource(id = R.string.keyboard_setting),
        modifier = Modifier.size(size = getSize(22F))
    )
}

// 以 375 宽度为基准换算尺寸
fun Float.getSize(): Dp = KeyboardUtils.getSize(this)

@Composable
fun ToolBar(currentIndex: Int = 0, onChange: (Int) -> Unit) {
    // remember keeps the same array across recompositions. The order of the array fixes the index
    // sent to onChange: 0 for the first label and 1 for the second.
    val pages = remember { arrayOf("回复人设", "场景话术") }

    Row(
        modifier = Modifier.width(343f.getSize()).height(32f.getSize()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The background drawable is scaled to fill the width of the 343 by 32 bar.
        Box(
            modifier = Modifier.fillMaxSize().paint(
                painterResource(R.drawable.keyboard_toolbar_bg),
                contentScale = ContentScale.FillWidth
            )
        ) {
            // SpaceBetween pushes the tab group to the left edge and the icon group to the right
            // edge.
            Row(
                modifier = Modifier.width(343f.getSize()).height(32f.getSize()),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tab group width: 2 padding, 75, a 12 gap, 75 and 2 padding, which is 166 of the
                // 343 available.
                Row(
                    modifier = Modifier.padding(2f.getSize()),
                    horizontalArrangement = Arrangement.spacedBy(12f.getSize()),
                    verticalAlignment = Alignment.CenterVertically
                )
                {
                    for ((index, item) in pages.withIndex()) {
                        // A currentIndex outside 0 and 1 leaves both tabs unselected.
                        val selected = index == currentIndex
                        UIButton(text = item, width = 75f.getSize(), padding = PaddingValues(10f.getSize(), 4f.getSize()), selected = selected) {
                            onChange(index)
                        }
                    }
                }

                Row(
                    modifier = Modifier.zIndex(0f),
                    horizontalArrangement = Arrangement.spacedBy(4f.getSize()),
                    verticalAlignment = Alignment.CenterVertically
                )
                {
                    // A 1 by 11.5 divider. The integer alpha of 10 out of 255 makes it about 4%
                    // opaque.
                    Canvas(
                        modifier = Modifier.width(1f.getSize()).height(11.5f.getSize())
                    ) {
                        drawRect(color = Color(red = 34,green = 12,blue = 18,alpha = 10))
                    }
                    // A missing service makes imm null, so the tap is ignored.
                    TextButton(

                        onClick = {
                            // Lets the user switch to another input method
                            val imm = KeyboardUtils.service?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                            imm?.showInputMethodPicker()
                        },
                        modifier = Modifier.width(40f.getSize()),
                        contentPadding = PaddingValues(0.dp),
                        content = {
                            Icon(
                                painterResource(R.drawable.keyboard_toolbar_keyboard_icon),
                                contentDescription = "键盘",
                                modifier = Modifier.size(16f.getSize()),
                            )
                        }
                    )
                    // goToKeyboardSetting needs KeyboardUtils.context to be set, or this tap
                    // throws.
                    TextButton(
                        onClick = { goToKeyboardSetting() },
                        modifier = Modifier.width(40f.getSize()),
                        contentPadding = PaddingValues(0.dp),
                        content = {
                            Icon(
                                painterResource(R.drawable.keyboard_toolbar_setting_icon),
                                contentDescription = "设置",
                                modifier = Modifier.size(16f.getSize()),
                            )
                        }
                    )
                }
            }
        }
    }

}
