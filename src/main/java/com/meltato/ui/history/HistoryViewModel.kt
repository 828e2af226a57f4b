package com.meltato.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.data.AthleteDao
import com.meltato.data.RaceDao
import com.meltato.data.RaceParticipant
import com.meltato.data.RaceStatus
import com.meltato.data.getAthletesByIdsMap
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Exposes the list of finished races, newest first, each with its participants resolved to
 * athletes and ordered by start number (participants without one last, ties by athlete id).
 *
 * Races are loaded concurrently inside a [coroutineScope]; participants whose athlete cannot be
 * found are skipped. Starts with an empty list.
 */
class HistoryViewModel(private val raceDao: RaceDao, private val athleteDao: AthleteDao) : ViewModel() {

    /**
     * Upstream stays collected for 5 seconds after the last subscriber leaves, so a brief gap such
     * as a configuration change does not restart the query.
     */
    val finishedRaces: StateFlow<List<HistoryRaceUi>> =
        raceDao.getAllRaces()
            .map { races ->
                coroutineScope {
                    // If any race's load fails, coroutineScope cancels the other loads and the
                    // whole emission fails; awaitAll keeps the newest-first order regardless of
                    // which load finishes first.
                    races
                        .filter { it.status == RaceStatus.FINISHED }
                        .sortedByDescending { it.creationTime }
                        .map { race ->
                            async {
                                val participants = raceDao.getAllParticipantsWithGroups(race.id)
                                val athletesById = athleteDao
                                    .getAthletesByIdsMap(participants.map { it.athleteId })
                                // Null start numbers become Int.MAX_VALUE so they sort last; a
                                // real start number of Int.MAX_VALUE ties with them, and athleteId
                                // breaks the tie.
                                val uiParticipants = participants
                                    .sortedWith(
                                        compareBy<RaceParticipant> { it.startNumber ?: Int.MAX_VALUE }
                                            .thenBy { it.athleteId },
                                    )
                                    .mapNotNull { participant ->
                                        athletesById[participant.athleteId]?.let {
                                            HistoryParticipantUi(it, participant.startNumber)
                                        }
                                    }
                                HistoryRaceUi(race, uiParticipants)
                            }
                        }
                        .awaitAll()
                }
            }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000),
                emptyList(),
            )
}
