/*
 * Maps a list index to the key computed for that item.
 */
package com.meltato.ui.sharedflow

class ItemKey<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = this.key(this.items[index])
}
