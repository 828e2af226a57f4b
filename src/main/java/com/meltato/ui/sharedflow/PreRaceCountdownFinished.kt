/*
 * Ends the countdown by starting training between two traces, and invokes the callback only after
 * startTrainingInternal returns.
 */
package com.meltato.ui.sharedflow

internal suspend fun TrainingProcessViewModel.preRaceCountdownFinished(onCountdownFinished: () -> Unit) {
    timerTrace("COUNTDOWN_HANDOFF_TO_START")
    startTrainingInternal()
    timerTrace("COUNTDOWN_AFTER_START_TRAINING")
    onCountdownFinished()
}
