// Stand-in for the EasyFloat floating-window library (not served here), with only what FloatButtonService calls:
// it inflates the layout, adds it to the WindowManager as an application overlay at (x, y), hands the view's touch
// events to the touchEvent callback and removes the view on dismiss.
package com.lzf.easyfloat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.enums.ShowPattern

class EasyFloat private constructor(private val context: Context) {
    private var layoutId = 0
    private var tag = ""
    private var x = 0
    private var y = 0
    private val callbacks = Callbacks()

    fun setLayout(layoutId: Int) = apply { this.layoutId = layoutId }

    // Only ALL_TIME exists: the float stays shown whichever app is in front.
    fun setShowPattern(showPattern: ShowPattern) = apply {}

    fun setTag(tag: String) = apply { this.tag = tag }

    fun setLocation(x: Int, y: Int) = apply { this.x = x; this.y = y }

    fun registerCallback(builder: Callbacks.() -> Unit) = apply { callbacks.builder() }

    @SuppressLint("ClickableViewAccessibility")
    fun show() {
        dismiss(tag)
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        view.setOnTouchListener { v, event ->
            callbacks.touch?.invoke(v, event)
            false
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.START
        params.x = x
        params.y = y
        windowManager(context).addView(view, params)
        floats[tag] = view
    }

    class Callbacks {
        internal var touch: ((View, MotionEvent) -> Unit)? = null

        fun touchEvent(action: (View, MotionEvent) -> Unit) {
            touch = action
        }
    }

    companion object {
        private val floats = mutableMapOf<String, View>()

        private fun windowManager(context: Context) =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        fun with(context: Context) = EasyFloat(context)

        fun dismiss(tag: String) {
            val view = floats.remove(tag) ?: return
            windowManager(view.context).removeView(view)
        }
    }
}
