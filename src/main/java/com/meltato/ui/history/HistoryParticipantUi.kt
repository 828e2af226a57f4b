package com.meltato.ui.history

import com.meltato.data.Athlete

/** One participant row inside a finished race: the athlete plus their start number. */
data class HistoryParticipantUi(val athlete: Athlete, val startNumber: Int?)
