package com.meltato.data.importexport

/**
 * Logging facade for import/export classes.
 */
interface CsvLogger {
    fun d(tag: String, message: String)
    fun w(tag: String, message: String)
    /**
     * The throwable is optional and defaults to null.
     */
    fun e(tag: String, message: String, throwable: Throwable? = null)
}
