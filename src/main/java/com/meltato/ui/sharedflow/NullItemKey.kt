/*
 * A function object that ignores its argument and always returns null.
 */
package com.meltato.ui.sharedflow

object NullItemKey : (Any?) -> Any? {
    override operator fun invoke(item: Any?) = null
}
