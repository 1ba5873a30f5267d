/*
 * Holds the shared fixture for the keyboard tests. Top-level helpers reset process-wide state,
 * write React Native stores straight into the Room table, start the stub API server and fill the
 * clipboard. KeyboardHost builds IMEService and puts its input view into a real activity window.
 * Each test calls resetApp first, writes any stores the keyboard should see, and only then
 * constructs KeyboardHost. The host finds the Compose semantics nodes that are on screen, reads
 * their texts and content descriptions, and clicks them, idling the main looper so that effects
 * settle.
 */
package com.sysavel.love_input

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.inputmethodservice.InputMethodService
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.sysavel.love_input.room.Db
import com.sysavel.love_input.service.IMEService
import com.sysavel.love_input.sqlite.ReactStateHelper
import com.sysavel.love_input.utils.ActivityHelper
import com.sysavel.love_input.view.KeyboardView
import com.sysavel.love_input.view.KeyboardViewComponents.replyHistory
import com.sysavel.love_input.view.utils.KeyboardUtils
import java.nio.file.Path
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInputMethodManager
import org.robolectric.util.ReflectionHelpers
import stub.ApiServer

/** The system's input-method picker, which a device shows: here it only counts the requests. */
@Implements(InputMethodManager::class)
class PickerShadow : ShadowInputMethodManager() {
    /**
     * Replaces InputMethodManager.showInputMethodPicker in every test class that lists this
     * shadow, so no picker appears and only the counter changes.
     */
    @Implementation
    protected fun showInputMethodPicker() {
        pickerRequests++
    }

    companion object {
        /**
         * The counter lives in the companion, so it is shared across instances and tests; resetApp
         * sets it back to zero.
         */
        var pickerRequests = 0
    }
}

/**
 * Each frame moves the paused main looper's clock on by 16 ms and runs whatever became due. For
 * example, idle(120) lets about 1.9 s of delays and animations pass.
 */
fun idle(frames: Int = 1) = repeat(frames) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

/** Idles the main looper until the condition holds (okhttp answers on its own threads), at most 10 s. */
fun waitFor(what: String, condition: () -> Boolean) {
    // Each round idles one frame and then sleeps 5 ms. Background threads get real time to answer,
    // and the main looper then runs their callbacks.
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(5)
    }
    // The condition is checked once more after the loop, so a timeout fails with a message such as
    // "waited for the reply".
    assertTrue("waited for $what", condition())
}

/** Fresh process-wide state and the app's stores, written as the React Native side does. */
fun resetApp() {
    // Clearing Db.db makes the next ReactStateHelper build a new database instance instead of
    // reusing the one from the previous test.
    Db.db = null
    KeyboardUtils._isLogin.value = false
    KeyboardUtils.keyboardKeys = null
    ActivityHelper.MainActivityFocused = false
    ActivityHelper.FloatButtonActivityFocused = false
    replyHistory.clear()
    PickerShadow.pickerRequests = 0
}

fun writeStore(key: String, json: String) {
    // This call is made for its side effect: building ReactStateHelper opens the database and sets
    // Db.db, which the insert below needs.
    ReactStateHelper(RuntimeEnvironment.getApplication()).getStore(key)
    // Raw SQL stores the JSON text as-is in the value column. INSERT OR REPLACE means that writing
    // the same key twice keeps only the last value.
    Db.db!!.openHelper.writableDatabase.execSQL("INSERT OR REPLACE INTO react_store (`key`, `value`) VALUES (?, ?)", arrayOf(key, json))
}

/**
 * Port 0 is passed in, and writeUser reads back the port actually in use from api.port().
 */
fun startApi(): ApiServer = ApiServer.start(0, Path.of("stubs/api-server/api-data.tsv"))

/**
 * The app store points the API base URL at the stub server. The user store holds the token, two
 * keyboard keys as pairs of strings, and userInfo, which tests override to cover the VIP and
 * expiry cases.
 */
fun writeUser(api: ApiServer, token: String, userInfo: String = """{"isVip": true, "isExpiry": false, "ssNum": 0}""") {
    writeStore("app-storage", """{"server": {"api": "http://127.0.0.1:${api.port()}/"}}""")
    writeStore("user-storage", """{"token": "$token", "keyboardKeys": [["甜言", "你真好看"], ["暖心", "早点睡哦"]], "userInfo": $userInfo}""")
}

fun copy(text: String) {
    val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // This sets the primary clip, which the keyboard's paste action reads.
    clipboard.setPrimaryClip(ClipData.newPlainText("chat", text))
}

/**
 * The stub server accepts this token, unlike "token-refused-000", which tests use to get a
 * refusal.
 */
const val TOKEN = "token-0123456789"

/**
 * The keyboard as its host runs it: Robolectric builds IMEService, the input view sits in a frame of
 * an activity window whose view-tree owners are the service, and the frame is shown as the IME's
 * input frame is. The field is an EditText whose input connection is bound to the service.
 */
class KeyboardHost {
    /**
     * create() runs the service's onCreate, so its lifecycle starts before onCreateInputView
     * builds the view below.
     */
    val service: ServiceController<IMEService> = Robolectric.buildService(IMEService::class.java).create()
    val ime: IMEService = service.get()
    val view = ime.onCreateInputView() as KeyboardView
    /**
     * windowFocusChanged(true) gives the activity window focus, as a shown window on a device
     * would have.
     */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().windowFocusChanged(true).get()
    val field = EditText(activity)
    private val frame = FrameLayout(activity)

    init {
        val info = EditorInfo()
        // Compose in the keyboard view looks up its lifecycle and saved-state owners through the
        // view tree, and the service supplies both.
        activity.window.decorView.setViewTreeLifecycleOwner(ime)
        activity.window.decorView.setViewTreeSavedStateRegistryOwner(ime)
        // The frame stays hidden until onStartInputView has run and one frame has passed; it
        // becomes visible further down.
        frame.visibility = View.GONE
        frame.addView(view)
        activity.setContentView(FrameLayout(activity).apply { addView(field); addView(frame) })
        // InputMethodService has no public way to set its started connection, so the EditText's
        // own InputConnection is put in by reflection. Keyboard edits then land in field.
        ReflectionHelpers.setField(InputMethodService::class.java, ime, "mStartedInputConnection", field.onCreateInputConnection(info))
        ime.onStartInputView(info, false)
        idle()
        frame.visibility = View.VISIBLE
        // Five frames let the first composition and layout settle before a test reads any nodes.
        idle(5)
    }

    /**
     * Searches depth-first for the first view that is a Compose root. It returns null when there
     * is none, and the !! in nodes() then throws.
     */
    private fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }

    /**
     * Flattens the tree in preorder: first the node, then each child's subtree in order.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    /** The semantics nodes on screen (a pager keeps pages it left composed but unplaced). */
    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(of: View = view): List<SemanticsNode> = root(of)!!.let { root ->
        // Compose lays out in its draw pass, which the host does not run: lay out what was composed since the last frame
        root.measureAndLayoutForTest()
        // A node counts only if it is placed and wider than zero. The unmerged tree is used, so
        // text inside a button is its own node.
        all(root.semanticsOwner.unmergedRootSemanticsNode).filter { it.layoutInfo.isPlaced && it.size.width > 0 }
    }

    /**
     * Joins the Text values and then the content descriptions, each list separated by ", ". For
     * example, Text ["a","b"] gives "a, b". A node with neither gives "", which texts() drops.
     */
    private fun textOf(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().joinToString()

    fun texts(of: View = view): List<String> = nodes(of).map { textOf(it) }.filter { it.isNotEmpty() }

    /** Clicks the clickable node that shows this text (the last one drawn, when there are several). */
    fun click(text: String, of: View = view) {
        // A node matches when it, or any node below it, shows exactly this text. last takes the
        // latest match in preorder, and with no match it throws NoSuchElementException.
        val node = nodes(of).last { it.config.getOrNull(SemanticsActions.OnClick) != null && all(it).any { n -> textOf(n) == text } }
        // The !! fails the test if the OnClick action carries no lambda.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(5)
    }

    /** The edit keys and other clickables that show no text, in drawing order. */
    fun wordlessNodes(): List<SemanticsNode> = nodes()
        .filter { it.config.getOrNull(SemanticsActions.OnClick) != null && all(it).none { n -> textOf(n).isNotEmpty() } }

    /**
     * Each entry wraps a wordless node's click with the same five-frame idle that click() uses.
     * Tests destructure the list in drawing order.
     */
    fun wordlessButtons(): List<() -> Unit> = wordlessNodes().map { node -> { node.config[SemanticsActions.OnClick].action!!.invoke(); idle(5) } }

    /**
     * A page is reached through its number label, so index 0 clicks "1". The 120 frames, about 1.9
     * s, give the page change time to finish.
     */
    fun page(index: Int) {
        click("${index + 1}")
        idle(120)
    }
}
