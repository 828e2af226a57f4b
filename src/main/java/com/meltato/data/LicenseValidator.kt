package com.meltato.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Валидатор лицензий для ограничения функциональности
 */
class LicenseValidator(
    private val settingsRepository: SettingsRepository
) {

    companion object {
        const val FREE_DAILY_LIMIT = 1
        const val FREE_LIMIT = 5
    }

    /**
     * Проверить лимит событий в день
     * @return null если лимит не превышен, иначе текст ошибки
     */
    suspend fun validateDailyLimit(raceDao: RaceDao, dateInMillis: Long): String? = withContext(Dispatchers.IO) {
        // With no saved settings the check passes and no daily limit applies.
        val settings = settingsRepository.getSettingsOnce() ?: return@withContext null
        
        // uppercase() makes the match case-insensitive, so "free" or "Expired" are limited too.
        if (settings.licenseType.uppercase() !in listOf("FREE", "EXPIRED")) {
            return@withContext null // Лимит действует только для FREE и EXPIRED
        }
        
        val count = raceDao.getRaceCountOnDate(dateInMillis)
        // With FREE_DAILY_LIMIT = 1, a single existing race on that date already blocks another.
        if (count >= FREE_DAILY_LIMIT) {
            return@withContext "В бесплатной версии можно создать не более $FREE_DAILY_LIMIT события в день. Активируйте пробную версию на 14 дней без ограничений."
        }
        
        null
    }

    /**
     * Проверить лимит участников
     * @return null если лимит не превышен, иначе текст ошибки
     */
    suspend fun validateParticipantCount(
        currentParticipants: Int,
        newParticipants: Int
    ): String? = withContext(Dispatchers.IO) {
        // Missing settings skip this check as well.
        val settings = settingsRepository.getSettingsOnce() ?: return@withContext null
        
        val totalCount = currentParticipants + newParticipants
        
        // The limit applies to the combined count: 3 current plus 3 new gives 6 and is rejected,
        // while exactly 5 passes.
        if (totalCount > FREE_LIMIT) {
            if (settings.licenseType.uppercase() in listOf("FREE", "EXPIRED")) {
                return@withContext "В бесплатной подписке можно добавить не более $FREE_LIMIT спортсменов. " +
                    "Для увеличения лимита активируйте пробную версию на 14 дней без ограничений."
            }
        }
        
        null
    }
}
