// Stand-in for ByteDance's ad-conversion SDK configuration (an ad service, not served here).
package com.bytedance.ads.convert.config

class BDConvertConfig {
    var logEnabled = false
        private set

    fun setEnableLog(enable: Boolean) {
        logEnabled = enable
    }
}
