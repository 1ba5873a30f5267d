/*
 * Checks how the keyboard's state follows the stores and the stub API. A valid token replaces the
 * login entry with the user's keyboard keys and fills the second page with tags and their labels.
 * A refused token leaves the login entry in place and shows no tags. With no store at all, the
 * default personas show, and the login entry opens MainActivity at its login page. The last test
 * checks that InputService builds a KeyboardView and registers itself in KeyboardUtils.
 */
package com.sysavel.love_input

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.sysavel.love_input.activity.MainActivity
import com.sysavel.love_input.service.IMEService
import com.sysavel.love_input.service.InputService
import com.sysavel.love_input.view.KeyboardView
import com.sysavel.love_input.view.utils.KeyboardUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PickerShadow::class])
class KeyboardStateTest {
    /**
     * The stub server starts in the constructor, so writeUser can read its port; tearDown stops it
     * after each test.
     */
    private val api = startApi()

    @Before
    fun setUp() = resetApp()

    @After
    fun tearDown() = api.stop()

    @Test
    fun loggedInUserGetsPersonasTagsAndLabels() {
        writeUser(api, TOKEN)
        val host = KeyboardHost()
        // Login is settled against the stub server off the main thread, so the test waits for the
        // login label to disappear instead of checking once.
        waitFor("login state") { "登录" !in host.texts() }
        assertTrue(host.texts().containsAll(listOf("甜言", "暖心")))
        // The user's keyboard keys replace the default persona list, so the first default persona
        // no longer shows.
        assertFalse("❤️高情商" in host.texts())

        // page(1) clicks the "2" label and waits for the page change.
        host.page(1)
        waitFor("tags and the first tag's labels") { "开场白" in host.texts() && "你好呀" in host.texts() }
        val texts = host.texts()
        assertTrue(texts.containsAll(listOf("约会", "晚安", "在干嘛", "下雨了")))
        // With nine labels to a page, the tenth label is not shown until the next page.
        assertFalse("the tenth label is on the next page", "看电影吗" in texts)

        // Clicking another tag loads that tag's labels from the server, which is why the test
        // waits.
        host.click("约会")
        waitFor("the second tag's labels") { "去哪吃" in host.texts() }
    }

    @Test
    fun refusedTokenShowsLogin() {
        writeUser(api, "token-refused-000")
        val host = KeyboardHost()
        // The server refuses this token, so the keyboard falls back to the logged-out state.
        waitFor("logged out") { "登录" in host.texts() }
        host.page(1)
        assertFalse("开场白" in host.texts())
    }

    @Test
    fun noStoreKeepsDefaultsAndLoginOpensTheApp() {
        val host = KeyboardHost()
        assertTrue(host.texts().containsAll(listOf("❤️高情商", "登录")))
        // ten personas, nine to a page: the keyboard opens on the page of the first (pages off screen are clipped away)
        fun shown(text: String) = host.nodes().any { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == text && it.boundsInRoot.width > 0 }
        // The first and ninth personas show, and the tenth, which sits on the next page, does not.
        assertTrue(shown("❤️高情商") && shown("爽文男主") && !shown("痞气渣男"))
        host.click("登录")
        // The click starts an activity instead of changing the keyboard, and Robolectric records
        // it for nextStartedActivity.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(Uri.parse("com.sysavel.love-input://Page/PageLogin"), started.data)
    }

    @Test
    fun inputServiceCreatesTheKeyboard() {
        // An IMEService is created here only to supply a lifecycle to InputService's constructor.
        val lifecycle = Robolectric.buildService(IMEService::class.java).create().get().lifecycle
        // ServiceController.of wraps an instance built by hand so that create() can drive its
        // callbacks; null means it gets no intent.
        val service = ServiceController.of(InputService(lifecycle), null).create().get()
        assertTrue(service.onCreateInputView() is KeyboardView)
        // Once the view exists, KeyboardUtils.service points at this service.
        assertEquals(service, KeyboardUtils.service)
    }
}
