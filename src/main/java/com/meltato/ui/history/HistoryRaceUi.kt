package com.meltato.ui.history

import com.meltato.data.Race

/** One finished race prepared for display, with its participants already resolved to athletes. */
data class HistoryRaceUi(val race: Race, val participants: List<HistoryParticipantUi>)
