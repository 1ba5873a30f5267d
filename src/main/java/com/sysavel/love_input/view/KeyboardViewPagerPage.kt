/*
 * Maps a pager page index to its keyboard tab, passing in the current arrays from the owning
 * KeyboardView.
 */
package com.sysavel.love_input.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import com.sysavel.love_input.view.KeyboardViewComponents.KeyboardTab1
import com.sysavel.love_input.view.KeyboardViewComponents.KeyboardTab2
import com.sysavel.love_input.view.KeyboardViewComponents.KeyboardTab3

// 按页码渲染对应的键盘页
@OptIn(ExperimentalFoundationApi::class)
internal class KeyboardViewPagerPage(private val keyboardView: KeyboardView) {
    @Composable
    operator fun invoke(pager: PagerScope, index: Int) {
        // Reading each state's value here makes the tab recompose when ais or wordTags is
        // replaced. Index 0 shows ais, 1 shows wordTags, 2 shows KeyboardTab3, and any other index
        // draws nothing.
        when (index) {
            0 -> KeyboardTab1(ais = keyboardView.ais.value)
            1 -> KeyboardTab2(wordTags = keyboardView.wordTags.value)
            2 -> KeyboardTab3()
        }
    }
}
