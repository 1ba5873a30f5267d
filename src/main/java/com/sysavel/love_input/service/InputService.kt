/*
 * Supplies a new KeyboardView as this input method's view, and registers the service as lifecycle
 * owner of the window that holds it.
 */
package com.sysavel.love_input.service

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.sysavel.love_input.view.KeyboardView

class InputService(override val lifecycle: Lifecycle) : LifecycleInputMethodService() {

    override fun onCreateInputView(): View {
        val inputView = KeyboardView(this)
        // Views inside the IME window find their lifecycle owner by looking up the decor view's
        // tree.
        window.window?.decorView?.setViewTreeLifecycleOwner(this)
        return inputView
    }
}
