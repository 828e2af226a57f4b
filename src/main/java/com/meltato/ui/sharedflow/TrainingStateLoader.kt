/*
 * Loads one training by id and keeps the host's state flows and timer in step with its settings,
 * race row, participants and groups. loadTraining combines four flows, using a flow of null or an
 * empty list for any missing repository or DAO, and passes each combined emission to
 * processCombinedData. That method writes to the Host in a fixed order: settings, then race and
 * timer, then groups, then participants.
 */
package com.meltato.ui.sharedflow

import com.meltato.data.Race
import com.meltato.data.RaceDao
import com.meltato.data.RaceGroup
import com.meltato.data.RaceGroupDao
import com.meltato.data.RaceParticipant
import com.meltato.data.RaceStatus
import com.meltato.data.Settings
import com.meltato.data.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Centralizes the loading of training data, settings, and timer synchronization.
 */
class TrainingStateLoader {

    /**
     * Supplies the flows, DAOs and callbacks the loader reads and writes. When the nullable
     * repository or a DAO is absent, its data counts as null or empty.
     */
    interface Host {
        val timerService: TrainingTimerService
        val settingsRepository: SettingsRepository?
        val trainingState: MutableStateFlow<Race?>
        val scheduledOffsetState: MutableStateFlow<Long>
        val isStarted: StateFlow<Boolean>
        val raceGroupsState: MutableStateFlow<List<RaceGroup>>
        val participantsProgressState: MutableStateFlow<List<ParticipantProgress>>
        val raceDao: RaceDao?
        val raceGroupDao: RaceGroupDao?

        fun parseScheduledOffsetMs(scheduledTime: String?): Long
        fun currentSynchronizedTime(): Long
        /** Takes what else the training needs from the settings. */
        fun applySettings(settings: Settings)
        suspend fun processParticipantsData(list: List<RaceParticipant>, raceId: Long)
    }

    /**
     * combine emits nothing until every source has emitted once, and the launched collection runs
     * until scope is cancelled.
     */
    fun loadTraining(trainingId: Long, scope: CoroutineScope, host: Host) {
        scope.launch {
            val settingsFlow = host.settingsRepository?.settings ?: flowOf(null)
            // A deleted race ends its flow with an error: it then counts as no race.
            val raceFlow = host.raceDao?.getRaceById(trainingId)?.catch { emit(null) } ?: flowOf(null)
            val participantsFlow = host.raceDao?.getAllParticipantsForRace(trainingId) ?: flowOf(emptyList())
            val groupsFlow = host.raceGroupDao?.getGroupsForRace(trainingId) ?: flowOf(emptyList())

            combine(settingsFlow, raceFlow, participantsFlow, groupsFlow) { settings, race, participants, groups ->
                processCombinedData(host, settings, race, participants, groups, trainingId)
            }.collect()
        }
    }

    private suspend fun processCombinedData(
        host: Host,
        settings: Settings?,
        race: Race?,
        participants: List<RaceParticipant>,
        groups: List<RaceGroup>,
        trainingId: Long
    ) {
        // Settings are applied first, so the pre-start offset is set before the race state reaches
        // the timer. For example, 10 seconds becomes 10000 ms, computed as a Long.
        if (settings != null) {
            host.timerService.setPreStartOffset(settings.preStartDelaySeconds * 1000L)
            host.applySettings(settings)
        }
        if (race != null) {
            host.trainingState.value = race
            host.scheduledOffsetState.value = host.parseScheduledOffsetMs(race.scheduledTime)
            if (race.status == RaceStatus.IN_PROGRESS) {
                // If the race has no actual start time, the timer starts from the current
                // synchronized time.
                val actualStartMs = race.actualStartTime?.time ?: host.currentSynchronizedTime()
                val currentMs = host.currentSynchronizedTime()
                // Clamp: never start timer with a future timestamp
                val clampedStartMs = if (actualStartMs > currentMs) currentMs else actualStartMs
                // With a start of 10500 ms and a current time of 10000 ms, the timer is given
                // 10000.
                host.timerService.applyRaceState(clampedStartMs, true)
                host.timerService.startRaceTimer(clampedStartMs)
            } else {
                host.timerService.applyRaceState(null, false)
            }
        }
        // An empty group list leaves the stored groups in place instead of clearing them.
        if (groups.isNotEmpty()) {
            host.raceGroupsState.value = groups.sortedBy { it.orderIndex }
        }
        // Once the race has started and progress exists, later participant emissions are skipped,
        // so live progress is not rebuilt from stored rows.
        if (host.participantsProgressState.value.isEmpty() || !host.isStarted.value) {
            if (participants.isNotEmpty()) {
                host.processParticipantsData(participants, trainingId)
            }
        }
    }
}
