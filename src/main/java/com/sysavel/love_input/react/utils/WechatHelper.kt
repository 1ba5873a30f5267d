/*
 * Holds one shared WeChat API handle; initWechat builds a new handle only when the app id changes,
 * then registers that id on each call.
 */
package com.sysavel.love_input.react.utils

import com.facebook.react.bridge.ReactApplicationContext
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WechatHelper {
    /**
     * Unset until initWechat first runs.
     */
    lateinit var api: IWXAPI
    private var appId:String? = null;
    public fun initWechat(context: ReactApplicationContext,appId: String):Boolean {
        // 判断当前 appId 和 上次传入的 appId 是否一致
        if (getAppId() != appId) {
            api = WXAPIFactory.createWXAPI(context, appId, true)
            this.appId = appId
        }
        return api.registerApp(appId)
    }
    private fun getAppId(): String {
        return this.appId ?: ""
    }
}
