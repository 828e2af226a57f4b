/*
 * Maps a list index to the content type computed for that item.
 */
package com.meltato.ui.sharedflow

class ItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = this.contentType(this.items[index])
}
