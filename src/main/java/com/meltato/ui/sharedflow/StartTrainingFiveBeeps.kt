package com.meltato.ui.sharedflow

import kotlinx.coroutines.delay

private suspend fun TrainingProcessViewModel.startTrainingFiveBeeps(p: ParticipantProgress, trainingStartTime: Long) {
    val athleteId = p.athlete.id
    // An athlete with no entry in athleteStartTimes gets no beeps at all.
    val personalStartTime = athleteStartTimes.value[athleteId.toLong()] ?: return

    // For the first athlete: the boundary beep from the countdown already covers them — skip.
    if (personalStartTime <= trainingStartTime + 500L) {
        timerTrace("BEEP_SKIP_FIRST_ATHLETE", "mode=FIVE_BEEPS athleteId=$athleteId startTime=$personalStartTime zeroTime=$trainingStartTime reason=FIRST_ATHLETE_FROM_COUNTDOWN")
        return
    }

    // Wait until 4200 ms before the start (= 3200 + 1000) to begin the 4 short beeps.
    val beepZoneStart = personalStartTime - 4200L
    val waitToBeepZone = beepZoneStart - currentSynchronizedTime()
    // If the zone has already begun, the wait becomes zero and the short beeps start at once.
    delay(maxOf(0L, waitToBeepZone))

    // 4 short beeps, one second apart.
    repeat(4) {
        playAndVibrate(false) // short beep
        // With a start of 10,000, short beeps play at 5,800, 6,800, 7,800 and 8,800. No pause
        // follows the last one, so the loop ends near 8,800, before the long beep's 9,000.
        if (it < 3) delay(1000L)
    }

    // Long beep 1 second before the personal start time, or right away if that moment has passed.
    val longBeepAt = personalStartTime - 1000L
    val waitTimeLong = longBeepAt - currentSynchronizedTime()
    // A wait of zero or less skips the delay.
    if (waitTimeLong > 0) delay(waitTimeLong)
    val actualLongNow = currentSynchronizedTime()
    timerTrace("ATHLETE_LONG_BEEP_ACTUAL", "mode=FIVE_BEEPS athleteId=$athleteId actualNow=$actualLongNow targetStartAt=$longBeepAt athleteStartTime=$personalStartTime startDeltaMs=${actualLongNow - longBeepAt}")
    playAndVibrate(true) // long beep at start
}
