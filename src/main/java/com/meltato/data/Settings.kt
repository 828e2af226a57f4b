package com.meltato.data

/**
 * Глобальные настройки приложения (настройки тренера, звуков, лицензии и т.д.)
 */
data class Settings(
    val id: Int = 1,

    // Настройки тренера
    val coachLastName: String = "",
    val coachFirstName: String = "",
    val coachMiddleName: String = "",
    val coachEmail: String = "",
    val coachPhone: String = "",
    val coachCity: String = "",
    val coachClub: String = "",
    val coachAddress: String = "",
    val coachNotes: String = "",

    // Настройки синхронизации времени (NTP)
    val optimalNtpRequests: Int = 5,

    // Настройки звуков
    val beepMode: String = "FIVE_BEEPS",

    // Настройки отметки по кругу на странице секундомера
    val lapTapClickEnabled: Boolean = true,
    val lapTapBeepEnabled: Boolean = true,

    // Лицензия
    val licenseType: String = "FREE",
    // Тарифный план; пустая строка по умолчанию
    val planCode: String = "",

    // Единицы измерения дистанции, по умолчанию "KM"
    val distanceUnit: String = "KM",

    // Задержка перед стартом в секундах, по умолчанию 15 сек
    val preStartDelaySeconds: Int = 15,

    // Настройки "Протокола нарушений"
    val headJudgeName: String = "", // Ф.И.О. Главного судьи
    val headJudgeContact: String = "", // Контакт Главного судьи
    val headJudgeNotes: String = "", // Данные Главного судьи (примечание)
    val secretaryName: String = "", // Ф.И.О. Секретаря
    val secretaryContact: String = "", // Контакт Секретаря
    val secretaryNotes: String = "", // Данные Секретаря (примечание)

    // Авторизация и регистрация
    val userId: String = "", // ID пользователя
    val registrationComplete: Boolean = false, // Пройдена ли регистрация
    val welcomeShown: Boolean = false, // Показывалось ли приветственное окно
    val installationTimestamp: Long = 0L, // Время установки
    val serverUrl: String = "", // URL сервера

    // Момент истечения Pro-подписки
    val proExpiresAt: String = "",

    // Подтверждена ли почта тренера
    val emailVerified: Boolean = false,
    // Когда было отправлено письмо подтверждения
    val emailVerificationSentAt: Long = 0L
) {
    /** ФИО тренера одной строкой */
    val coachName: String get() = "$coachLastName $coachFirstName $coachMiddleName".trim()
}
