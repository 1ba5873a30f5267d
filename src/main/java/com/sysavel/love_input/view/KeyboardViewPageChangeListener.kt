/*
 * A function object that takes a page index and starts an animated pager scroll in the given
 * coroutine scope.
 */
package com.sysavel.love_input.view

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 切换页面时以动画滚动到对应页
internal class KeyboardViewPageChangeListener(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState
) : (Int) -> Unit {
    override fun invoke(page: Int) {
        // Click handlers cannot suspend, so the suspending scroll runs in a launched coroutine.
        coroutineScope.launch {
            scrollToPage(pagerState, page)
        }
    }
}
