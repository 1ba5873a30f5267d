/*
 * Receives payment results from the SDK through WechatHelper.api, in an activity that finishes
 * right after onCreate. onNewIntent sends later intents through the same handler. onResp logs the
 * error code only for pay responses, and requests are ignored.
 */
package com.sysavel.love_input.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.sysavel.love_input.react.utils.WechatHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val TAG = "WXPayEntryActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WechatHelper.api.handleIntent(intent, this)

        finish();
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.i(TAG, "onNewIntent: $intent");
        // setIntent makes getIntent return the newest intent before it is handled.
        setIntent(intent);
        WechatHelper.api.handleIntent(intent, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy: ");
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        Log.i(TAG, "onResp: $resp");
        // Null responses and responses of other types are logged above but not inspected further.
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d(TAG, "onPayFinish,errCode=" + resp.errCode)
        }
    }
}
