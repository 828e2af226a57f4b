package unnamed

import com.meltato.R

/** Fonts of the app's resources. */
object FontResources {
    /** Monospaced digits for times. */
    val monoFont: Int = R.font.timer_font
}
