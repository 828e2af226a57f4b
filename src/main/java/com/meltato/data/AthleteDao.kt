/*
 * Room data access for the athletes table. Queries that return Flow emit again whenever the table
 * changes, while the suspend variants read or write once inside a coroutine. Lists sort by last
 * name, then first name. Inserts replace on a key conflict and return the row id. Two one-off
 * updates rewrite stored gender labels, and a transaction clears group links and athletes
 * together.
 */
package com.meltato.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface AthleteDao {
    @Query("SELECT * FROM athletes ORDER BY lastName ASC, firstName ASC")
    fun getAllAthletes(): Flow<List<Athlete>>

    @Query("SELECT * FROM athletes WHERE isArchived = 0 ORDER BY isArchived ASC, lastName ASC, firstName ASC")
    fun getAllActiveAthletes(): Flow<List<Athlete>>

    /**
     * One-time snapshot in the same order as getAllAthletes, for callers that don't observe
     * changes.
     */
    @Query("SELECT * FROM athletes ORDER BY lastName ASC, firstName ASC")
    suspend fun getAllAthletesOnce(): List<Athlete>

    /**
     * Rewrites one stored gender label to its short code and returns the number of rows changed, 0
     * if none matched.
     */
    @Query("UPDATE athletes SET gender = 'M' WHERE gender = 'Муж'")
    suspend fun updateMaleGender(): Int

    @Query("UPDATE athletes SET gender = 'Ж' WHERE gender = 'Жен'")
    suspend fun updateFemaleGender(): Int

    /**
     * Emits null while no row has this id.
     */
    @Query("SELECT * FROM athletes WHERE id = :id")
    fun getAthleteById(id: Int): Flow<Athlete?>

    @Query("SELECT * FROM athletes WHERE id = :id")
    suspend fun getAthleteByIdSuspend(id: Int): Athlete?

    @Query("SELECT * FROM athletes WHERE id IN (:ids)")
    suspend fun getAthletesByIdsSuspend(ids: List<Int>): List<Athlete>

    @Query("SELECT * FROM athletes WHERE id IN (:ids)")
    fun getAthletesByIds(ids: List<Int>): Flow<List<Athlete>>

    @Query("SELECT * FROM athletes WHERE isArchived = 1 ORDER BY lastName ASC, firstName ASC")
    fun getArchivedAthletes(): Flow<List<Athlete>>

    /**
     * If several athletes share the last name and year, LIMIT 1 returns just one of them, with no
     * order set.
     */
    @Query("SELECT * FROM athletes WHERE lastName = :lastName AND birthYear = :birthYear LIMIT 1")
    suspend fun getAthleteByLastNameAndYear(lastName: String, birthYear: Int): Athlete?

    @Query("SELECT * FROM athletes WHERE firstName = :firstName AND lastName = :lastName AND birthYear = :birthYear LIMIT 1")
    suspend fun findAthleteByFullNameAndYear(firstName: String, lastName: String, birthYear: Int): Athlete?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(athletes: List<Athlete>): List<Long>

    /**
     * REPLACE deletes an existing row with the same id before inserting, so its cascading links in
     * athlete_group_cross_ref can be removed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(athlete: Athlete): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAthleteReturningId(athlete: Athlete): Long

    @Delete
    suspend fun delete(athlete: Athlete)

    /**
     * Returns the number of rows updated, 0 when no row has this id.
     */
    @Update
    suspend fun updateAthlete(athlete: Athlete): Int

    @Query("SELECT COUNT(*) FROM athletes")
    suspend fun getAthletesCount(): Int

    @Query("DELETE FROM athletes")
    suspend fun deleteAllAthletes()

    @Query("DELETE FROM athlete_group_cross_ref")
    suspend fun deleteAllAthleteGroupCrossRefs()

    /**
     * Both deletes commit or roll back together.
     */
    @Transaction
    suspend fun deleteAllAthletesWithRelations() {
        deleteAllAthleteGroupCrossRefs()
        deleteAllAthletes()
    }
}
