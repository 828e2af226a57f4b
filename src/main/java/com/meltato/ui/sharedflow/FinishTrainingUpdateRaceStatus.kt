/*
 * Sets a race's status and date through raceDao, and does nothing when raceDao is null.
 */
package com.meltato.ui.sharedflow

import com.meltato.data.RaceStatus
import java.util.Date

private suspend fun TrainingProcessViewModel.finishTrainingUpdateRaceStatus(id: Long, status: RaceStatus, date: Date) {
    raceDao?.updateRaceStatus(id, status, date)
}
