/*
 * Builds a keyboard tab where the user pastes text into a top strip and then taps one of the
 * entries from `ais` to request a reply from api/keyboard/getaitalk. The request sends the pasted
 * text and the tapped entry's portrayal, and the reply is typed into the current input field and
 * added to replyHistory. Entries are shown nine per page in a pager that holds five copies of the
 * page set and snaps back to the middle copy after each scroll, so swiping appears endless.
 * `isLoading` is set before each request and cleared by KeyboardTab1Callback on the main thread;
 * while it is true, a spinner covers the tab. `KeyboardUtils.clipboardText` is shared by the
 * paste, clear and request paths.
 */
package com.sysavel.love_input.view.KeyboardViewComponents

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.sysavel.love_input.R
import com.sysavel.love_input.view.utils.KeyboardUtils
import kotlinx.coroutines.launch
import kotlin.math.ceil
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each `ais` element must be an array with a name at index 0 and a portrayal at index 1;
 * `getJSONArray` and `getString` throw a JSONException otherwise. `objects` is not remembered, so
 * it is rebuilt on every recomposition.
 */
@Composable
fun KeyboardTab1(ais: JSONArray) {
    // Convert each entry into a JSONObject holding its names and portrayal
    val objects = Array(ais.length()) { i ->
        val ai = ais.getJSONArray(i)
        val obj = JSONObject("{}")
        obj.put("names", ai.getString(0))
        obj.put("portrayal", ai.getString(1))
        obj
    }

    // Shared with KeyboardTab1Callback, which resets it to false whether the request succeeds or
    // fails.
    val isLoading = remember { mutableStateOf(false) }
    // One remembered Toast is given new text for each message, and it is cancelled before a
    // request starts.
    val toast = remember { Toast.makeText(KeyboardUtils.context, "", Toast.LENGTH_SHORT) }
    // The checks run in order: a non-VIP user with fewer than one remaining use is sent to
    // purchase, then empty pasted text is rejected, and only then is the request sent. A VIP user
    // with zero remaining uses still goes on to the empty-text check.
    val handleItemClick: (JSONObject) -> Unit = remember {
        { it: JSONObject ->
            if (!KeyboardUtils.isVip() && KeyboardUtils.getTimes() < 1) {
                toast.setText("请先充值会员")
                toast.show()
                goToVipBuy()
            }
            else if(KeyboardUtils.clipboardText.value == "") {
                toast.setText("请先粘贴内容")
                toast.show()
            }
            else {
                toast.cancel()
                // This is set before the request so the overlay shows until the callback clears
                // it.
                isLoading.value = true
                val query = mapOf(
                    "portrayal" to it["portrayal"].toString(),
                    "talk" to KeyboardUtils.clipboardText.value
                )
                KeyboardUtils.requestGet("api/keyboard/getaitalk", query, KeyboardTab1Callback(isLoading, toast))
            }
        }
    }

    Column(Modifier.width(getSize(343f)).height(getSize(203f)).focusable(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        BoxWithConstraints(Modifier.focusable()) {
            PasteArea()

            Row(Modifier
                .width(getSize(343f))
                .offset(0.dp, getSize(53f))
                .focusable(), Arrangement.spacedBy(getSize(7f)), Alignment.Top
            ) {
                val itemsPerPage = 9
                // The page count is rounded up, so 20 entries give ceil(2.22) = 3 pages, and the
                // last page holds entries 18 and 19.
                val pageCount = (objects.size / itemsPerPage.toFloat()).let { ceil(it).toInt() }
                // The pager starts at the third of five copies, so with 3 pages it opens on page 6
                // of 15 and can scroll two full copies either way.
                val startPage = pageCount * 2
                val pagerState = rememberPagerState(
                    initialPage = startPage,
                    pageCount = { pageCount * 5 }
                )
                val coroutineScope = rememberCoroutineScope()
                // Check if scrolling has finished
                if (!pagerState.isScrollInProgress && pageCount > 0) {
                    // Calculate the actual page based on the page count
                    val realPage = pagerState.currentPage % pageCount
                    Log.i("KeyboardTab1", "KeyboardTab1: ${pagerState.isScrollInProgress} $realPage ${pagerState.currentPage}")
                    val realPageNew = startPage + realPage
                    // If the current page is not the "actual" page, scroll to it
                    if (realPageNew != pagerState.currentPage) {
                        Log.i("KeyboardTab1", "KeyboardTab1 -> realPage: $realPage $realPageNew")
                        coroutineScope.launch {
                            scrollToRealPage(pagerState, realPage, pageCount)
                        }
                    }
                }

                // `beyondBoundsPageCount = pageCount` keeps neighbouring pages composed, so
                // snapping between copies does not show blank pages.
                HorizontalPager(
                    pagerState,
                    Modifier
                        .width(getSize(282f))
                        .height(getSize(150f))
                        .focusable(),
                    beyondBoundsPageCount = pageCount,
                    pageSpacing = getSize(7f),
                    verticalAlignment = Alignment.Top
                ) { page ->
                    val startIndex = (page % pageCount) * itemsPerPage
                    val endIndex = minOf(startIndex + itemsPerPage, objects.size)
                    keyboardTab1PageContent(startIndex, endIndex, objects, handleItemClick)
                }

                // The clear button only empties the pasted text, which brings back the
                // placeholder.
                EditButtons(editButtonClick)
            }

            // Because it is declared after the paste area and row inside the box, this transparent
            // Surface is stacked on top of them. It draws something only while loading.
            Surface(Modifier
                .absoluteOffset(0.dp, 0.dp)
                .background(Color(0, 0, 0, 0)),
                color = Color(0, 0, 0, 0)) {
                keyboardTab1SurfaceContent(isLoading)
            }
        }
    }
}

@Composable
fun PasteArea() {
    // The dp-based size is converted to sp using the current density, so the text scales with the
    // rest of the layout.
    val fontSize = LocalDensity.current.run {
        getSize(15f).toSp()
    }

    Row(Modifier.width(getSize(343f)), Arrangement.spacedBy(getSize(7f)), Alignment.Top) {
        Box(modifier = Modifier
            .clip(RoundedCornerShape(getSize(12f)))
            .clickable(onClick = pasteAreaClick), contentAlignment = Alignment.TopStart
        ) {
            Row(Modifier
                .width(getSize(282f))
                .height(getSize(44f))
                .background(Color(255, 249, 245)), Arrangement.Center, Alignment.CenterVertically
            ) {
                // The base modifier is remembered, and the width is applied by reassignment during
                // each composition, so widths do not pile up across recompositions.
                var modifier = remember { Modifier.padding(horizontal = getSize(10f)) }

                // Empty text shows the icon and a placeholder. Pasted text takes the full 282
                // width on a single line, cut off with an ellipsis.
                if (KeyboardUtils.clipboardText.value == "") {
                    Image(painter = painterResource(R.drawable.keyboard_paste_icon), contentDescription = stringResource(R.string.keyboard_setting), modifier = Modifier.size(getSize(16f)))
                } else {
                    modifier = modifier.width(getSize(282f))
                }
                Text(text = if (KeyboardUtils.clipboardText.value == "") "点击此处粘贴TA的对话" else KeyboardUtils.clipboardText.value, modifier = modifier, color = Color(255, 12, 3), fontSize = fontSize, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
        }
        // This button has the same effect as tapping the paste strip.
        UIButton("粘贴", getSize(54f), PaddingValues(horizontal = getSize(12f), vertical = getSize(11f)), getSize(44f), getSize(12f), getSize(15f)) { pasteButtonClick() }
    }
}

// 点击粘贴区域：粘贴剪贴板内容
val pasteAreaClick: () -> Unit = { pasteButtonClick() }

fun pasteButtonClick() {
    // Writing the shared state recomposes PasteArea and supplies the text that later requests
    // send.
    KeyboardUtils.clipboardText.value = getPasteText()
}

// 清空键同时清除粘贴的内容
val editButtonClick: () -> Unit = { KeyboardUtils.clipboardText.value = "" }

// 回复历史，最新的在前
val replyHistory = mutableStateListOf<String>()

@Composable
fun keyboardTab1PageContent(startIndex: Int, endIndex: Int, objects: Array<JSONObject>, onItemClick: (JSONObject) -> Unit) {
    // The end index is exclusive, so each page receives at most nine entries.
    InputButtonsPage(objects.copyOfRange(startIndex, endIndex), onItemClick)
}

// 不带动画跳回中间一组中的同一页
suspend fun scrollToRealPage(pagerState: PagerState, realPage: Int, pageCount: Int) {
    // For example, realPage 1 with pageCount 3 lands on page 7.
    pagerState.scrollToPage(realPage + pageCount * 2)
}

@Composable
fun keyboardTab1SurfaceContent(isLoading: MutableState<Boolean>) {
    // The overlay box matches the tab's 343 by 203 size, so the spinner is centered over the whole
    // tab.
    if (isLoading.value) {
        Box(Modifier.width(getSize(343f)).height(getSize(203f))) {
            // 加载指示器
            CircularProgressIndicator(
                color = Color(0xFFFFA500),
                strokeWidth = 4.dp,
                modifier = Modifier.align(Alignment.Center).width(64.dp),
            )
        }
    }
}

// api/keyboard/getaitalk 的回调：把回复写入输入框
class KeyboardTab1Callback(private val isLoading: MutableState<Boolean>, private val toast: Toast) : Callback {
    /**
     * Every state change and toast is posted to the main looper, because these callbacks may run
     * off the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onResponse(call: Call, response: Response) {
        // The body is read on the calling thread before posting; a null from prepareResponse is
        // treated as a failed reply.
        val reply = KeyboardUtils.prepareResponse(response.body?.string())
        mainHandler.post {
            isLoading.value = false
            if (reply != null) {
                // A cursor position of 1 leaves the cursor after the inserted text. If there is no
                // service or connection, nothing is committed, but the reply is still added to
                // history.
                KeyboardUtils.service?.currentInputConnection?.commitText(reply.toString(), 1)
                // Inserting at index 0 keeps the newest reply first.
                replyHistory.add(0, reply.toString())
            } else {
                toast.setText("回复失败，请稍后再试")
                toast.show()
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        Log.i("KeyboardTab1", "onFailure: $e")
        // Loading is cleared here as well, so a network error never leaves the spinner stuck on
        // screen.
        mainHandler.post {
            isLoading.value = false
            toast.setText("网络错误，请稍后再试")
            toast.show()
        }
    }
}
