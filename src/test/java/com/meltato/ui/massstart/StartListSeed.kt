/*
 * Lets the mass start tests write athletes, saved groups and mass starts straight into the
 * database and read races and participants back. Each DAO call is wrapped in runBlocking, so a
 * test can use the result on the next line. Reads take the first value of a DAO flow. The file
 * also holds the shared wait timeout and the compose rule extensions waitForText and
 * openMassStartForm, which the tests use to move between screens.
 */
package com.meltato.ui.massstart

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import com.meltato.data.Athlete
import com.meltato.data.AthleteGroupCrossRef
import com.meltato.data.Group
import com.meltato.data.MeltaToDatabase
import com.meltato.data.Race
import com.meltato.data.RaceGroup
import com.meltato.data.RaceParticipant
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.util.Date

/** Test data written straight through the DAOs, as the app would have stored it. */
class StartListSeed(private val db: MeltaToDatabase) {
    /**
     * first() takes the flow's current list once, so the result is a snapshot at the moment of the
     * call.
     */
    fun races(): List<Race> = runBlocking { db.raceDao().getAllRaces().first() }

    fun participants(raceId: Long): List<RaceParticipant> = runBlocking { db.raceDao().getAllParticipantsForRace(raceId).first() }

    fun athletes(vararg names: String): List<Athlete> = runBlocking {
        // Each name is "last first": "Иванов Иван" becomes lastName Иванов, firstName Иван. A name
        // without a space fails the destructuring.
        names.map { full ->
            val (last, first) = full.split(" ")
            val id = db.athleteDao().insert(Athlete(firstName = first, lastName = last, birthYear = 2005))
            // The returned copy carries the inserted id, so tests can match participants back to
            // athletes.
            Athlete(id = id.toInt(), firstName = first, lastName = last, birthYear = 2005)
        }
    }

    fun savedGroup(name: String, members: List<Athlete>) = runBlocking {
        val id = db.groupDao().insertGroupReturningId(Group(name = name, creationTime = 0)).toInt()
        // Links every member to the new group, making it a saved group that the import dialog can
        // offer.
        db.groupDao().insertAthleteGroupCrossRefsAll(members.map { AthleteGroupCrossRef(it.id, id) })
    }

    /** A mass start with its groups (name to numbered athletes) and ungrouped numbered athletes. */
    fun massStart(
        name: String,
        groups: List<Pair<String, List<Athlete>>>,
        ungrouped: List<Athlete> = emptyList()
    ): Long = runBlocking {
        val raceId = db.raceDao().insert(
            Race(name = name, type = "Лыжи", distance = 5000, laps = 1, creationTime = Date(), startType = "Масс-старт")
        )
        // One counter runs through all groups and then the ungrouped athletes: group А with two
        // athletes and group Б with one give 1, 2, 3, and one ungrouped athlete would then get 4.
        var number = 1
        val participants = mutableListOf<RaceParticipant>()
        groups.forEachIndexed { index, (groupName, members) ->
            val groupId = db.raceGroupDao().insert(RaceGroup(raceId = raceId, name = groupName, orderIndex = index))
            members.forEach { participants += RaceParticipant(raceId, it.id, startNumber = number++, groupId = groupId) }
        }
        ungrouped.forEach { participants += RaceParticipant(raceId, it.id, startNumber = number++) }
        // All participants are inserted in one call, after the groups exist, since each grouped
        // participant needs its group id.
        db.raceDao().insertParticipants(participants)
        raceId
    }
}

/** Generous, as the tests share a slow machine. */
const val TIMEOUT = 20_000L

/**
 * Matches the whole text, not a part of it. If the wait fails, it prints the semantics tree before
 * rethrowing, to show what the screen held.
 */
fun AndroidComposeTestRule<*, *>.waitForText(text: String) = try {
    waitUntil(TIMEOUT) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
} catch (e: Throwable) { println("TREE " + onRoot().printToString()); throw e }

/** From the main screen to the form of a new mass start. */
fun AndroidComposeTestRule<*, *>.openMassStartForm() {
    waitForText("Создать масс-старт")
    onNodeWithText("Создать масс-старт").performClick()
    waitForText("Новый масс-старт")
}
