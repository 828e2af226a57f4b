package com.meltato.ui.massstart

import com.meltato.data.RaceGroup

/**
 * Утилита для работы с группами в масс-старте
 */
object MassStartGroupHelper {
    /**
     * Исправляет интервал для групп в масс-старте (устанавливает в 0)
     */
    fun enforceZeroInterval(group: RaceGroup): RaceGroup {
        // Returns a copy; the passed group keeps its original interval.
        return group.copy(intervalBetweenAthletes = 0)
    }
}
