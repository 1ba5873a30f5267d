/*
 * Gives an input-method service a lifecycle that lifecycle-aware code, such as Compose in the
 * input view, can observe.
 */
package com.sysavel.love_input.service

import android.inputmethodservice.InputMethodService
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher

/**
 * An InputMethodService that is a LifecycleOwner: the dispatcher is driven from the service's own
 * callbacks, so the lifecycle reaches STARTED when input starts and DESTROYED on destroy.
 */
abstract class LifecycleInputMethodService : InputMethodService(), LifecycleOwner {
    /**
     * The class leaves the LifecycleOwner lifecycle to subclasses, and this dispatcher is visible
     * to them for that.
     */
    protected val dispatcher = ServiceLifecycleDispatcher(this)

    override fun onCreate() {
        // Called before super.onCreate, as ServiceLifecycleDispatcher requires, so ON_CREATE is
        // dispatched first.
        dispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        // This runs on every onStartInputView, restarts included, so ON_START is sent again each
        // time input starts.
        dispatcher.onServicePreSuperOnStart()
        super.onStartInputView(info, restarting)
    }

    override fun onDestroy() {
        // Sends ON_STOP and then ON_DESTROY before the service itself tears down.
        dispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }
}
