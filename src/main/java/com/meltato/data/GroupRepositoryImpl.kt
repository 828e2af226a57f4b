/*
 * Implements GroupRepository by delegating straight to GroupDao and AthleteDao: the two Flows come
 * from DAO queries, and each suspend method makes exactly one DAO call.
 */
package com.meltato.data

import kotlinx.coroutines.flow.Flow

class GroupRepositoryImpl(
    private val groupDao: GroupDao,
    private val athleteDao: AthleteDao
) : GroupRepository {
    override val groupsWithAthletes: Flow<List<GroupWithAthletes>> = groupDao.getGroupsWithAthletes()
    override val allAthletes: Flow<List<Athlete>> = athleteDao.getAllAthletes()

    override suspend fun addAthleteToGroup(athleteId: Int, groupId: Int) {
        groupDao.insertAthleteGroupCrossRef(AthleteGroupCrossRef(athleteId, groupId))
    }

    override suspend fun addGroup(name: String): Group {
        val newGroup = Group(name = name, creationTime = System.currentTimeMillis())
        // The returned Group still has id 0, because the id assigned on insert is never read back.
        groupDao.insert(newGroup)
        return newGroup
    }

    override suspend fun deleteGroup(group: Group) {
        groupDao.delete(group)
    }

    override suspend fun removeAthleteFromGroup(athleteId: Int, groupId: Int) {
        groupDao.deleteAthleteGroupCrossRef(athleteId, groupId)
    }

    override suspend fun updateGroup(group: Group) {
        groupDao.update(group)
    }
}
