package com.meltato.data.importexport

import com.meltato.data.Athlete

/**
 * The outcome of reading one line or row of an import file.
 */
sealed class LineProcessResult {
    data class Success(val athlete: Athlete) : LineProcessResult()

    data class Error(val message: String) : LineProcessResult()

    object EmptyLine : LineProcessResult()
}
