/*
 * Suspends until the pager finishes animating to the given page, so it must be called from inside
 * a coroutine.
 */
package com.sysavel.love_input.view

import androidx.compose.foundation.pager.PagerState

// 以动画滚动到指定页
internal suspend fun scrollToPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
