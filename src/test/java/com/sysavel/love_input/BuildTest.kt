/*
 * Checks that the app is usable under Robolectric. The keyboard must come up showing its page tabs
 * and the login entry, and the packaged drawables, the layout, the XML and the string must all
 * resolve through their generated ids.
 */
package com.sysavel.love_input

import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PickerShadow::class])
class BuildTest {
    @Before
    fun setUp() = resetApp()

    @Test
    fun keyboardOpensWithItsPagesAndLogin() {
        val host = KeyboardHost()
        val texts = host.texts()
        // With no store written, the keyboard shows the page numbers 1 to 3 and the logged-out
        // label. If the check fails, the whole text list becomes the failure message.
        assertTrue(texts.toString(), texts.containsAll(listOf("1", "2", "3", "登录")))
    }

    @Test
    fun packagedResourcesResolveThroughRJava() {
        // Each id in the map must name the entry it is paired with, so a mix-up in the generated
        // ids shows up as a name mismatch.
        val res = RuntimeEnvironment.getApplication().resources
        val drawables = mapOf(
            R.drawable.float_button to "float_button", R.drawable.keyboard_delete to "keyboard_delete",
            R.drawable.keyboard_empty to "keyboard_empty", R.drawable.keyboard_paste_icon to "keyboard_paste_icon",
            R.drawable.keyboard_send to "keyboard_send", R.drawable.keyboard_setting to "keyboard_setting",
            R.drawable.keyboard_switcher to "keyboard_switcher", R.drawable.keyboard_toolbar_bg to "keyboard_toolbar_bg",
            R.drawable.keyboard_toolbar_keyboard_icon to "keyboard_toolbar_keyboard_icon",
            R.drawable.keyboard_toolbar_setting_icon to "keyboard_toolbar_setting_icon",
        )
        for ((id, name) in drawables) {
            assertEquals(name, res.getResourceEntryName(id))
            // The cast fails for any drawable that is not a bitmap, and a width of zero means the
            // image did not decode.
            assertTrue(name, (res.getDrawable(id, null) as BitmapDrawable).bitmap.width > 0)
        }
        // Inflating the float-button layout shows that the drawable it refers to also resolves
        // from inside a layout.
        val floatView = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.float_button, null) as ImageView
        assertTrue(floatView.drawable is BitmapDrawable)
        assertEquals("method", res.getResourceEntryName(R.xml.method))
        // Reading a string from the packaged resources proves that values resources reach the test
        // runtime too.
        assertEquals("键盘设置", res.getString(R.string.keyboard_setting))
    }
}
