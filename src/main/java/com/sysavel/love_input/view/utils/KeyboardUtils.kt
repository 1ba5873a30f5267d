/*
 * Holds keyboard state in a singleton and reads user and app settings from ReactStateHelper stores
 * named "user-storage" and "app-storage". Each reader uses context with !!, so context must be set
 * first. getServerConfig supplies the base URL and getToken the Authorization header, so both
 * should run before requestGet. prepareResponse turns a callback body into a JSONObject, JSONArray
 * or string.
 */
package com.sysavel.love_input.view.utils

import android.content.Context
import android.inputmethodservice.InputMethodService
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import com.sysavel.love_input.sqlite.ReactStateHelper
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object KeyboardUtils {
    private const val TAG = "KeyboardUtils";
    var isActive:Boolean = false; //键盘是否打开
    var clipboardText: MutableState<String> = mutableStateOf<String>(""); //粘贴板内容
    var service:InputMethodService? = null; //服务
    var context: Context? = null; //上下文
    var server: JSONObject? = null; //服务配置
    var token: String? = null; //令牌
    var _isLogin: MutableState<Boolean> = mutableStateOf<Boolean>(false); //是否登录
    var _isVip: MutableState<Boolean> = mutableStateOf<Boolean>(false); //是否会员
    var keyboardKeys: JSONArray? = null; //键盘按键

    // 以 375 宽度为基准，按屏幕宽度换算尺寸
    fun getSize(px: Float): Dp {
        if (context != null) {
            val displayMetrics: DisplayMetrics = context!!.resources.displayMetrics
            // Converts the screen width to dp and takes the px/375 share of it; e.g. 1080 px wide
            // at density 3 gives 360 dp, so px=20 yields 20/375*360 = 19.2 dp.
            return Dp(px / 375 * (displayMetrics.widthPixels / displayMetrics.density));
        }
        return Dp(0f);
    }


    fun getToken() {
        val reactStateHelper = ReactStateHelper(context!!);
        val userStore = reactStateHelper.getStore("user-storage");
        // An empty string is used when the store is null, because requestGet reads token with !!.
        token = userStore?.getString("token") ?: "";
    }

    fun getKeyboardKeys() {
        val reactStateHelper = ReactStateHelper(context!!);
        val userStore = reactStateHelper.getStore("user-storage");
        keyboardKeys = userStore?.getJSONArray("keyboardKeys") ?: JSONArray("[]");
    }

    fun isVip(): Boolean {
        val reactStateHelper = ReactStateHelper(context!!);
        val userStore = reactStateHelper.getStore("user-storage");
        // VIP requires userInfo.isVip true and either no isExpiry key or isExpiry false; e.g.
        // isVip true with isExpiry true gives false. No store gives false.
        return userStore?.let { store ->
            // let 函数会将 store 作为参数传递给 lambda 块
            store.getJSONObject("userInfo").getBoolean("isVip") && (store.getJSONObject(
                "userInfo"
            ).has("isExpiry") && !store.getJSONObject(
                "userInfo"
            ).getBoolean("isExpiry") || !store.getJSONObject("userInfo").has("isExpiry"));
        } ?: false
    }
    fun isLogin(): Boolean {
        val reactStateHelper = ReactStateHelper(context!!);
        val userStore = reactStateHelper.getStore("user-storage");
        // Counts as logged in only when the stored token is longer than 10 characters.
        return userStore?.let { store ->
            store.getString("token").length > 0 && store.getString("token").length > 10;
        } ?: false
    }
    fun getTimes(): Int {
        val reactStateHelper = ReactStateHelper(context!!);
        val userStore = reactStateHelper.getStore("user-storage");
        return userStore?.let { store ->
            store.getJSONObject("userInfo")?.getInt("ssNum") ?: 0
        } ?: 0
    }

    fun getServerConfig() {
        val reactStateHelper = ReactStateHelper(context!!);
        val appStore = reactStateHelper.getStore("app-storage");
        // Stays null when the app store is missing.
        server = appStore?.getJSONObject("server");
    }

    fun requestGet(url: String, params: Map<String, String>? = null, callback: Callback) {
        var url = server?.getString("api") + url;

        if (params != null && params.isNotEmpty()) {
            url += "?";
            for (key in params.keys) {
                // Values are percent-encoded but keys are not; e.g. {q: "a b", n: "1"} builds
                // ?q=a%20b&n=1 once the trailing & is trimmed.
                url += "$key=${Uri.encode(params[key])}&";
            }
            url = url.trimEnd('&');
        }
        Log.i(TAG, "requestGet: $url");

        val request = Request.Builder()
            .url(url)
            .get()
            .header("Authorization", token!!)
            .build();
        try {
            val client = OkHttpClient.Builder()
                .build();
            // enqueue is asynchronous, so callback runs later on an OkHttp worker thread, and
            // network failures reach its onFailure rather than this catch.
            client.newCall(request).enqueue(callback);
            Log.i(TAG, "requestGet: execute success ${Unit}");
        } catch (e: Exception) {
            Log.i(TAG, "requestGet -> error: $e ${e.message} ${e.cause} ${e.stackTrace} ${e.stackTraceToString()}");
        }
    }

    fun prepareResponse(body: String?): Any? {
        try {
            val response = body?.let { JSONObject(it) };
            Log.i(TAG, "prepareResponse -> JSONObject: ${response?.has("status")} $body");
            // An object with a status key becomes null; any other object is returned as is, and a
            // null body also gives null.
            return if (response != null && response.has("status")) {
                null
            } else response;
        } catch (err: JSONException) {
            Log.i(TAG, "prepareResponse -> JSONObject -> error: ${err.message}");
            try {
                val response = JSONArray(body);
                Log.i(TAG, "prepareResponse -> JSONArray: $body");
                return response;
            } catch (err: JSONException) {
                Log.i(TAG, "prepareResponse -> JSONArray -> error: ${err.message}");
                // A JSON string literal such as "\"abc\"" comes back as abc; anything else gives
                // null.
                if (body != null && body.startsWith("\"")) {
                    return body.trim('"');
                } else {
                    return null;
                }
            }
        }
    }

}
