/*
 * Shows a floating button over all apps that opens the system input method picker. onCreate places
 * the button at the right edge at mid screen height and treats a press released within 200 ms as a
 * tap. A tap runs showInputMethodSelector, which checks the ActivityHelper flags to either open
 * the picker directly or start FloatButtonActivity. onDestroy dismisses the window by its tag.
 */
package com.sysavel.love_input.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.view.MotionEvent
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.sysavel.love_input.R
import com.sysavel.love_input.activity.FloatButtonActivity
import com.sysavel.love_input.utils.ActivityHelper
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern

class FloatButtonService : Service() {
    val TAG = "FloatButtonService"
    /**
     * The window is shown and dismissed by this tag, so both uses must match.
     */
    private val FloatTag: String = "FloatButton"
    var FloatMoving = 0
    override fun onBind(intent: Intent?): IBinder? {
        return null;
    }
    override fun onDestroy() {
        super.onDestroy()
        EasyFloat.dismiss(FloatTag)
    }
    override
    fun onCreate() {
        super.onCreate()
        Log.d(TAG, "onCreate: ")
        // 获取 WindowManager
        val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Converts dp to pixels; at density 2.0, 48 dp gives 96 px.
        fun getFittedPixel(dp: Int) = dp * applicationContext.resources.displayMetrics.density
        var screenHeight = 0
        var screenWidth = 0
        // Below Android R the deprecated Display size is read; from R on, the current window
        // metrics bounds give it.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            screenHeight = windowManager.defaultDisplay.height
           screenWidth = windowManager.defaultDisplay.width

        }else{
            screenHeight = windowManager.currentWindowMetrics.bounds.height()
            screenWidth = windowManager.currentWindowMetrics.bounds.width()
        }
        // The x position is the screen width minus 48 dp, which puts the button near the right
        // edge. The y position is half the screen height, for example 540 on a screen 1080 px
        // tall.
        EasyFloat.with(this)
            // 这里的this必须是Context类型
            // 设置浮窗的布局，传入布局资源id即可。
            .setLayout(R.layout.float_button)
            // 设置浮窗的显示模式--始终显示
            .setShowPattern(ShowPattern.ALL_TIME)
            .setTag(FloatTag)
            // 设置浮窗的初始位置
            .setLocation(screenWidth-getFittedPixel(48).toInt(),(screenHeight/2))
            .registerCallback {
                // 触摸事件回调,不包括拖拽行为
                touchEvent { view, motionEvent ->
                    Log.d(TAG, "showFloatButton: "+motionEvent.action+" 312")

                    if (motionEvent.action == MotionEvent.ACTION_DOWN) {  // 按下事件
                        FloatMoving = System.currentTimeMillis().toInt()
                        Log.i(TAG, "showFloatButton: touchEvent MotionEvent.ACTION_DOWN "+ System.currentTimeMillis() +" "+view+" 321" )
                    }
                    // Both times are truncated to Int the same way. A release 150 ms after the
                    // press counts as a tap; a release 250 ms after does not.
                    if (motionEvent.action == MotionEvent.ACTION_UP) {  // 抬起事件
                        // 按下后 200ms 内抬起视为点击
                        if (FloatMoving > System.currentTimeMillis().toInt()-200) {
                            showInputMethodSelector()
                            Log.d(TAG, "onCreate: touchEvent MotionEvent.ACTION_UP")
                        }
                    }
                }
            }
            .show()
    }

    public fun showInputMethodSelector() {
        // While this flag is true, every later tap returns here.
        if(ActivityHelper.FloatButtonActivityFocused) return;
        ActivityHelper.FloatButtonActivityFocused = true;
        if(ActivityHelper.MainActivityFocused){
            val imeManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imeManager.showInputMethodPicker()
            ActivityHelper.MainActivityFocused = true;
        }else{
            launchTransparentActivityAndSelectInputMethod()
        }
    }

    private fun launchTransparentActivityAndSelectInputMethod() {
        Log.d(TAG, "launchTransparentActivityAndSelectInputMethod: ")
        val intent = Intent(baseContext, FloatButtonActivity::class.java)
        // NEW_TASK lets a service context start an activity, CLEAR_TOP closes activities above an
        // existing instance, and EXCLUDE_FROM_RECENTS keeps it off the recents list.
        intent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        )
        startActivity(intent)
    }
}
