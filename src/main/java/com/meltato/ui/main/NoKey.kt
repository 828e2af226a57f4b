/*
 * Single shared function object that returns null for any item it is given.
 */
package com.meltato.ui.main

internal object NoKey : Function1<Any?, Nothing?> {
    override operator fun invoke(item: Any?): Nothing? = null
}
