/*
 * Maps every item to null, so no item gets a key.
 */
package com.meltato.ui.athlete

object StatisticsCompetitionRecordNoKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? = null
}
