/*
 * Starts the app under tests, switching SoLoader to test mode before MainApplication.onCreate
 * initialises it.
 */
package com.sysavel.love_input

import com.facebook.soloader.SoLoader

/** The app under Robolectric: SoLoader's own test mode stands in for the device's native libraries. */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        SoLoader.setInTestMode()
        super.onCreate()
    }
}
