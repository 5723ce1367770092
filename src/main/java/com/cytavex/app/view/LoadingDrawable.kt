/*
 * Draws a loading icon made of a sun turning about its center, with a fixed cloud drawn over its
 * lower right. onBoundsChange sizes both child drawables around a shared origin, which draw then
 * shifts by radius, so bounds must be set before the first draw. The angle comes either from
 * setProgress or from a coroutine loop that start launches and stop cancels. Each pass of that
 * loop adds 4 degrees and redraws.
 */
package com.cytavex.app.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadingDrawable(
    val sun: Drawable,
    val cloud: Drawable
) : Drawable(), Animatable {
    //太阳和云的半径
    private var radius = 0

    //太阳旋转的角度
    private var rotationAngle = 0f

    //协程
    private var scope: CoroutineScope? = null
    /**
     * 0.25 gives 90 degrees and 1 gives a full turn; a running loop keeps adding to whatever angle
     * this sets.
     */
    fun setProgress(f: Float) {
        rotationAngle = f * 360
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        // The outer save/restore gives the host's canvas back unshifted.
        canvas.save()
        //平移下面所有坐标的原点
        canvas.translate(radius.toFloat(), radius.toFloat())

        // The inner save/restore limits the rotation to the sun, so the cloud is drawn unrotated.
        canvas.save()

        canvas.rotate(rotationAngle)
        sun.draw(canvas)

        canvas.restore()

        cloud.draw(canvas)
        canvas.restore()
    }

    fun startAnim() {
        // The null check stops a second call from launching a second loop; stop nulls the scope so
        // a later call can build a new one.
        if (scope == null) {
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            scope?.launch {
                while (isActive) {
                    withContext(Dispatchers.Default) {
                        delay(20)
                    }
                    // After withContext returns the loop is back on Dispatchers.Main, so
                    // invalidateSelf runs on the main thread; at 4 degrees a pass, one turn takes
                    // 90 passes, at least about 1.8 s.
                    rotateStep()
                }
            }
        }
    }

    //每帧旋转4度，超过一圈归零
    private fun rotateStep() {
        rotationAngle += 4f
        // The check is strict, so 360 is kept for one frame and the next step, 364, becomes 0.
        if (rotationAngle > 360f) rotationAngle = 0f
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    /**
     * True only between start and stop, since stop leaves the scope null.
     */
    override fun isRunning(): Boolean = scope?.let { it.isActive } ?: false
    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // With width 100: radius 40, sun -40..40 on both axes, cloud from (-40,0) to (60,60);
        // after the translate in draw these land at (0,0)-(80,80) and (0,40)-(100,100) from the
        // canvas origin.
        radius = (bounds.right - bounds.left) * 2 / 5
        sun.setBounds(-radius, -radius, radius, radius)
        cloud.setBounds(-radius, 0, radius * 3 / 2, radius * 3 / 2)
    }

    override fun start() {
        startAnim()
    }

    override fun stop() {
        scope?.let { it.cancel() }
        scope = null
    }
}
