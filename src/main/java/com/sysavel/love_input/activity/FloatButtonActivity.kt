/*
 * Opens the system input-method picker from outside the app on behalf of the float button. It then
 * clears the shared flag that blocks repeat launches once the activity is gone.
 */
package com.sysavel.love_input.activity

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.sysavel.love_input.utils.ActivityHelper

/**
 * Transparent activity started by the float button: the input-method picker needs a focused
 * window, so it is opened once this one has focus, and the activity then finishes.
 */
class FloatButtonActivity : Activity() {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The isFinishing check stops a later focus gain, after finish() but before the window is
        // removed, from asking for the picker a second time.
        if (hasFocus && !isFinishing) {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The next tap on the float button works again
        ActivityHelper.FloatButtonActivityFocused = false
    }
}
