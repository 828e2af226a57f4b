package com.meltato.ui.athlete

class StatisticsPersonalBestContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Returns the content type of the item at p1, which may be null.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
