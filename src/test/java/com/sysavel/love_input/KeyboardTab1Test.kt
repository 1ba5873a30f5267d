/*
 * Exercises the first keyboard page against the stub API. Pasting shows the clipboard text. A
 * persona click writes the formatted reply into the field. A user with expired VIP and no free
 * uses is sent to the VIP purchase page, and no request is made. An empty paste or a refused
 * request only shows a toast, and the field stays empty.
 */
package com.sysavel.love_input

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PickerShadow::class])
class KeyboardTab1Test {
    private val api = startApi()

    @Before
    fun setUp() = resetApp()

    @After
    fun tearDown() = api.stop()

    /**
     * The keyboard counts as loading while any node carries ProgressBarRangeInfo, as a progress
     * indicator does.
     */
    private fun KeyboardHost.loading() = nodes().any { it.config.contains(SemanticsProperties.ProgressBarRangeInfo) }

    @Test
    fun pasteShowsTheClipboardText() {
        val host = KeyboardHost()
        copy("今晚有空吗")
        host.click("粘贴")
        assertTrue(host.texts().toString(), "今晚有空吗" in host.texts())
    }

    @Test
    fun personaReplyGoesIntoTheFieldWithoutQuotes() {
        writeUser(api, TOKEN, """{"isVip": false, "ssNum": 3}""")
        val host = KeyboardHost()
        // Spaces, &, %, ?, # and + must come through the request and back exactly as typed.
        copy("在吗 A & B 100%? #1 +1")
        // Clicking the paste prompt itself pastes the clip as well.
        host.click("点击此处粘贴TA的对话")
        host.click("甜言")
        waitFor("the reply") { host.field.text.isNotEmpty() }
        // The field gets exactly this text, with no quote characters added around the reply.
        assertEquals("【你真好看】回复「在吗 A & B 100%? #1 +1」", host.field.text.toString())
        // The loading indicator is gone by the time the reply is written.
        assertTrue(!host.loading())
    }

    @Test
    fun noVipAndNoFreeUsesOpensVipBuyWithoutRequest() {
        writeUser(api, TOKEN, """{"isVip": true, "isExpiry": true, "ssNum": 0}""")
        val host = KeyboardHost()
        copy("在吗")
        host.click("粘贴")
        host.click("甜言")
        // Expired VIP with ssNum 0 leads straight to this toast and the purchase link. The field
        // stays empty and nothing is loading.
        assertEquals("请先充值会员", ShadowToast.getTextOfLatestToast())
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Uri.parse("com.sysavel.love-input://Page/PageVipBuy"), started.data)
        assertTrue(!host.loading())
        assertEquals("", host.field.text.toString())
    }

    @Test
    fun nothingPastedOrRefusedRequestSaysSo() {
        writeUser(api, "token-refused-000")
        val host = KeyboardHost()
        host.click("甜言")
        // With nothing pasted, the toast appears at once and no wait is needed.
        assertEquals("请先粘贴内容", ShadowToast.getTextOfLatestToast())

        copy("在吗")
        host.click("粘贴")
        host.click("甜言")
        // The refused token makes the request fail, and this toast follows on the main thread.
        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "回复失败，请稍后再试" }
        // The extra frames give the loading indicator time to go away after the toast.
        idle(5)
        assertTrue(!host.loading())
        assertEquals("", host.field.text.toString())
    }
}
