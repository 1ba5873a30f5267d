/*
 * Third keyboard tab: a button that opens the system input method picker, then a three-page
 * horizontal pager beside the EditButtons column. The pages are function shortcuts, saved entries
 * from KeyboardUtils.keyboardKeys and the reply history, and all of them are built from
 * InputButton. keyboardTab3Top and keyboardTab3Content are slot lambdas: the first shows
 * placeholder text and the second is empty.
 */
package com.sysavel.love_input.view.KeyboardViewComponents

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavel.love_input.view.utils.KeyboardUtils
import org.json.JSONArray

val keyboardTab3Top: @Composable RowScope.() -> Unit = {
    Text("Test")
}
val keyboardTab3Content: @Composable PagerScope.(Int) -> Unit = { page ->

}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun KeyboardTab3() {
    Column(
        Modifier
            .width(getSize(343f))
            .height(getSize(203f)),
        verticalArrangement = Arrangement.spacedBy(getSize(9f))
    ){

        // With no service the cast yields null and the click does nothing.
        TextButton(
            onClick = {
                val imm = KeyboardUtils.service?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showInputMethodPicker()
            }
        ) {
            Text(text = "切换输入法")
        }
        // The widths fill the 343 row: pager 282, gap 7 and the edit column 54.
        Row(
            Modifier.width(getSize(343f)),
            horizontalArrangement = Arrangement.spacedBy(getSize(7f))
        ) {
            // The page count is 3, so the when below covers every page index.
            val pagerState = rememberPagerState { 3 }
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .width(getSize(282f))
                    .height(getSize(150f)),
                pageSpacing = getSize(7f),
            ) {

                when (it) {
                    0 -> {
                        FunctionButtonPage()
                    }

                    1 -> {
                        SavedWordButtonPage()
                    }

                    2 -> {
                        HistoryPage()
                    }
                }

            }
            EditButtons()
        }
    }
}

// 功能按钮：键盘设置、开通会员、登录
@Composable
fun FunctionButtonPage() {
    Row(horizontalArrangement = Arrangement.spacedBy(getSize(5.65F))) {
        InputButton("键盘设置") { goToKeyboardSetting() }
        InputButton("开通会员") { goToVipBuy() }
        InputButton("登录") { goToLogin() }
    }
}

// 用户保存的键盘词条，点击输入其内容
@Composable
fun SavedWordButtonPage() {
    // Each entry of keyboardKeys must be an array whose element 0 is the key label and element 1
    // the text it commits. A null array shows no keys.
    val keys = KeyboardUtils.keyboardKeys ?: JSONArray()
    InputButtonRows(List(keys.length()) { keys.getJSONArray(it).getString(0) to keys.getJSONArray(it).getString(1) })
}

// 本次已输入的回复，最新的在前
@Composable
fun HistoryPage() {
    // Each history entry serves as both the label and the committed text.
    InputButtonRows(replyHistory.map { it to it })
}

/**
 * chunked(3) makes rows of three, with the last row possibly shorter, so 5 items give rows of 3
 * and 2. Each key commits its value on click.
 */
@Composable
private fun InputButtonRows(items: List<Pair<String, String>>) {
    Column(verticalArrangement = Arrangement.spacedBy(getSize(9F))) {
        for (row in items.chunked(3)) {
            Row(horizontalArrangement = Arrangement.spacedBy(getSize(5.65F))) {
                for ((label, value) in row) {
                    InputButton(label, value)
                }
            }
        }
    }
}
