/*
 * Holds the app's navigation route strings along with builders that fill in their arguments. The
 * constants are base route names. Each builder appends a Long id after a slash as one path
 * segment, and the results builder also adds a source query parameter that defaults to
 * SOURCE_MAIN.
 */
package com.meltato.ui.navigation

/**
 * Навигационные маршруты приложения
 */
object Routes {
    // Основные экраны
    const val TRAINING_PROCESS = "training_process"
    const val STAGING_SCREEN = "staging_screen"
    const val PERSONNEL_DETAILS = "personnel_details"
    const val HISTORY = "history"
    const val ACTIVE_RACE = "active_race"
    const val WAITING_FOR_START = "waiting_for_start"
    const val RACE_SETUP = "race_setup" // Экран настройки заезда
    const val PAYMENT = "payment"
    const val SUBSCRIPTION_MANAGEMENT = "subscription_management"
    
    // Экраны создания заездов
    const val CREATE_MASS_START = "create_mass_start"
    const val CREATE_SPLIT_START = "create_split_start"
    
    // Экраны редактирования заездов
    const val EDIT_MASS_START = "edit_mass_start"
    const val EDIT_SPLIT_START = "edit_split_start"
    const val EDIT_SHARED_FLOW = "edit_shared_flow"
    
    // Экраны карточек заездов
    const val SHARED_FLOW_CARD = "shared_flow_card"
    const val MASS_START_CARD = "mass_start_card"
    const val SPLIT_START_CARD = "split_start_card"
    
    // Экран результатов
    const val SHARED_FLOW_RESULTS = "shared_flow_results"
    
    // Источники навигации для экрана результатов
    const val SOURCE_MAIN = "main"
    /**
     * This is the same text as HISTORY, and it is used as a query value: sharedFlowResults(5,
     * SOURCE_HISTORY) gives "shared_flow_results/5?source=history".
     */
    const val SOURCE_HISTORY = "history"
    
    // Параметры для передачи данных
    fun trainingProcess(trainingId: Long) = "$TRAINING_PROCESS/$trainingId"
    /**
     * The training builders all share one shape: stagingScreen(7) gives "staging_screen/7".
     */
    fun stagingScreen(trainingId: Long) = "$STAGING_SCREEN/$trainingId"
    fun activeRace(trainingId: Long) = "$ACTIVE_RACE/$trainingId"
    fun waitingForStart(trainingId: Long) = "$WAITING_FOR_START/$trainingId"
    
    // Редактирование заездов
    fun editMassStart(raceId: Long) = "$EDIT_MASS_START/$raceId"
    /**
     * Race ids are added the same way, as a single path segment: editSplitStart(12) gives
     * "edit_split_start/12".
     */
    fun editSplitStart(raceId: Long) = "$EDIT_SPLIT_START/$raceId"
    fun editSharedFlow(raceId: Long) = "$EDIT_SHARED_FLOW/$raceId"
    
    // Карточки заездов
    fun sharedFlowCard(raceId: Long) = "$SHARED_FLOW_CARD/$raceId"
    fun massStartCard(raceId: Long) = "$MASS_START_CARD/$raceId"
    fun splitStartCard(raceId: Long) = "$SPLIT_START_CARD/$raceId"
    
    // Экран результатов с параметром источника
    fun sharedFlowResults(raceId: Long, source: String = SOURCE_MAIN) = "$SHARED_FLOW_RESULTS/$raceId?source=$source"
}
