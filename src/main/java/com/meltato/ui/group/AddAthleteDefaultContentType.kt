package com.meltato.ui.group

/**
 * Default content type of the add-athlete list: every athlete has the same (null) content type.
 */
object AddAthleteDefaultContentType : (Any?) -> Any? {
    /**
     * Ignores the item: every row reports the same null content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
