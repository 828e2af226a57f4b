package com.meltato.data

enum class BeepMode { FIVE_BEEPS, ONE_BEEP, DISABLED }
