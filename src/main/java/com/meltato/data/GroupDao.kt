package com.meltato.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Groups and their athlete links. The implementation is GroupDao_Impl; the SQL below is the SQL
 * it runs.
 */
@Dao
interface GroupDao {
    /**
     * INSERT OR IGNORE: a group that conflicts with a stored row is skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(group: Group)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(groups: List<Group>)

    /**
     * Returns the new row id, or -1 when the insert was ignored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertGroupReturningId(group: Group): Long

    @Update
    suspend fun update(group: Group)

    @Delete
    suspend fun delete(group: Group)

    @Query("SELECT * FROM `groups` ORDER BY name ASC")
    fun getAllGroups(): Flow<List<Group>>

    @Query("SELECT * FROM `groups` ORDER BY name ASC")
    suspend fun getAllGroupsOnce(): List<Group>

    @Query("SELECT * FROM `groups` WHERE name = :name LIMIT 1")
    suspend fun getGroupByName(name: String): Group?

    @Query("SELECT COUNT(*) FROM `groups`")
    suspend fun getGroupsCount(): Int

    /**
     * Throws IllegalStateException when no group has this id.
     */
    @Transaction
    @Query("SELECT * FROM `groups` WHERE id = :groupId")
    fun getGroupWithAthletes(groupId: Int): Flow<GroupWithAthletes>

    @Transaction
    @Query("SELECT * FROM `groups`")
    fun getGroupsWithAthletes(): Flow<List<GroupWithAthletes>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAthleteGroupCrossRef(crossRef: AthleteGroupCrossRef)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAthleteGroupCrossRefsAll(crossRefs: List<AthleteGroupCrossRef>)

    @Query("DELETE FROM `athlete_group_cross_ref` WHERE athleteId = :athleteId AND groupId = :groupId")
    suspend fun deleteAthleteGroupCrossRef(athleteId: Int, groupId: Int)

    @Query("SELECT * FROM `athlete_group_cross_ref` WHERE athleteId = :athleteId AND groupId = :groupId LIMIT 1")
    suspend fun getAthleteGroupCrossRef(athleteId: Int, groupId: Int): AthleteGroupCrossRef?

    @Transaction
    @Query("SELECT g.* FROM `groups` AS g INNER JOIN `athlete_group_cross_ref` AS ag ON g.id = ag.groupId WHERE ag.athleteId = :athleteId")
    suspend fun getGroupsForAthleteOnce(athleteId: Long): List<Group>
}
