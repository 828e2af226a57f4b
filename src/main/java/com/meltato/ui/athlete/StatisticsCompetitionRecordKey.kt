package com.meltato.ui.athlete

class StatisticsCompetitionRecordKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Looks up the item at index and returns its key, so index must lie within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
