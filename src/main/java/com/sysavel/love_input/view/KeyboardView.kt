/*
 * Hosts the Compose keyboard UI for an input method service and loads its data each time the view
 * becomes visible. onVisibilityChanged runs the KeyboardUtils setup calls, copies the loaded keys
 * into ais, and then asks the server for labels that go into wordTags. Content draws a row of page
 * numbers, a login entry while logged out, and a three-page pager whose pages read ais and
 * wordTags. The view shares state with other code through KeyboardUtils: context, service,
 * clipboardText and the login and VIP flags.
 */
package com.sysavel.love_input.view

import android.annotation.SuppressLint
import android.content.Context
import android.inputmethodservice.InputMethodService
import android.util.Log
import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.Dp
import com.sysavel.love_input.view.KeyboardViewComponents.Container
import com.sysavel.love_input.view.utils.KeyboardUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray

@SuppressLint("ViewConstructor")
class KeyboardView(
    context: Context
) : AbstractComposeView(context) {

    val TAG = "KeyboardView"
    // 状态管理
    var ais: MutableState<JSONArray> = mutableStateOf(JSONArray("[[\"\u2764\ufe0f\u9ad8\u60c5\u5546\", \"\u9ad8\u60c5\u5546\"], [\"\u60c5\u573a\u9ad8\u624b\", \"\u60c5\u573a\u9ad8\u624b\"], [\"\u9738\u9053\u603b\u88c1\", \"\u9738\u9053\u603b\u88c1\"], [\"\u98ce\u8da3\u5e7d\u9ed8\", \"\u98ce\u8da3\u5e7d\u9ed8\"], [\"\u98ce\u6d41\u6d6a\u5b50\", \"\u98ce\u6d41\u6d6a\u5b50\"], [\"\u9017\u6bd4\", \"\u9017\u6bd4\"], [\"\u6210\u719f\u7a33\u91cd\", \"\u6210\u719f\u7a33\u91cd\"], [\"\u6e29\u67d4\u8d34\u5fc3\", \"\u6e29\u67d4\u8d34\u5fc3\"], [\"\u723d\u6587\u7537\u4e3b\", \"\u723d\u6587\u7537\u4e3b\"], [\"\u75de\u6c14\u6e23\u7537\", \"\u75de\u6c14\u6e23\u7537\"]]"))
    /**
     * Starts as an empty array and is replaced by the label list from the server response; the
     * page at index 1 shows it.
     */
    var wordTags: MutableState<JSONArray> = mutableStateOf(JSONArray("[]"))
    /**
     * Becomes true only when all three setup calls in onVisibilityChanged finish without throwing;
     * while it is false, no keys are synced and no request is sent.
     */
    private var ReactStateReady: Boolean = false
    
    private fun getSize(px: Float): Dp {
        return KeyboardUtils.getSize(px)
    }
    
    /**
     * The context must be the input method service itself (IMEService or InputService). Any
     * other Context makes this cast throw ClassCastException when the view is built.
     */
    init {
        KeyboardUtils.context = context
        KeyboardUtils.service = context as InputMethodService
    }
    /**
     * Mirrors whether the view is currently shown, and is updated on every visibility change.
     */
    private var visible: MutableState<Boolean> = mutableStateOf(false)

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Context and service are set again on every visibility change, so KeyboardUtils keeps
        // pointing at this view's service.
        KeyboardUtils.context = context
        KeyboardUtils.service = context as InputMethodService
        super.onVisibilityChanged(changedView, visibility)
        Log.i(TAG, "onVisibilityChanged: $visibility")

        // 关闭键盘之后清除片段Text
        if (visibility != VISIBLE) KeyboardUtils.clipboardText.value = ""

        // This compares with VISIBLE, so both INVISIBLE and GONE set it to false.
        visible.value = visibility == VISIBLE

        // 不在后台 显示
        if (visibility == VISIBLE) {
            // 判断登录和配置初始化完毕
            try {
                // These calls run in order, and an exception in any of them skips the rest. The
                // catch block then marks the view not ready and logged out, and the early return
                // below stops here.
                KeyboardUtils.getServerConfig() // 服务器配置
                KeyboardUtils.getToken() // 获取token
                KeyboardUtils.getKeyboardKeys() // 获取键盘词条
                // 记录初始化完毕
                ReactStateReady = true
                // 获取登录状态
                KeyboardUtils._isLogin.value = KeyboardUtils.isLogin()
                // Both flags are read only after the token has loaded, so they reflect this
                // visibility change.
                KeyboardUtils._isVip.value = KeyboardUtils.isVip()
            } catch (e: Exception) {
                e.printStackTrace()
                // 记录初始化失败
                KeyboardUtils._isLogin.value = false
                ReactStateReady = false
            }

            // 非登录状态
            if (!ReactStateReady || KeyboardUtils.token == "" || KeyboardUtils.token == null) {
                // On this path ais and wordTags keep whatever values they held before.
                return
            }

            // 同步键盘key
            if (KeyboardUtils.keyboardKeys != null) {
                Log.i(TAG, "onVisibilityChanged: ${KeyboardUtils.keyboardKeys}")
                // If no keys were loaded, ais keeps its built-in list or the keys from an earlier
                // visibility change.
                ais.value = KeyboardUtils.keyboardKeys!!
            }

            // 请求服务器
            KeyboardUtils.requestGet("api/labes/getlabes", mapOf("ispid" to "1", "type" to "6"), object : Callback {
                // A network failure is only logged, so the login flag and wordTags stay as they
                // were.
                override fun onFailure(call: Call, e: IOException) {
                    Log.i(TAG, "onFailure: $e")
                }

                // The body is read once into a string. A non-null result from prepareResponse
                // replaces the tags and marks the user logged in. A null result only clears the
                // login flag and leaves the old tags in place.
                override fun onResponse(call: Call, response: Response) {
                    val responseBody = response.body?.string()
                    val result = KeyboardUtils.prepareResponse(responseBody)

                    Log.i(TAG, "api/labes/getlabes: $result")
                    if (result != null) {
                        wordTags.value = result as JSONArray
                        KeyboardUtils._isLogin.value = true
                    } else {
                        KeyboardUtils._isLogin.value = false
                    }
                }
            })
        }
    }
    
    // UI 内容 绘制键盘
    @androidx.compose.runtime.Composable
    override fun Content() {
        // 绑定剪贴片段状态
        KeyboardUtils.clipboardText = remember { mutableStateOf("") }

        // Compose界面部分
        val pagerState = rememberPagerState(pageCount = { 3 })
        val coroutineScope = rememberCoroutineScope()
        // Clicking a page number launches an animated scroll in this composition's coroutine
        // scope.
        val onPageChange = KeyboardViewPageChangeListener(coroutineScope, pagerState)
        val pagerPage = KeyboardViewPagerPage(this@KeyboardView)
        Container {
            Column {
                Row {
                    // Draws one clickable label per page, showing 1 to 3 for indexes 0 to 2.
                    for (page in 0 until pagerState.pageCount) {
                        BasicText(text = "${page + 1}", modifier = Modifier.clickable { onPageChange(page) })
                    }
                    // 未登录时显示登录入口
                    if (!KeyboardUtils._isLogin.value) {
                        // Shown only while _isLogin is false, so it disappears once a label
                        // request succeeds.
                        BasicText(text = "登录", modifier = Modifier.clickable(onClick = KeyboardViewGoToLogin))
                    }
                }
                // The pager asks pagerPage for each page's content by its index.
                HorizontalPager(state = pagerState) { page ->
                    pagerPage(this, page)
                }
            }
        }
    }
}
