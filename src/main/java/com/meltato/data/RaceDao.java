package com.meltato.data;

import java.util.Date;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

/**
 * Race, participant and race-group storage as one contract. Methods taking a Continuation are
 * Kotlin suspend functions seen from Java: they return either the result or the suspended marker.
 * Methods returning Flow give a stream that the implementation updates instead of a single answer.
 * Races and participants are keyed by long raceId, while athletes inside a race are identified by
 * int athleteId.
 */
public interface RaceDao {
    /**
     * Completes with a Long, the stored race's id.
     */
    Object insert(Race race, Continuation<? super Long> continuation);

    Object delete(Race race, Continuation<? super Unit> continuation);

    Flow<List<Race>> getAllRaces();

    Object getRecentRaces(int limit, Continuation<? super List<Race>> continuation);

    Flow<Race> getRaceById(long raceId);

    Object getRaceByIdOnce(long raceId, Continuation<? super Race> continuation);

    /**
     * The date is passed as a long value, not as a Date.
     */
    Object getRaceCountOnDate(long date, Continuation<? super Integer> continuation);

    /**
     * update and updateRace share the same signature and both complete with Unit.
     */
    Object update(Race race, Continuation<? super Unit> continuation);

    Object updateRace(Race race, Continuation<? super Unit> continuation);

    /**
     * Takes the new status together with a start Date in one call.
     */
    Object updateRaceStatus(long raceId, RaceStatus status, Date start, Continuation<? super Unit> continuation);

    Object getFinishedRacesCount(Continuation<? super Integer> continuation);

    Object getActiveRacesCount(Continuation<? super Integer> continuation);

    /**
     * Emits RaceParticipant rows, while getParticipantsForRace emits Athlete objects for the same
     * race id.
     */
    Flow<List<RaceParticipant>> getAllParticipantsForRace(long raceId);

    Object getAllParticipantsWithGroups(long raceId, Continuation<? super List<RaceParticipant>> continuation);

    Object getParticipantsForRaceOnce(long raceId, Continuation<? super List<Athlete>> continuation);

    Flow<List<Athlete>> getParticipantsByStatus(long raceId, ParticipantStatus status);

    /**
     * Targets one participant by the raceId and athleteId pair.
     */
    Object updateParticipantStartNumber(long raceId, int athleteId, int startNumber, Continuation<? super Unit> continuation);

    Object updateParticipantStatus(long raceId, int athleteId, ParticipantStatus status, Continuation<? super Unit> continuation);

    Object insertParticipant(RaceParticipant raceParticipant, Continuation<? super Unit> continuation);

    Object insertParticipants(List<RaceParticipant> list, Continuation<? super Unit> continuation);

    Object deleteParticipant(RaceParticipant raceParticipant, Continuation<? super Unit> continuation);

    Object deleteParticipantsForRace(long raceId, Continuation<? super Unit> continuation);

    Object deleteParticipantsForGroup(long raceId, long groupId, Continuation<? super Unit> continuation);

    Flow<List<Athlete>> getParticipantsForRace(long raceId);

    Object getParticipantsForGroup(long raceId, long groupId, Continuation<? super List<Athlete>> continuation);

    /**
     * Completes with an Integer rather than a boolean.
     */
    Object isAthleteInRace(long raceId, int athleteId, Continuation<? super Integer> continuation);

    /**
     * One RaceParticipantCount per entry, for every race in a single call.
     */
    Object getParticipantCountsForAllRaces(Continuation<? super List<RaceParticipantCount>> continuation);

    /**
     * Completes with the new group's Long id, as insert does for races.
     */
    Object insertGroup(RaceGroup raceGroup, Continuation<? super Long> continuation);

    Object deleteGroup(RaceGroup raceGroup, Continuation<? super Unit> continuation);

    Object updateGroup(RaceGroup raceGroup, Continuation<? super Unit> continuation);

    Flow<List<RaceGroup>> getGroupsForRace(long raceId);

    Object deleteAllRaces(Continuation<? super Unit> continuation);

    Object deleteGroupsForRace(long raceId, Continuation<? super Unit> continuation);
}
