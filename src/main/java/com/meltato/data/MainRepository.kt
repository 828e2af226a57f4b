package com.meltato.data

import kotlinx.coroutines.flow.Flow

/**
 * Race lookups keyed by long race ids.
 */
interface MainRepository {
    val allRaces: Flow<List<Race>>

    suspend fun deleteRace(race: Race)

    suspend fun getParticipantsForRace(raceId: Long): List<Pair<Athlete, Int?>>

    suspend fun getRaceByIdOnce(id: Long): Race?
}
