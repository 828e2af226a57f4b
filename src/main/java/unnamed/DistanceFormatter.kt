package unnamed

import java.util.Locale

/** Shows a stored distance (metres) in the unit of the settings: "KM" (default) or "M". */
object DistanceFormatter {
    fun format(distance: Int): String = format(distance, "KM")

    fun format(distance: Int, unit: String): String {
        if (unit == "M") return "$distance м"
        val km = distance / 1000.0
        val text = if (distance % 1000 == 0) (distance / 1000).toString() else String.format(Locale.getDefault(), "%.2f", km).trimEnd('0')
        return "$text км"
    }
}
