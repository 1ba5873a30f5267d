/*
 * Receives callbacks from the WeChat SDK. onCreate hands the launching intent to WechatHelper.api,
 * which dispatches to onReq or onResp on this handler, and then the activity finishes. Both
 * callbacks only log.
 */
package com.sysavel.love_input.wxapi

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import com.sysavel.love_input.react.utils.WechatHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity: Activity(), IWXAPIEventHandler {

    private val TAG:String = "WXEntryActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WechatHelper.api.handleIntent(intent, this);
        // The activity closes right after the intent is handed off, so it shows no UI of its own.
        finish();
    }
    /**
     * Registers a receiver that logs each broadcast of the refresh action.
     */
    private fun regToWx() {
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.i(TAG, "onReceive: $intent");
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    override fun onReq(req: BaseReq?) {
        Log.i(TAG, "onReq: $req");
    }

    override fun onResp(resp: BaseResp?) {
        Log.i(TAG, "onResp: $resp");
    }

}
