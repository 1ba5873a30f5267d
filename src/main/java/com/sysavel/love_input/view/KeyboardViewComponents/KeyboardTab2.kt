/*
 * Builds a keyboard tab in Compose: a scrolling strip of tag buttons sits above an outer pager
 * with one page per tag, and each page shows that tag's labels in a 3×3 grid on its own
 * wrap-around inner pager. KeyboardTab2 owns the outer pager state. TagsArea reports taps through
 * onChange, which animates the outer pager, and the pager's current page flows back down as the
 * highlighted tag. InputLabels fetches its labels with one GET request keyed by the tag's "id". It
 * posts the results to the main thread before writing Compose state. All sizes go through getSize.
 */
package com.sysavel.love_input.view.KeyboardViewComponents

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.sysavel.love_input.view.utils.KeyboardUtils
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import kotlin.math.ceil
import kotlin.math.min

/**
 * Each element of wordTags must be a JSON object with a "names" string, read by TagsArea, and an
 * integer "id", read per page; the outer pager has exactly wordTags.length() pages.
 */
@Composable
fun KeyboardTab2(
    wordTags: JSONArray
) {
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(getSize(9f)),
        modifier = Modifier
            .width(getSize(343f))
            .height(getSize(203f))
    ) {
        // 分页器状态
        val pagerState = rememberPagerState { wordTags.length() }
        // Scope for the pager animations, which are suspend calls and cannot run directly inside
        // the onChange lambda.
        val scope = rememberCoroutineScope()

        // The selected tag is read from pagerState.currentPage, so the highlight follows both tag
        // taps and direct swipes.
        TagsArea(selectedIndex = pagerState.currentPage, wordTags = wordTags, onChange = {
            scope.launch {
                // Moving forward animates over 1000 ms and moving back over 500 ms; tapping the
                // tag that is already current launches nothing.
                if (pagerState.currentPage < it) {
                    pagerState.animateScrollToPage(it, animationSpec = tween(1000))
                } else if (pagerState.currentPage > it) {
                    pagerState.animateScrollToPage(it, animationSpec = tween(500))
                }
            }
        })

        Row(
            horizontalArrangement = Arrangement.spacedBy(getSize(7f)),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxSize()
        ) {
            // 整个分页器
            HorizontalPager(
                pagerState,
                pageSpacing = getSize(7f),
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .width(getSize(282f))
                    .height(getSize(150f))
            ) { page ->
                InputLabels(wordTags.getJSONObject(page).getInt("id"))
            }

            EditButtons()
        }
    }
}

/**
 * Shows the labels for one parent id. The first composition starts the request, a spinner shows
 * until it finishes, and the result is split into pages of nine shown as a grid.
 */
@Composable
fun InputLabels(
    pid: Int,
) {
    // These are remembered flags, so they survive recomposition. The requested flag stops the
    // request from firing again on every recomposition while data is still empty, for example
    // after an empty or failed response.
    var requested by remember { mutableStateOf(false) }
    var data by remember { mutableStateOf<Array<JSONObject>>(arrayOf()) }
    var loading by remember { mutableStateOf(false) }
    if (data.isEmpty() && !requested) {
        requested = true
        loading = true
        // Query parameters are the parent id plus the fixed values type=6 and ispid=0.
        KeyboardUtils.requestGet(
            "api/labes/getlabes", mapOf(
                "pid" to pid.toString(),
                "type" to "6",
                "ispid" to "0"
            ), object : okhttp3.Callback {
                override fun onResponse(call: Call, response: Response) {
                    // A null result leaves data empty, so the grid keeps its single page of
                    // disabled buttons.
                    val responseData = KeyboardUtils.prepareResponse(response.body?.string()) as JSONArray?
                    Handler(Looper.getMainLooper()).post { loading = false }

                    // The state was created by this composition: write it on the main thread, after
                    // the composition has been applied.
                    responseData?.let { jsonArray ->
                        Handler(Looper.getMainLooper()).post {
                            data = Array(jsonArray.length()) { index ->
                                jsonArray.getJSONObject(index)
                            }
                        }
                    }
                }

                // Only the spinner is cleared; requested stays true, so this instance never
                // retries.
                override fun onFailure(call: Call, e: IOException) {
                    Handler(Looper.getMainLooper()).post { loading = false }
                }
            })
    }
    // Nine labels per page: 9 labels give ceil(1.0)=1 page, 10 give ceil(1.11)=2 pages.
    var pageCount = ceil(data.size / 9f).toInt()
    // With no data this would be 0, which would make the pager empty and make `% pageCount` below
    // divide by zero.
    if (pageCount == 0){
        pageCount = 1
    }

    // The pager holds five copies of the real pages and starts in the middle one. This leaves
    // pages to swipe to on both sides, so the labels appear to wrap around. A new page count,
    // once the labels load, starts a new pager on the first page of the middle copy.
    val pagerStateInit = pageCount * 2
    // 分页器状态
    val pagerState = key(pageCount) { rememberPagerState(initialPage = pagerStateInit) { pageCount * 5 } }
    val scope = rememberCoroutineScope()

    // Once a swipe settles outside the middle copy, the pager jumps without animation to the same
    // real page inside it. With pageCount 2 the middle copy starts at 4; settling on page 6 gives
    // realPage 0, and 4+0≠6, so it jumps to 4. Settling on page 3 gives realPage 1 and jumps to 5.
    if (!pagerState.isScrollInProgress) {
        val realPage = pagerState.currentPage % pageCount
        Log.i("KeyboardTab1", "KeyboardTab1: ${pagerState.isScrollInProgress} $realPage ${pagerState.currentPage}")
        if (pagerStateInit + realPage != pagerState.currentPage) {
            Log.i("KeyboardTab1", "KeyboardTab1 -> realPage: $realPage ${pagerStateInit + realPage}")
            scope.launch {
                pagerState.scrollToPage(realPage + pagerStateInit)
            }
        }
    }

    // The spinner surface and the pager share this box; the pager is composed second, so it draws
    // above the spinner.
    BoxWithConstraints {
        Surface(
            modifier = Modifier
                .absoluteOffset(x = 0.dp, y = 0.dp)
                .background(Color(0, 0, 0, 0)),
            color = Color(0, 0, 0, 0)
        ) {
            Box(contentAlignment = Alignment.Center) {
                if (loading) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(getSize(125f))
                    ) {
                        // 加载指示器
                        CircularProgressIndicator(
                            color = Color(0xFFFFA500), // 橙色圆环
                            strokeWidth = 4.dp, // 圆环宽度
                            modifier = Modifier
                                .align(Alignment.Center)
                                .width(64.dp),
                        )
                    }
                }
            }
        } // 内容完成
        // 最终内容
        HorizontalPager(
            state = pagerState,
            pageSpacing = getSize(7f),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxSize(),
        ) { index ->  // 每一页
            val realPage = index % pageCount
            // Takes this page's block of up to nine labels. With 10 labels, realPage 1 slices 9
            // until 10, which is one item. With no data it slices 0 until 0, which is empty.
            val pagedData = data.slice((9 * realPage) until min(9 * (realPage + 1), data.size))
            Column(
                verticalArrangement = Arrangement.spacedBy(getSize(8f)),
                horizontalAlignment = Alignment.Start,
            ) {
                // Nine buttons are always laid out. Slots past the end of pagedData get null,
                // which shows empty text on a disabled button, so short pages keep the same grid
                // shape.
                repeat(3) { row ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(getSize(7f)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        repeat(3) { col ->
                            val labelText = pagedData.getOrNull(row * 3 + col)
                            // A click only logs the label's "names" value.
                            TextButton(
                                onClick = {
                                    Log.i("KeyboardTab1", "KeyboardTab1: ${labelText?.getString("names")}")
                                },
                                enabled = labelText != null,
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = Color(255, 255, 255),
                                ),
                                contentPadding = PaddingValues(getSize(10f), getSize(8f)),
                                modifier = Modifier
                                    .background(
                                        Color(255, 255, 255),
                                        RoundedCornerShape(getSize(12f))
                                    )
                                    .shadow(
                                        8.dp,
                                        shape = RoundedCornerShape(getSize(12f)),
                                        ambientColor = Color(217, 217, 217, 125),
                                        spotColor = Color(217, 217, 217, 125)
                                    )
                                    .Scale(90, 42)
                            ) {
                                Text(
                                    labelText?.getString("names") ?: "",
                                    color = Color(34, 12, 18, 255),
                                    fontSize = sp(getSize(14f)),
                                    fontWeight = FontWeight.Normal,
                                    lineHeight = sp(getSize(17f))
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// 以 375 宽度为基准的宽 × 高
fun Modifier.Scale(width: Int, height: Int): Modifier =
    this.width(getSize(width.toFloat())).height(getSize(height.toFloat()))

// Dp 按当前密度换算为 sp
@Composable
fun sp(size: Dp): TextUnit = with(LocalDensity.current) { size.toSp() }

/**
 * Tags sit in a rounded row that scrolls sideways. The nested-scroll interop connection lets the
 * horizontal scroll cooperate with scrolling in an enclosing Android view. Each tap passes the
 * tag's index to onChange, and selectedIndex is compared by index, not by name.
 */
@Composable
fun TagsArea(
    selectedIndex: Int = 0,
    wordTags: JSONArray,
    onChange: (Int) -> Unit,
) {
    // 记住滚动状态
    val scrollState = rememberScrollState()

    Row(
        horizontalArrangement = Arrangement.spacedBy(getSize(7f)),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .width(getSize(343f))
            .height(getSize(44f))
            .background(
                Color(255, 249, 245),
                RoundedCornerShape(getSize(12f))
            )
            .clip(RoundedCornerShape(getSize(12f))) // 对Modifier圆角进行裁剪
            .horizontalScroll(scrollState)
            .padding(getSize(8f))
            .nestedScroll(rememberNestedScrollInteropConnection())
    ) {
        // Every tag is composed eagerly, in array order, because this is a plain Row and not a
        // lazy list.
        for (i in 0 until wordTags.length()) {
            val name = wordTags.getJSONObject(i).getString("names")
            TagButton(
                text = name,
                selected = i == selectedIndex,  // 第一个标签默认选中
                onClick = {
                    onChange(i)
                })
        }
    }
}

/**
 * Selected and unselected tags differ in two ways. A selected tag gets an orange-to-red gradient
 * on its text and a faint rounded red background. An unselected tag gets a translucent dark text
 * brush and no background.
 */
@Composable
fun TagButton(
    text: String,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    val modifier = Modifier.height(getSize(28f))

    val selectedGradient = Brush.linearGradient(
        listOf(
            Color(
                253,
                139,
                33,
                255
            ), Color(255, 0, 0, 255)
        ),
        tileMode = TileMode.Clamp,
    )
    // Both stops are the same color, so this is a flat fill. It is written as a brush so both
    // branches can pass the same TextStyle brush parameter.
    val unselectedGradient = Brush.linearGradient(
        listOf(
            Color(34, 12, 18, 127),
            Color(34, 12, 18, 127),
        ),
        tileMode = TileMode.Clamp,
    )

    TextButton(
        onClick = onClick,
        modifier = if (selected) {
            // The selected modifier adds only the rounded background; the height repeats the one
            // already set on the base modifier, so both states keep the same height.
            modifier
                .background(
                    Color(255, 21, 5, 7),
                    RoundedCornerShape(getSize(12f))
                )
                .height(getSize(28f))
        } else {
            modifier
        },
        contentPadding = PaddingValues(
            horizontal = getSize(10f),
            vertical = getSize(4f)
        ),
    ) {
        Text(
            text,
            fontSize = sp(getSize(14f)),
            style = TextStyle(
                brush = if (selected) selectedGradient else unselectedGradient
            ),
            fontWeight = FontWeight.Normal,
            lineHeight = sp(getSize(16f))
        )
    }
}
