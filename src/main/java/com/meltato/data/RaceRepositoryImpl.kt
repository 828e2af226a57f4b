/*
 * Serves race data from the DAOs: athletes and groups are exposed as flows, and createRace stores
 * a race stamped with the current time and saved coach name, then its chosen participants.
 */
package com.meltato.data

import java.util.Date

import kotlinx.coroutines.flow.Flow

class RaceRepositoryImpl(
    private val raceDao: RaceDao,
    athleteDao: AthleteDao,
    groupDao: GroupDao,
    private val settingsDao: SettingsDao,
) : RaceRepository {
    override val activeAthletes: Flow<List<Athlete>> = athleteDao.getAllActiveAthletes()
    override val groupsWithAthletes: Flow<List<GroupWithAthletes>> = groupDao.getGroupsWithAthletes()

    override suspend fun createRace(
        name: String,
        type: String,
        distance: Int,
        laps: Int,
        startType: String,
        athleteIds: Set<Int>,
    ): Long {
        // With no saved settings or no coach name, the race gets an empty coach name.
        val coachName = settingsDao.getSettingsOnce()?.coachName ?: ""
        val race = Race(
            name = name,
            type = type,
            creationTime = Date(),
            distance = distance,
            laps = laps,
            startType = startType,
            coachName = coachName,
        )
        // The insert yields the new race id, which every participant row needs, so the race is
        // stored first.
        val raceId = raceDao.insert(race)
        val participants = athleteIds.map { athleteId ->
            RaceParticipant(raceId = raceId, athleteId = athleteId)
        }
        // With no athletes chosen, the race is still created, just without participants.
        if (participants.isNotEmpty()) {
            raceDao.insertParticipants(participants)
        }
        return raceId
    }
}
