/*
 * Input method service whose keyboard is a KeyboardView, with lifecycle and saved-state owners
 * attached so that view-tree lookups find this service. The lifecycle comes from the dispatcher of
 * LifecycleInputMethodService. The saved-state registry is restored in onCreate, which runs before
 * any input view is built.
 */
package com.sysavel.love_input.service

import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.sysavel.love_input.view.KeyboardView

class IMEService : LifecycleInputMethodService(), SavedStateRegistryOwner {
    private val TAG = "IMEService"
    private val savedStateRegistryController = SavedStateRegistryController.create(this)

    override val savedStateRegistry: SavedStateRegistry = savedStateRegistryController.savedStateRegistry

    override val lifecycle: Lifecycle = dispatcher.lifecycle

    override fun onCreateInputView(): View {
        val composeView = KeyboardView(this)

        // Set Lifecycle tree owner on the decor view
        val decorView = window.window?.decorView
        // The returned keyboard view and its children find the owners set on the window's decor
        // view by walking up the view tree.
        if (decorView != null) {
            decorView.setViewTreeLifecycleOwner(this)
            decorView.setViewTreeSavedStateRegistryOwner(this)
        }

        // Set top view
        return composeView
    }

    override fun onCreate() {
        super.onCreate()
        savedStateRegistryController.performRestore(null)
        Log.i(TAG, "onCreate: ")
    }
    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy: ")
    }
}
