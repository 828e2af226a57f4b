package com.meltato.data.statistics

import java.util.Date

/**
 * Punto de progreso de rendimiento
 */
 data class ProgressPoint(
    val date: Date,
    val value: Double,
    val metricType: MetricType,
)
