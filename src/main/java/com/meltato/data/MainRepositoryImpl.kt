/*
 * Serves races and their participants by delegating to RaceDao and AthleteDao;
 * getParticipantsForRace loads participant rows, fetches their athletes in one batch lookup, then
 * joins the two.
 */
package com.meltato.data

import kotlinx.coroutines.flow.Flow

class MainRepositoryImpl(private val raceDao: RaceDao, private val athleteDao: AthleteDao) : MainRepository {
    override val allRaces: Flow<List<Race>> = raceDao.getAllRaces()

    override suspend fun deleteRace(race: Race) {
        raceDao.delete(race)
    }

    override suspend fun getParticipantsForRace(raceId: Long): List<Pair<Athlete, Int?>> {
        val participants = raceDao.getAllParticipantsWithGroups(raceId)
        val athleteIds = participants.map { it.athleteId }
        val athletesMap = athleteDao.getAthletesByIdsMap(athleteIds)

        // Rows whose athlete is absent from the map are dropped, and a null start number sorts as
        // 0, so start numbers null, 2, 1 come out as null, 1, 2.
        return participants.mapNotNull { participant ->
            athletesMap[participant.athleteId]?.let { athlete ->
                Pair(athlete, participant.startNumber)
            }
        }.sortedBy { it.second ?: 0 }
    }

    override suspend fun getRaceByIdOnce(id: Long): Race? = raceDao.getRaceByIdOnce(id)
}
