package unnamed

import android.graphics.Canvas

/** The canvas of the page being drawn; replaced at every new page. */
class CanvasHolder {
    lateinit var canvas: Canvas
}
