package com.meltato.ui.athlete

class AthleteItemsKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    /**
     * Looks up the item at p1 and returns its key, so p1 must index items.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
