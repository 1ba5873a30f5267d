// Stand-in for ByteDance's ad-conversion SDK (an ad service, not served here): it keeps the configuration and the
// context and activity it was started with, and reports nothing anywhere.
package com.bytedance.ads.convert

import android.app.Activity
import android.content.Context
import com.bytedance.ads.convert.config.BDConvertConfig

object BDConvert {
    var currentConfig: BDConvertConfig? = null
        private set
    var startedContext: Context? = null
        private set
    var startedActivity: Activity? = null
        private set

    fun setConfig(config: BDConvertConfig) {
        currentConfig = config
    }

    fun init(context: Context, activity: Activity) {
        startedContext = context
        startedActivity = activity
    }
}
