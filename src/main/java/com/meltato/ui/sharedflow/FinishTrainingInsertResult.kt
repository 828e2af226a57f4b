package com.meltato.ui.sharedflow

/**
 * Forwards all four arguments unchanged, in the same order, to insertResultIfAbsent.
 */
private suspend fun TrainingProcessViewModel.finishTrainingInsertResult(trainingId: Int, trainingType: Int, rank: Long, startTime: Long) = insertResultIfAbsent(trainingId, trainingType, rank, startTime)
