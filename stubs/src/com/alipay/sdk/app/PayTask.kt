// Stand-in for Alipay's payment SDK (a billing service; the served one calls its own servers): no payment is ever
// made, and every payV2 answers unpaid.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity?) {
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "4000", "memo" to "not paid: payment stand-in", "result" to "")
}
