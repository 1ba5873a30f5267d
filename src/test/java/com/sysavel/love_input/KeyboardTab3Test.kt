/*
 * Covers the third keyboard page and the tool bar. The page's buttons open the picker or the app's
 * VIP and settings pages. Swiping its inner pager reaches the keyboard keys and then the reply
 * history. The three edit keys delete, empty and send Enter, and ToolBar reports tab choices
 * through its callback. Swipes are real touch streams fed to the Compose view, and the history
 * only has entries after a reply has been written on the first page.
 */
package com.sysavel.love_input

import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.KeyEvent
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import com.sysavel.love_input.view.KeyboardViewComponents.ToolBar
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PickerShadow::class])
class KeyboardTab3Test {
    private val api = startApi()

    @Before
    fun setUp() = resetApp()

    @After
    fun tearDown() = api.stop()

    /**
     * When no activity was started, reading data off the null result throws and fails the test.
     */
    private fun nextLink() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data

    /** Swipes Tab 3's own pager (the innermost one) one page to the left, as a finger does. */
    private fun KeyboardHost.swipeTab3() {
        // The last node in preorder that has ScrollToIndex is taken, and its bounds in the root
        // give the line to swipe along.
        val pager = nodes().last { it.config.contains(SemanticsActions.ScrollToIndex) }.boundsInRoot
        // The events go to KeyboardView's first child, the view that receives touches here.
        val compose = view.getChildAt(0)
        // The swipe runs at mid-height from 10 px inside the right edge to 10 px inside the left.
        // For example, a pager spanning 0 to 1000 gives a swipe from 990 to 10.
        val (y, from, to) = listOf(pager.center.y, pager.right - 10, pager.left + 10)
        val down = SystemClock.uptimeMillis()
        compose.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0))
        // Ten moves, one frame apart, each cover a tenth of the distance. Step 5 lands at 990 +
        // (10 − 990)·5/10 = 500.
        for (step in 1..10) {
            idle()
            compose.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, y, 0))
        }
        compose.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to, y, 0))
        // Sixty frames, about 1 s, let the pager settle on the new page.
        idle(60)
    }

    @Test
    fun tab3PagesDoWhatTheySay() {
        writeUser(api, TOKEN)
        val host = KeyboardHost()
        host.page(2)
        // The picker shadow counts this request, and each of the next two buttons opens
        // MainActivity at a page link.
        host.click("切换输入法")
        assertEquals(1, PickerShadow.pickerRequests)
        host.click("开通会员")
        assertEquals(Uri.parse("com.sysavel.love-input://Page/PageVipBuy"), nextLink())
        host.click("键盘设置")
        assertEquals(Uri.parse("com.sysavel.love-input://Page/PageKeyboardSetting"), nextLink())

        // The first swipe reaches the page of the user's keyboard keys, where clicking a key's
        // name types its text.
        host.swipeTab3()
        host.click("暖心")
        assertEquals("早点睡哦", host.field.text.toString())

        // A second swipe reaches the history page. With no reply yet, only the three edit keys
        // show no text.
        host.swipeTab3()
        assertEquals("no history before a reply: only the edit keys", 3, host.wordlessButtons().size)
    }

    @Test
    fun historyPageRecallsTabOneReplies() {
        writeUser(api, TOKEN)
        val host = KeyboardHost()
        copy("晚安")
        host.click("粘贴")
        host.click("暖心")
        waitFor("the reply") { host.field.text.isNotEmpty() }
        val reply = host.field.text.toString()
        // The field is cleared so that the final assertion can only pass through the history
        // click.
        host.field.setText("")
        host.page(2)
        host.swipeTab3()
        host.swipeTab3()
        // The history entry shows the whole reply, so the test clicks it by that text.
        host.click(reply)
        assertEquals(reply, host.field.text.toString())
    }

    @Test
    fun editKeysDeleteEmptyAndSend() {
        val host = KeyboardHost()
        // With no user stored, the first three wordless clickables in drawing order are delete,
        // empty and send.
        val (delete, empty, send) = host.wordlessButtons()
        val keys = host.wordlessNodes().take(3).map { it.boundsInRoot }
        // Each key is at least 1 px tall and no taller than it is wide, and each key's bottom sits
        // above the next key's top.
        assertTrue("each edit key shows at its slot, one under the other: $keys", keys.all { it.height in 1f..it.width } &&
            keys.zipWithNext().all { (above, below) -> above.bottom <= below.top })
        host.field.setText("abc")
        // With the cursor after "abc", delete removes the "c" before it.
        host.field.setSelection(3)
        delete()
        assertEquals("ab", host.field.text.toString())
        // With "a" selected in "ab", delete removes the selection, which leaves "b".
        host.field.setSelection(0, 1)
        delete()
        assertEquals("b", host.field.text.toString())

        // Pasting first fills the paste area, which the empty key must also reset to its prompt.
        host.click("粘贴")
        host.field.setText("hello")
        empty()
        assertEquals("", host.field.text.toString())
        assertTrue("the pasted text is cleared too", "点击此处粘贴TA的对话" in host.texts())

        val sent = mutableListOf<Int>()
        // Focus makes the field the target of the sent key events. The listener records only Enter
        // and returns false, so the field still handles them.
        host.field.requestFocus()
        host.field.setOnKeyListener { _, keyCode, event -> if (keyCode == KeyEvent.KEYCODE_ENTER) sent += event.action; false }
        send()
        idle(3)
        assertEquals("Enter goes down and up", listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), sent)
    }

    @Test
    fun toolBarReportsTabsAndOpensSettings() {
        val host = KeyboardHost()
        // The test reads this state back. ToolBar gets it as the selected tab and changes it
        // through its callback.
        val reported = mutableIntStateOf(0)
        val bar = ComposeView(host.activity).apply { setContent { ToolBar(reported.intValue) { reported.intValue = it } } }
        // The bar replaces the keyboard as the activity's content, so lookups pass bar as the view
        // to search.
        host.activity.setContentView(bar)
        idle(3)
        host.click("场景话术", bar)
        // "场景话术" reports tab 1 and "回复人设" reports tab 0. "键盘" asks for the picker and "设置" opens
        // the keyboard settings link.
        assertEquals(1, reported.intValue)
        host.click("回复人设", bar)
        assertEquals(0, reported.intValue)
        host.click("键盘", bar)
        assertEquals(1, PickerShadow.pickerRequests)
        host.click("设置", bar)
        assertEquals(Uri.parse("com.sysavel.love-input://Page/PageKeyboardSetting"), nextLink())
    }
}
