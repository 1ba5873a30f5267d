/*
 * Binds the React Native activity to the root JS component registered as "love_input".
 */
package com.sysavel.love_input.activity

import com.facebook.react.ReactActivity

/**
 * Hosts the JS app; the keyboard opens its pages with com.sysavel.love-input://Page/... links.
 */
class MainActivity : ReactActivity() {
    override fun getMainComponentName(): String = "love_input"
}
