/*
 * Makes a view that the user can drag around its parent by shifting its margin layout params, and
 * that counts as a click when touched without dragging. On ACTION_DOWN it records the raw touch
 * point. Each move then measures against that point: after the threshold is crossed, every move
 * shifts the margins by the delta and resets the point. On release or cancel, a touch that never
 * became a drag triggers performClick, and the position is clamped inside the parent.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

class FloatView : View {
    private var downY: Float = 0.toFloat()
    private var downX: Float = 0.toFloat()

    private var touchSlop: Int = 0
    /**
     * Only null (undecided since the last down) or true is assigned here.
     */
    private var dragging: Boolean? = null //是否正在拖拽

    constructor(context: Context) : super(context) {
        initTouchSlop()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initTouchSlop()
    }

    private fun initTouchSlop() {
        val configuration = ViewConfiguration.get(context)
        // Doubles the system slop; for example, a slop of 8 gives 16.
        touchSlop = configuration.scaledTouchSlop shl 1
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = null
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = event.rawX
                val moveY = event.rawY
                if (dragging == null) {
                    //移动距离超过阈值才开始拖拽
                    if (Math.pow((moveX - downX).toDouble(), 2.0) + Math.pow((moveY - downY).toDouble(), 2.0) > touchSlop) {
                        dragging = true
                        // Moving the origin to the crossing point keeps the view from jumping by
                        // the threshold distance.
                        downX = moveX
                        downY = moveY
                    }
                } else if (dragging!!) {
                    //拖拽中
                    val lp = layoutParams
                    if (lp is ViewGroup.MarginLayoutParams) {
                        // The raw delta since the last event is added, then the origin is advanced
                        // so deltas do not accumulate twice.
                        lp.leftMargin += (moveX - downX).toInt()
                        lp.topMargin += (moveY - downY).toInt()
                        requestLayout()
                        downX = moveX
                        downY = moveY
                    } else {
                        // Without margin params the view cannot move, so default handling applies.
                        return super.onTouchEvent(event)
                    }
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (dragging == null) {
                    //拖拽结束，未发生拖动，视为点击
                    performClick()
                }
                // Clamping runs after taps as well as drags.
                keepInBounds()
            }
            else -> {
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the later move and up events coming
        // to this view.
        return true
    }

    //防止移出父容器
    private fun keepInBounds() {
        // Clamps left to at least 0 and top to at least 30 dp, then pulls the right and bottom
        // edges inside the parent. Example: parent width 1080, view width 100 and left 1000 give
        // left 980.
        val lp = layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            if (lp.leftMargin < 0) {
                lp.leftMargin = 0
            }
            if (lp.topMargin < dpToPx(30)) {
                lp.topMargin = dpToPx(30)
            }
            if (lp.leftMargin + width > (parent as View).width) {
                lp.leftMargin = (parent as View).width - width
            }
            if (lp.topMargin + height > (parent as View).height) {
                lp.topMargin = (parent as View).height - height
            }
            requestLayout()
        }
    }

    /**
     * dp转pix
     */
    private fun dpToPx(dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Rounds to the nearest pixel; at density 2.75, 30 dp gives 82.5 + 0.5, which truncates to
        // 83.
        return (dp * scale + 0.5).toInt()
    }
}
