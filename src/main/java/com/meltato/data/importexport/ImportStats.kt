/*
 * Mutable tallies of added athletes and gender updates, plus collected error messages.
 */
package com.meltato.data.importexport

data class ImportStats(
    var athletesAdded: Int = 0,
    var genderUpdates: Int = 0,
    val errors: MutableList<String> = mutableListOf()
)
