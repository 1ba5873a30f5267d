/*
 * Registers UtilsModule with React Native: each call creates a new UtilsModule for the given
 * context and no view managers.
 */
package com.sysavel.love_input.react

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class UtilsModulePackage : ReactPackage {
    override fun createNativeModules(context: ReactApplicationContext): MutableList<NativeModule> =
        listOf<NativeModule>(
            UtilsModule(context)
        ).toMutableList()

    /**
     * Empty because the package adds no native UI components.
     */
    override fun createViewManagers(context: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> =
        mutableListOf()
}
