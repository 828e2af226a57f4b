package com.meltato.data

import kotlinx.coroutines.flow.Flow

interface RaceRepository {
    val activeAthletes: Flow<List<Athlete>>
    val groupsWithAthletes: Flow<List<GroupWithAthletes>>

    /**
     * Groups come as a Set, so duplicate values collapse to one.
     */
    suspend fun createRace(name: String, type: String, distance: Int, laps: Int, startType: String, athleteIds: Set<Int>): Long
}
