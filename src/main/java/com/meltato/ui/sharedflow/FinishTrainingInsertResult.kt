/*
 * Forwards athlete, lap, time and timestamp unchanged to insertResultIfAbsent.
 */
package com.meltato.ui.sharedflow

private suspend fun TrainingProcessViewModel.finishTrainingInsertResult(athleteId: Int, lap: Int, time: Long, timestamp: Long) = insertResultIfAbsent(athleteId, lap, time, timestamp)
