package com.ixbeno.utils

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * Lets the user close a screen by dragging its content: while [DragCloseListener.canDrag] allows,
 * a drag in the close direction moves the content and fades the background; let go beyond a fifth
 * of the screen it closes, else the content springs back.
 */
class DragCloseHelper(private val activity: Activity) {

    enum class CloseDirection { SlipUp, SlipDown }

    interface DragCloseListener {
        fun onDragStart()
        fun onDrag(pull: Float, rad: Float, force: Float)
        fun onDragEnd()
        fun onClose(slipDirection: Boolean)
        fun canDrag(): Boolean
    }

    private var direction = CloseDirection.SlipDown
    private var shareElementMode = false
    private var parent: View? = null
    private var child: View? = null
    private var listener: DragCloseListener? = null
    private var startY = 0f
    private var dragging = false

    fun setCloseDirection(direction: CloseDirection) {
        this.direction = direction
    }

    /**
     * With shared elements the content is left where it was let go, so the return transition
     * starts from there.
     */
    fun setShareElementMode(shareElementMode: Boolean) {
        this.shareElementMode = shareElementMode
    }

    fun setDragCloseViews(parent: View, child: View) {
        this.parent = parent
        this.child = child
    }

    fun setDragCloseListener(listener: DragCloseListener) {
        this.listener = listener
    }

    /**
     * True when the event is part of a drag and so taken from the views below.
     */
    fun handleEvent(event: MotionEvent): Boolean {
        val listener = listener ?: return false
        val child = child ?: return false
        if (!listener.canDrag()) return false
        val height = activity.window.decorView.height.coerceAtLeast(1).toFloat()
        val pull = (event.rawY - startY) * if (direction == CloseDirection.SlipUp) -1 else 1
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startY = event.rawY
            MotionEvent.ACTION_MOVE -> if (dragging || pull > 20) {
                if (!dragging) listener.onDragStart()
                dragging = true
                val force = (pull / height).coerceIn(0f, 1f)
                child.translationY = event.rawY - startY
                parent?.alpha = 1 - force
                listener.onDrag(pull, abs(pull) / height, force)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                if (pull > height / 5) {
                    listener.onClose(direction == CloseDirection.SlipUp)
                    if (!shareElementMode) activity.finish()
                } else {
                    child.animate().translationY(0f).start()
                    parent?.alpha = 1f
                    listener.onDragEnd()
                }
                return true
            }
        }
        return dragging
    }
}
