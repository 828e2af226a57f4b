/*
 * Exercises the app's Room database directly under Robolectric, without the UI. Before each test,
 * resetDatabaseInstance clears the singleton so that getDatabase builds a new database; after each
 * test, close releases it. Each test then drives one group of DAOs with runBlocking. Results are
 * read both from one-shot suspend queries and from the first emission of Flow queries. The
 * migration test closes Room, edits the file with plain SQLite, and reopens it, so that test
 * depends on the close, reset and reopen order.
 */
package com.meltato.data

import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/**
 * The app's Room database, opened as the app opens it: MeltaToDatabase.getDatabase(context). A plain
 * Application keeps the app's start-up writes out of these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabaseTest {
    /**
     * The same context serves getDatabase and getDatabasePath, so the path checks look at the file
     * Room actually opened.
     */
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var db: MeltaToDatabase

    /**
     * The reset comes before getDatabase so that a fresh database is built rather than the one the
     * previous test closed in close().
     */
    @Before
    fun open() {
        resetDatabaseInstance()
        db = MeltaToDatabase.getDatabase(context)
    }

    /**
     * The migration test reassigns db, so this closes whichever instance the test opened last.
     */
    @After
    fun close() = db.close()

    /**
     * Gender defaults to null, and a null gender matters to the gender-rewrite counts in
     * athletesWriteQueryAndObserve.
     */
    private fun athlete(first: String, last: String, year: Int, gender: String? = null) =
        Athlete(firstName = first, lastName = last, birthYear = year, gender = gender)

    /**
     * Type, distance and lap count are fixed. The creation time defaults to now, but
     * racesParticipantsAndGroups passes a fixed instant so that it can query by date.
     */
    private fun race(name: String, created: Date = Date()) =
        Race(name = name, type = "Бег", distance = 1000, laps = 2, creationTime = created)

    @Test
    fun freshInstallOpensAtVersion4AndPassesValidation() = runBlocking {
        // Room opens the file lazily, so this query first forces creation and schema validation
        // before the version is read.
        db.settingsDao().getSettingsOnce()
        assertEquals(4, db.openHelper.readableDatabase.version)
        assertEquals("meltato_database", context.getDatabasePath("meltato_database").name)
    }

    @Test
    fun version3FileIsMigratedKeepingRows() = runBlocking {
        // A settings row is written so that the migration has an existing row to carry over.
        db.settingsDao().updateSettings(Settings(coachLastName = "Иванов"))
        // Room's handle is closed before plain SQLite rewrites the file underneath it.
        db.close()
        val file = context.getDatabasePath("meltato_database")
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READWRITE).use {
            // Returns the file to the layout the test treats as version 3: the settings table
            // loses both email columns and user_version is set to 3.
            it.execSQL("ALTER TABLE settings DROP COLUMN emailVerified")
            it.execSQL("ALTER TABLE settings DROP COLUMN emailVerificationSentAt")
            it.version = 3
        }
        // Without this reset, getDatabase would hand back the closed instance instead of opening
        // the edited file and running the migration to version 4.
        resetDatabaseInstance()
        db = MeltaToDatabase.getDatabase(context)
        val settings = db.settingsDao().getSettingsOnce()
        assertEquals("Иванов", settings?.coachLastName)
        // The row survives with its surname, and the column the migration added reads false for
        // that old row.
        assertEquals(false, settings?.emailVerified)
        assertEquals(4, db.openHelper.readableDatabase.version)
    }

    @Test
    fun athletesWriteQueryAndObserve() = runBlocking {
        val dao = db.athleteDao()
        // insertAll returns one row id per athlete, and insert returns a Long, hence the toInt for
        // comparisons with Int ids.
        val ids = dao.insertAll(listOf(athlete("Пётр", "Сидоров", 2010, "Муж"), athlete("Анна", "Алексеева", 2011, "Жен")))
        val id = dao.insert(athlete("Иван", "Борисов", 2012)).toInt()
        assertEquals(2, ids.size)
        // The one-shot list comes back ordered by surname: Алексеева, Борисов, Сидоров.
        assertEquals(listOf("Алексеева", "Борисов", "Сидоров"), dao.getAllAthletesOnce().map { it.lastName })
        assertEquals(3, dao.getAthletesCount())

        // Each rewrite touches exactly one row: Пётр's "Муж" in the first call and Анна's "Жен" in
        // the second. Иван's null gender is matched by neither.
        assertEquals(1, dao.updateMaleGender())
        assertEquals(1, dao.updateFemaleGender())
        assertEquals("Ж", dao.getAthleteByIdSuspend(ids[1].toInt())?.gender)

        // Later copies keep this id, so updates and the delete all hit the same row.
        val ivan = dao.getAthleteByIdSuspend(id)!!
        assertEquals(1, dao.updateAthlete(ivan.copy(team = "Динамо")))
        assertEquals("Динамо", dao.findAthleteByFullNameAndYear("Иван", "Борисов", 2012)?.team)
        assertEquals(id, dao.getAthleteByLastNameAndYear("Борисов", 2012)?.id)
        assertEquals(setOf(id, ids[0].toInt()), dao.getAthletesByIdsSuspend(listOf(id, ids[0].toInt())).map { it.id }.toSet())
        assertEquals(listOf(id), dao.getAthletesByIds(listOf(id)).first().map { it.id })
        assertEquals("Борисов", dao.getAthleteById(id).first()?.lastName)

        // Archiving hides Иван from the active query only: the archived query lists just him, and
        // getAllAthletes still returns all 3.
        dao.updateAthlete(ivan.copy(isArchived = true))
        assertEquals(listOf("Алексеева", "Сидоров"), dao.getAllActiveAthletes().first().map { it.lastName })
        assertEquals(listOf(id), dao.getArchivedAthletes().first().map { it.id })
        assertEquals(3, dao.getAllAthletes().first().size)

        // The copy's other fields do not matter here, because Room's @Delete matches rows by
        // primary key.
        dao.delete(ivan)
        assertNull(dao.getAthleteByIdSuspend(id))

        // A Flow query emits again after a write.
        val sizes = async(Dispatchers.IO) { dao.getAllAthletes().take(2).toList().map { it.size } }
        // Gives the collector time to subscribe and receive its first emission of 2 rows. If the
        // insert landed first, the first emission would already be 3, take(2) would wait for an
        // emission that never comes, and the test would hit the timeout.
        Thread.sleep(500)
        dao.insert(athlete("Олег", "Павлов", 2009))
        val emissions = withTimeout(5000) { sizes.await() }
        // The list has 2 rows after Иван's delete (Пётр, Анна) and 3 after Олег is inserted.
        assertEquals(listOf(2, 3), emissions)
    }

    @Test
    fun groupsWithMembers() = runBlocking {
        val athletes = db.athleteDao()
        val groups = db.groupDao()
        val a1 = athletes.insert(athlete("Пётр", "Сидоров", 2010)).toInt()
        val a2 = athletes.insert(athlete("Анна", "Алексеева", 2011)).toInt()
        // Only this insert variant returns the id; the second group's id is never needed.
        val groupId = groups.insertGroupReturningId(Group(name = "Юниоры", creationTime = 1L)).toInt()
        groups.insert(Group(name = "Взрослые", creationTime = 2L))
        // Both athletes are linked to "Юниоры" alone, so "Взрослые" stays empty.
        groups.insertAthleteGroupCrossRefsAll(listOf(AthleteGroupCrossRef(a1, groupId), AthleteGroupCrossRef(a2, groupId)))

        assertEquals(2, groups.getGroupsCount())
        assertEquals(groupId, groups.getGroupByName("Юниоры")?.id)
        val withAthletes = groups.getGroupsWithAthletes().first().first { it.group.id == groupId }
        assertEquals(setOf(a1, a2), withAthletes.athletes.map { it.id }.toSet())
        // This query takes the athlete id as a Long.
        assertEquals(listOf("Юниоры"), groups.getGroupsForAthleteOnce(a1.toLong()).map { it.name })

        // Unlinking a1 leaves a2 as the group's only member, as the next two checks show.
        groups.deleteAthleteGroupCrossRef(a1, groupId)
        assertNull(groups.getAthleteGroupCrossRef(a1, groupId))
        assertEquals(listOf(a2), groups.getGroupWithAthletes(groupId).first().athletes.map { it.id })

        groups.update(Group(id = groupId, name = "Юноши", creationTime = 1L))
        assertEquals("Юноши", groups.getAllGroupsOnce().first { it.id == groupId }.name)
        // The delete goes by the group's id. The following check shows that a2's link row
        // disappears with the group.
        groups.delete(Group(id = groupId, name = "Юноши", creationTime = 1L))
        assertNull(groups.getAthleteGroupCrossRef(a2, groupId))
        assertEquals(listOf("Взрослые"), groups.getAllGroups().first().map { it.name })
    }

    @Test
    fun racesParticipantsAndGroups() = runBlocking {
        val races = db.raceDao()
        val a1 = db.athleteDao().insert(athlete("Пётр", "Сидоров", 2010)).toInt()
        val a2 = db.athleteDao().insert(athlete("Анна", "Алексеева", 2011)).toInt()
        // A fixed instant in milliseconds, so that getRaceCountOnDate can later be asked about
        // this race's day alone.
        val day = Date(1_700_000_000_000)
        val raceId = races.insert(race("Старт", day))
        val other = races.insert(race("Другой"))
        val groupId = db.raceGroupDao().insert(RaceGroup(raceId = raceId, name = "A", orderIndex = 0, intervalBetweenAthletes = 30))
        // a2 joins without a group, so only a1 belongs to group A.
        races.insertParticipants(listOf(RaceParticipant(raceId, a1, groupId = groupId), RaceParticipant(raceId, a2)))

        assertEquals(listOf("A"), db.raceGroupDao().getGroupsForRaceOnce(raceId).map { it.name })
        assertEquals(listOf(a1), db.raceGroupDao().getAthletesInGroup(raceId, groupId).map { it.id })
        // Both participants come back, including a2, who has no group.
        assertEquals(2, races.getAllParticipantsWithGroups(raceId).size)
        // isAthleteInRace returns a count rather than a Boolean; 1 means present.
        assertEquals(1, races.isAthleteInRace(raceId, a1))

        races.updateParticipantStartNumber(raceId, a1, 7)
        races.updateParticipantStatus(raceId, a2, ParticipantStatus.DNS)
        val parts = races.getAllParticipantsForRace(raceId).first().associateBy { it.athleteId }
        assertEquals(7, parts[a1]?.startNumber)
        assertEquals(ParticipantStatus.DNS, parts[a2]?.status)
        assertEquals(listOf(a2), races.getParticipantsByStatus(raceId, ParticipantStatus.DNS).first().map { it.id })
        // The per-race counts include both participants of this race.
        assertEquals(2, races.getParticipantCountsForAllRaces().first { it.raceId == raceId }.count)

        val start = Date(1_700_000_100_000)
        // Sets both the status and the actual start time in one call. The assertions below show
        // that creationTime is left as it was.
        races.updateRaceStatus(raceId, RaceStatus.IN_PROGRESS, start)
        val started = races.getRaceByIdOnce(raceId)!!
        assertEquals(RaceStatus.IN_PROGRESS, started.status)
        assertEquals(start, started.actualStartTime)
        assertEquals(day, started.creationTime)
        // The count is 2: the started race and "Другой", which was never finished, are both
        // active.
        assertEquals(1, races.getActiveRacesCount().toInt() - 1)
        // A full-entity update is used here, unlike the targeted status update above.
        races.update(started.copy(status = RaceStatus.FINISHED))
        assertEquals(1, races.getFinishedRacesCount())
        // Only "Старт" was created on that day; "Другой" took the current time.
        assertEquals(1, races.getRaceCountOnDate(day.time))

        races.delete(races.getRaceByIdOnce(other)!!)
        assertEquals(listOf(raceId), races.getAllRaces().first().map { it.id })
        // After deleting all races, the participant rows for raceId are gone too, as the last
        // check shows.
        races.deleteAllRaces()
        assertTrue(races.getAllRaces().first().isEmpty())
        assertTrue(races.getAllParticipantsWithGroups(raceId).isEmpty())
    }

    @Test
    fun lapResultsPerRaceAndAthlete() = runBlocking {
        val a1 = db.athleteDao().insert(athlete("Пётр", "Сидоров", 2010)).toInt()
        val raceId = db.raceDao().insert(race("Старт"))
        val results = db.resultDao()
        // Only lap 1 carries an absolute time; lap 2 is checked through its lap time.
        results.insert(Result(athleteId = a1, raceId = raceId, lap = 1, time = 61_000, absoluteTime = 5L))
        results.insert(Result(athleteId = a1, raceId = raceId, lap = 2, time = 59_000))

        // The one-shot query orders by lap, giving 1 then 2.
        assertEquals(listOf(1, 2), results.getResultsForRaceOnce(raceId).map { it.lap })
        // The Flow query orders by time instead, so lap 2 (59 000) comes before lap 1 (61 000).
        assertEquals(listOf(59_000L, 61_000L), results.getResultsForRace(raceId).first().map { it.time })
        assertEquals(2, results.getResultsForAthleteInRace(raceId, a1).size)
        assertEquals(59_000L, results.getResultForAthleteInRaceAndLap(raceId, a1, 2)?.time)
        assertEquals(5L, results.getResultForAthleteInRaceAndLap(raceId, a1, 1)?.absoluteTime)
        // Two results in one race count as 1 race for the athlete.
        assertEquals(1, results.getRaceCountForAthlete(a1))
    }

    @Test
    fun singleSettingsRow() = runBlocking {
        val dao = db.settingsDao()
        // The plain Application skips the app's start-up writes, so the table starts with no row.
        assertNull(dao.getSettingsOnce())
        dao.insertOrUpdateSettings(Settings(coachLastName = "Петров", beepMode = "ONE_BEEP"))
        assertEquals("Петров", dao.getSettings().first()?.coachLastName)
        dao.updateSettings(dao.getSettingsOnce()!!.copy(coachFirstName = "Олег"))
        val stored = dao.getSettingsOnce()!!
        // coachName joins the surname and first name with a space: "Петров" + "Олег" gives "Петров
        // Олег".
        assertEquals("Петров Олег", stored.coachName)
        assertEquals("ONE_BEEP", stored.beepMode)
        dao.markWelcomeShown()
        assertTrue(dao.isWelcomeShown())
        dao.markRegistrationComplete()
        assertTrue(dao.isRegistrationComplete())
    }
}

/** Drops the database singleton, so that each test opens its own file. */
fun resetDatabaseInstance() {
    // A companion-object property is stored as a static field of the outer class, so set(null,
    // null) clears it. The next getDatabase call then builds a new database.
    MeltaToDatabase::class.java.getDeclaredField("Instance").apply { isAccessible = true }.set(null, null)
}
