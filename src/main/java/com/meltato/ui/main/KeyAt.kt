/*
 * Turns a per-item key function into a lookup by list index, so each row key comes from its race
 * and participants pair.
 */
package com.meltato.ui.main

import com.meltato.data.Race
import com.meltato.data.RaceParticipant

internal class KeyAt(val key: Function1<Pair<Race, List<RaceParticipant>>, Any>, val items: List<Pair<Race, List<RaceParticipant>>>) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key(items[index])
}
