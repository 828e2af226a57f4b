package com.meltato.data.statistics

/**
 * Datos para gráficos
 */
data class ChartData(
    val labels: List<String>,
    val values: List<Double>,
    val title: String,
    val unit: String,
)
