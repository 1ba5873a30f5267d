/*
 * Exposes device, permission, input-method, floating-button and payment helpers to React Native
 * JavaScript as one native module. Most methods are blocking synchronous calls that return a value
 * straight to JavaScript. Starting or stopping the service, moving the task and the Alipay call
 * run without returning a result. Focus state is not kept here but in the shared ActivityHelper
 * flags: isMainActivityFocused and moveTaskToBack write them, and the focus getters read them.
 * Calls that go through currentActivity only take effect while an activity is attached.
 */
package com.sysavel.love_input.react

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi
import com.alipay.sdk.app.PayTask
import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.config.BDConvertConfig
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.sysavel.love_input.react.utils.WechatHelper
import com.sysavel.love_input.service.FloatButtonService
import com.sysavel.love_input.utils.ActivityHelper
import com.tencent.mm.opensdk.modelpay.PayReq

/**
 * Built by UtilsModulePackage with the React application context, which is kept in the context
 * field for the SDK and settings calls.
 */
class UtilsModule internal constructor(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {
    private val TAG = "UtilsModule"
    private val FloatTag = "FloatButton"
    private var FloatMoving = 0
    private val context: ReactApplicationContext

    init {
        this.context = context
    }

    /**
     * JavaScript looks the module up by this string, so renaming it breaks every caller on that
     * side.
     */
    override fun getName(): String {
        return "UtilsModule"
    }

    /**
     * Sets a logging-enabled config before calling init, and passes the current activity, which
     * must be non-null when this is called.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun bdConvertInit() {
        val config = BDConvertConfig()
        config.setEnableLog(true)
        BDConvert.setConfig(config)
        BDConvert.init(context, context.currentActivity!!)
    }

    /**
     * The lint suppression covers reading the device-bound ANDROID_ID value.
     */
    @SuppressLint("HardwareIds")
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getAndroidId(): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getPackageName(): String {
        return context.packageName
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getCacheSize(): Double {
        // Sums the byte sizes of every regular file under the cache directory, walking into
        // subfolders; directories add nothing, so an empty cache gives 0.0. The result is a Double
        // because the bridge has no long type.
        return context.cacheDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }.toDouble()
    }

    /**
     * Starting the service when it already runs delivers another start command to the same
     * instance rather than creating a second one.
     */
    @ReactMethod
    fun showFloatButton() {
        Log.d(TAG, "showFloatButton: ")
        reactApplicationContext.applicationContext.startService(
            Intent(
                reactApplicationContext.applicationContext,
                FloatButtonService::class.java
            )
        )
    }

    @ReactMethod
    fun hideFloatButton() {
        reactApplicationContext.applicationContext.stopService(
            Intent(
                reactApplicationContext.applicationContext,
                FloatButtonService::class.java
            )
        )
    }

    /**
     * Acts as both setter and getter. A non-null argument updates the shared flag first, and
     * losing main focus also clears the float button activity flag; null only reads. Example:
     * passing false sets both flags to false and returns false.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isMainActivityFocused(isFocused: Boolean?): Boolean {
        if (isFocused != null) {
            ActivityHelper.MainActivityFocused = isFocused
            if (!isFocused) {
                ActivityHelper.FloatButtonActivityFocused = false
            }
        }
        return ActivityHelper.MainActivityFocused
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isFloatButtonActivityFocused(): Boolean {
        return ActivityHelper.FloatButtonActivityFocused
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun hasAlertWindowPermission(): Boolean {
        return Settings.canDrawOverlays(reactApplicationContext)
    }

    /**
     * Opens the system overlay settings page for this package; no result comes back, so callers
     * must query hasAlertWindowPermission again afterwards.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun requireAlertWindowPermission() {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + reactApplicationContext.packageName)
        )
        currentActivity?.startActivity(intent)
    }

    @ReactMethod
    fun moveTaskToBack() {
        // The flag is cleared before the move so focus reads from JavaScript report unfocused
        // right away.
        ActivityHelper.MainActivityFocused = false
        Thread {
            currentActivity?.moveTaskToBack(true)
        }.start()
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isInputMethodEnabled(): Boolean {
        val inputMethodManager =
            reactApplicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        val enabledInputMethodList = inputMethodManager!!.enabledInputMethodList
        for (info in enabledInputMethodList) {
            if (info.packageName == "com.sysavel.love_input") {
                return true
            }
        }
        return false
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isCurrentInputMethod(): Boolean {
        val defaultInputMethod = Settings.Secure.getString(
            reactApplicationContext.contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
        // The setting has the form "package/serviceClass", so a prefix match on the package is
        // enough. An unset setting reads back as null and gives false.
        return defaultInputMethod?.startsWith(reactApplicationContext.packageName) == true
    }

    /**
     * Asks the user through a system dialog to exempt this package; any failure to launch it is
     * caught and only printed.
     */
    @SuppressLint("BatteryLife")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @ReactMethod
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:" + reactApplicationContext.packageName)
            currentActivity?.startActivity(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun isIgnoringBatteryOptimizations(): Boolean? {
        val powerManager =
            currentActivity?.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return powerManager?.isIgnoringBatteryOptimizations(reactApplicationContext.packageName)
    }

    /**
     * Reports the outcome as a message string instead of throwing: an empty appId, a failed init
     * and the sendReq result each map to their own text. Missing optional fields are copied into
     * PayReq as null.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun wechatPay(conf: ReadableMap): String {
        // 检查必要参数
        val appId = conf.getString("appId")
        if (appId.isNullOrEmpty()) {
            return "appId 不能为空"
        }

        // 初始化微信
        val initSuccess = WechatHelper.initWechat(reactApplicationContext, appId)
        if (!initSuccess) {
            return "微信初始化失败"
        }

        val req = PayReq().apply {
            this.appId = appId
            partnerId = conf.getString("partnerId")
            prepayId = conf.getString("prepayId")
            packageValue = conf.getString("packageValue")
            nonceStr = conf.getString("nonceStr")
            timeStamp = conf.getString("timeStamp")
            sign = conf.getString("sign")

        }
        // The returned text reflects only whether sendReq accepted the request; no payment result
        // comes back through this method.
        return if (WechatHelper.api.sendReq(req)) {
                "调起支付成功"
            } else {
                "微信支付调起失败"
            }
    }

    /**
     * Runs payV2 with the given order string and discards what it returns, so JavaScript receives
     * nothing.
     */
    @ReactMethod
    fun alipay(orderInfo: String) {
        val alipay = PayTask(currentActivity)
        alipay.payV2(orderInfo, true)
    }
}
