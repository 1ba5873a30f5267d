/*
 * Drives FloatButtonService under Robolectric. Creating the service adds exactly one overlay view
 * to the window manager, and destroying it removes that view. Touches on that view decide the
 * outcome. A tap while MainActivity has focus opens the picker at once. Any other tap starts
 * FloatButtonActivity, and the focus flag blocks a second launch until that activity is destroyed.
 * A long press does nothing. PickerShadow counts picker requests, and resetApp clears the flags
 * before each test.
 */
package com.sysavel.love_input

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.sysavel.love_input.activity.FloatButtonActivity
import com.sysavel.love_input.service.FloatButtonService
import com.sysavel.love_input.utils.ActivityHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PickerShadow::class])
class FloatButtonTest {
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh controller. It calls
     * create itself, and calls destroy where it checks that the overlay is removed.
     */
    private val service = Robolectric.buildService(FloatButtonService::class.java)

    @Before
    fun setUp() = resetApp()

    private fun overlays(): List<View> {
        val windowManager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE)
        // Robolectric's window manager shadow keeps the views added through addView, which is how
        // the overlay button is found.
        return Shadow.extract<ShadowWindowManagerImpl>(windowManager).views
    }

    /** The service tells a tap from a press by the wall clock, so the finger is held for real. */
    private fun press(button: View, heldMillis: Long = 0) {
        // Both events carry downTime and eventTime 0 at the same point, so only the real sleep
        // between them tells a tap from a press.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        Thread.sleep(heldMillis)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    private fun nextActivity() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun showPlacesTheButtonAndHideRemovesIt() {
        val created = service.create().get()
        val button = overlays().single() as ImageView
        val params = button.layoutParams as WindowManager.LayoutParams
        val bounds = (created.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics.bounds
        val density = created.resources.displayMetrics.density
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type)
        // The button sits 48 dp in from the right edge. For a 1080 px wide window at density 3
        // that gives x = 1080 − 144 = 936, and y is half the window height.
        assertEquals(bounds.width() - (48 * density).toInt(), params.x)
        assertEquals(bounds.height() / 2, params.y)
        service.destroy()
        assertTrue(overlays().isEmpty())
    }

    @Test
    fun tapWithTheAppFocusedOpensThePicker() {
        service.create()
        // With this flag set, the tap goes straight to the picker and starts no activity.
        ActivityHelper.MainActivityFocused = true
        press(overlays().single())
        assertEquals(1, PickerShadow.pickerRequests)
        assertNull(nextActivity())
    }

    @Test
    fun tapElsewhereGoesThroughTheTransparentActivityOnce() {
        service.create()
        val button = overlays().single()
        press(button)
        assertEquals(FloatButtonActivity::class.java.name, nextActivity().component!!.className)
        // The first tap leaves FloatButtonActivityFocused set, so this tap is ignored.
        press(button)
        assertNull("a second tap while the flag is set opens nothing", nextActivity())

        // setup drives the activity up to resumed. The picker is asked for only when window focus
        // arrives on the next step.
        val activity = Robolectric.buildActivity(FloatButtonActivity::class.java).setup()
        assertEquals(0, PickerShadow.pickerRequests)
        activity.windowFocusChanged(true)
        assertEquals(1, PickerShadow.pickerRequests)
        assertTrue(activity.get().isFinishing)
        // destroy runs onDestroy, which clears the flag so that a later tap can launch the
        // activity again.
        activity.destroy()
        assertFalse(ActivityHelper.FloatButtonActivityFocused)
    }

    @Test
    fun longPressOpensNothing() {
        service.create()
        // Held for 400 ms, the touch counts as a press: no activity starts and the picker is not
        // requested.
        press(overlays().single(), 400)
        assertNull(nextActivity())
        assertEquals(0, PickerShadow.pickerRequests)
    }
}
