package com.meltato.ui.main

import com.meltato.data.Athlete
import com.meltato.data.ParticipantStatus

/**
 * Информация об участнике заезда с его статусом
 */
data class RaceParticipantInfo(
    val athlete: Athlete,
    val status: ParticipantStatus,
    val finishTime: Long? = null,
    val lapTimes: List<LapTime> = emptyList()
)
