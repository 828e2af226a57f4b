package unnamed

/**
 * Переводит введённую дистанцию в целые метры.
 */
object DistanceConverter {
    /**
     * unit "M": text is whole metres. Otherwise text is kilometres with "." or "," as separator,
     * e.g. "12,5" gives 12500. Text that is no number gives null.
     */
    fun parseDistance(text: String, unit: String): Int? {
        val value = text.trim().replace(',', '.')
        return if (unit == "M") {
            value.toIntOrNull()
        } else {
            value.toBigDecimalOrNull()?.movePointRight(3)?.toInt()
        }
    }
}
