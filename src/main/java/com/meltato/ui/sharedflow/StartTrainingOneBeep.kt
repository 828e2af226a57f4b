package com.meltato.ui.sharedflow

import kotlinx.coroutines.delay

private suspend fun TrainingProcessViewModel.startTrainingOneBeep(p: ParticipantProgress, trainingStartTime: Long) {
    val athleteId = p.athlete.id
    // An athlete with no entry in athleteStartTimes gets no beep.
    val personalStartTime = athleteStartTimes.value[athleteId.toLong()] ?: return

    // For the first athlete: the boundary beep from the countdown already covers them — skip.
    if (personalStartTime <= trainingStartTime + 500L) {
        timerTrace("BEEP_SKIP_FIRST_ATHLETE", "mode=ONE_BEEP athleteId=$athleteId startTime=$personalStartTime zeroTime=$trainingStartTime reason=FIRST_ATHLETE_FROM_COUNTDOWN")
        return
    }

    // Single long beep at exactly 1 second before the personal start time.
    val longBeepAt = personalStartTime - 1000L
    timerTrace("ATHLETE_LONG_BEEP_TARGET", "mode=ONE_BEEP athleteId=$athleteId longBeepStartAt=$longBeepAt athleteStartTime=$personalStartTime")
    val waitTime = longBeepAt - currentSynchronizedTime()
    // If the target has already passed, the wait is clamped to zero and the beep plays at once.
    delay(maxOf(0L, waitTime))
    val actualOneBeepNow = currentSynchronizedTime()
    // startDeltaMs is lateness against the target. For a start of 10,000 and an actual time of
    // 9,030, it is 30.
    timerTrace("ATHLETE_LONG_BEEP_ACTUAL", "mode=ONE_BEEP athleteId=$athleteId actualNow=$actualOneBeepNow targetStartAt=$longBeepAt athleteStartTime=$personalStartTime startDeltaMs=${actualOneBeepNow - longBeepAt}")
    playAndVibrate(true) // long beep at start
}
