/*
 * Click handler that passes the captured race's id to the navigation callback.
 */
package com.meltato.ui.main

import com.meltato.data.Race

internal class NavigateToEventClick(val onNavigateToEvent: (Long) -> Unit, val race: Race) : () -> Unit {
    override operator fun invoke() {
        onNavigateToEvent(race.id)
    }
}
