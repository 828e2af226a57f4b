package com.meltato.data

/** The start signal before a start; its name is kept in Settings.beepMode. */
enum class BeepMode {
    FIVE_BEEPS,
    ONE_BEEP,
    DISABLED
}
