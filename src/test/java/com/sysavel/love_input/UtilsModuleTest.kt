/*
 * Tests UtilsModule, the single module that UtilsModulePackage returns, against Robolectric's
 * shadows. The first test checks that the app lists the package and resolves page links to
 * MainActivity. The rest cover device identity, cache size, focus flags, float-button service
 * control, permission and battery requests, input-method state, and the wechat pay checks. All of
 * them share one ReactApplicationContext that has no current activity until a test resumes one.
 */
package com.sysavel.love_input

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.view.ViewGroup
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import com.bytedance.ads.convert.BDConvert
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.sysavel.love_input.activity.MainActivity
import com.sysavel.love_input.react.UtilsModule
import com.sysavel.love_input.react.UtilsModulePackage
import com.sysavel.love_input.react.utils.WechatHelper
import com.sysavel.love_input.service.FloatButtonService
import com.sysavel.love_input.utils.ActivityHelper
import com.sysavel.love_input.wxapi.WXEntryActivity
import com.sysavel.love_input.wxapi.WXPayEntryActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class UtilsModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * No activity is attached until a test calls onHostResume, so the context has no current
     * activity at first.
     */
    private val context = ReactApplicationContext(app)
    /**
     * single() fails unless the package makes exactly one module.
     */
    private val module = UtilsModulePackage().createNativeModules(context).single() as UtilsModule
    /**
     * This activity is built but only attached to the context by permissionsNeedACurrentActivity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun setUp() = resetApp()

    private fun nextActivity() = shadowOf(app).nextStartedActivity

    @Test
    fun appStartListsTheModuleAndRoutesLinksToMainActivity() {
        val host = (app as ReactApplication).reactNativeHost
        // getPackages is protected in ReactNativeHost, so it is called by reflection on the host
        // that MainApplication built.
        val getPackages = ReactNativeHost::class.java.getDeclaredMethod("getPackages").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val packages = getPackages.invoke(host) as List<ReactPackage>
        val utils = packages.filterIsInstance<UtilsModulePackage>().single()
        assertEquals("UtilsModule", utils.createNativeModules(context).single().name)
        for (page in listOf("PageLogin", "PageVipBuy", "PageKeyboardSetting")) {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("com.sysavel.love-input://Page/$page"))
            // Each page link has to resolve to MainActivity through the package manager.
            assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        }
        val login = Intent(Intent.ACTION_VIEW, Uri.parse("com.sysavel.love-input://Page/PageLogin"))
        // Both the launcher intent and a page link must start MainActivity with its data kept and
        // a ReactRootView as the content.
        for (start in listOf(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, login)) {
            val main = Robolectric.buildActivity(MainActivity::class.java, start).setup().get()
            assertEquals(start.data, main.intent.data)
            assertTrue(main.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is ReactRootView)
        }
    }

    @Test
    fun identityAndCacheSize() {
        // The Robolectric settings store returns what is put into it, so getAndroidId must hand
        // back exactly this value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        assertEquals("a1b2c3", module.getAndroidId())
        assertEquals("com.sysavel.love_input", module.getPackageName())
        // The size is measured as a difference, so files already in the cache do not matter. The
        // 10 bytes at the top plus the 5 in a subdirectory add 15, which shows that the count
        // recurses.
        val before = module.getCacheSize()
        File(app.cacheDir, "a.bin").writeBytes(ByteArray(10))
        File(app.cacheDir, "sub").mkdirs()
        File(app.cacheDir, "sub/b.bin").writeBytes(ByteArray(5))
        // getCacheSize returns a double, compared here with zero tolerance.
        assertEquals(before + 15, module.getCacheSize(), 0.0)
    }

    @Test
    fun focusFlags() {
        ActivityHelper.FloatButtonActivityFocused = true
        // isMainActivityFocused sets the flag when given a boolean, only reads it when given null,
        // and returns the flag in every case.
        assertTrue(module.isMainActivityFocused(true))
        assertTrue(module.isMainActivityFocused(null))
        assertTrue(module.isFloatButtonActivityFocused())
        assertFalse(module.isMainActivityFocused(false))
        assertFalse("false clears the float-button flag", module.isFloatButtonActivityFocused())

        module.isMainActivityFocused(true)
        // moveTaskToBack clears the main-activity flag, which the null call then reads back.
        module.moveTaskToBack()
        assertFalse(module.isMainActivityFocused(null))
    }

    @Test
    fun floatButtonServiceStartsAndStops() {
        module.showFloatButton()
        // Robolectric records services as started and stopped instead of running them.
        assertEquals(FloatButtonService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        module.hideFloatButton()
        assertEquals(FloatButtonService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun permissionsNeedACurrentActivity() {
        // Before any activity is attached, the two requests start nothing, the battery query gives
        // null and bdConvertInit throws.
        module.requireAlertWindowPermission()
        module.requestIgnoreBatteryOptimizations()
        assertNull(nextActivity())
        assertNull(module.isIgnoringBatteryOptimizations())
        assertThrows(NullPointerException::class.java) { module.bdConvertInit() }

        // This makes the activity the context's current one, and every step below needs it.
        context.onHostResume(activity)
        ShadowSettings.setCanDrawOverlays(true)
        // ShadowSettings decides canDrawOverlays, and hasAlertWindowPermission reports that value.
        assertTrue(module.hasAlertWindowPermission())
        // The overlay settings page still opens when permission is already granted, with this
        // package's URI.
        module.requireAlertWindowPermission()
        nextActivity().let {
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, it.action)
            assertEquals(Uri.parse("package:com.sysavel.love_input"), it.data)
        }
        module.requestIgnoreBatteryOptimizations()
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, nextActivity().action)
        // The PowerManager shadow answers per package, so the query turns true once this package
        // is marked.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations("com.sysavel.love_input", true)
        assertEquals(true, module.isIgnoringBatteryOptimizations())

        // BDConvert exposes the activity and config passed to it, and the assertions read them
        // back.
        module.bdConvertInit()
        assertSame(activity, BDConvert.startedActivity)
        assertTrue(BDConvert.currentConfig!!.logEnabled)
        // This only checks that the alipay call returns without throwing.
        module.alipay("order")
    }

    @Test
    fun inputMethodState() {
        val imm = app.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // While no enabled input methods are listed, the app's IME counts as disabled.
        assertFalse(module.isInputMethodEnabled())
        // The IME becomes enabled once the shadow lists an InputMethodInfo for this package and
        // IMEService.
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(InputMethodInfo("com.sysavel.love_input", "com.sysavel.love_input.service.IMEService", "恋爱输入法", null)))
        assertTrue(module.isInputMethodEnabled())

        // DEFAULT_INPUT_METHOD decides the answer: another IME's id gives false, and IMEService's
        // short component name gives true.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.other.ime/.Ime")
        assertFalse(module.isCurrentInputMethod())
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.sysavel.love_input/.service.IMEService")
        assertTrue(module.isCurrentInputMethod())
    }

    @Test
    fun wechatPayAndItsEntryActivities() {
        // An empty appId is rejected first, and a non-empty one still fails until initWechat has
        // run.
        assertEquals("appId 不能为空", module.wechatPay(JavaOnlyMap.of("appId", "")))
        assertEquals("微信初始化失败", module.wechatPay(JavaOnlyMap.of("appId", "wx0123456789", "prepayId", "p1")))
        // After initWechat, both entry activities finish as soon as they are created.
        WechatHelper.initWechat(context, "wx0123456789")
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity::class.java).create().get().isFinishing)
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java).create().get().isFinishing)
    }
}
