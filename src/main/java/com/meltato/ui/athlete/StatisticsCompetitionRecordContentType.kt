package com.meltato.ui.athlete

class StatisticsCompetitionRecordContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Returns the content type of the item at index, which may be null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
