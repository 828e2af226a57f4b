package com.meltato.data

import kotlinx.coroutines.flow.Flow

interface GroupRepository {
    val groupsWithAthletes: Flow<List<GroupWithAthletes>>
    val allAthletes: Flow<List<Athlete>>

    suspend fun addAthleteToGroup(athleteId: Int, groupId: Int)

    /**
     * Takes only a name. Building the Group from it is left to the implementation.
     */
    suspend fun addGroup(name: String): Group

    suspend fun deleteGroup(group: Group)

    suspend fun removeAthleteFromGroup(athleteId: Int, groupId: Int)

    suspend fun updateGroup(group: Group)
}
