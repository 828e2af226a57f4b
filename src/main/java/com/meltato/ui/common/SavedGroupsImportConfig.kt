package com.meltato.ui.common

/**
 * Параметры импорта сохранённых групп из SavedGroupsDialog.
 * distanceUnit — единица дистанции: "M" (метры) или "KM"; startFrom задан только при startType "Начинать с".
 */
data class SavedGroupsImportConfig(
    val distanceText: String,
    val distanceUnit: String,
    val laps: Int,
    val startType: String,
    val startFrom: Int?
)
