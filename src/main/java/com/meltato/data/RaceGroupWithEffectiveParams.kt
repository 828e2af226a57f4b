package com.meltato.data

/**
 * Группа вместе с эффективными параметрами дистанции, кругов и интервала.
 */
data class RaceGroupWithEffectiveParams(
    val group: RaceGroup,
    val effectiveDistance: Int,
    val effectiveLaps: Int,
    val effectiveInterval: Int,
)
