package com.meltato.data

// Результат круга спортсмена
data class Result(
    val id: Int = 0,
    val athleteId: Int,  // ID спортсмена
    val raceId: Long,    // ID заезда
    val lap: Int,        // Номер круга
    val time: Long,      // Время круга
    val absoluteTime: Long? = null, // Абсолютное время
    val isSyncedToServer: Boolean = false // Флаг синхронизации с сервером
)
