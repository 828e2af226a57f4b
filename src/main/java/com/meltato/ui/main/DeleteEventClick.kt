/*
 * Click handler that first records which race to delete and then raises the flag that shows the
 * confirmation dialog.
 */
package com.meltato.ui.main

import androidx.compose.runtime.MutableState
import com.meltato.data.Race

internal class DeleteEventClick(val race: Race, val eventToDelete: MutableState<Race?>, val showDeleteDialog: MutableState<Boolean>) : () -> Unit {
    override operator fun invoke() {
        eventToDelete.value = race
        showDeleteDialog.value = true
    }
}
