/*
 * Orders LapTime entries by ascending lap number, lower laps first.
 */
package com.meltato.ui.sharedflow

private class ProcessParticipantsLapComparator : Comparator<LapTime> {
                            override fun compare(a: LapTime, b: LapTime): Int = compareValues(a.lap, b.lap)
                        }
