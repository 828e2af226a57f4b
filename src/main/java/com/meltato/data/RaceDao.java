package com.meltato.data;

import java.util.Date;
import java.util.List;

import unnamed.Continuation;
import unnamed.Flow;

/**
 * Continuation methods follow the suspend convention. Flow methods return streams instead.
 */
public interface RaceDao {
    Object insert(Race race, Continuation continuation);

    Object delete(Race race, Continuation continuation);

    Flow getAllRaces();

    Object getRecentRaces(int limit, Continuation continuation);

    Flow getRaceById(long raceId);

    Object getRaceByIdOnce(long raceId, Continuation continuation);

    /**
     * The date is passed as a long rather than a Date.
     */
    Object getRaceCountOnDate(long date, Continuation continuation);

    Object update(Race race, Continuation continuation);

    Object updateRace(Race race, Continuation continuation);

    /**
     * Sets the race status and its start time in one call.
     */
    Object updateRaceStatus(long raceId, RaceStatus status, Date start, Continuation continuation);

    Object getFinishedRacesCount(Continuation continuation);

    Object getActiveRacesCount(Continuation continuation);

    Flow getAllParticipantsForRace(long raceId);

    Object getAllParticipantsWithGroups(long raceId, Continuation continuation);

    Object getParticipantsForRaceOnce(long raceId, Continuation continuation);

    Flow getParticipantsByStatus(long raceId, ParticipantStatus status);

    /**
     * A participant is addressed by race id plus athlete id, with no participant id of its own.
     */
    Object updateParticipantStartNumber(long raceId, int athleteId, int startNumber, Continuation continuation);

    Object updateParticipantStatus(long raceId, int athleteId, ParticipantStatus status, Continuation continuation);

    Object insertParticipant(RaceParticipant raceParticipant, Continuation continuation);

    Object insertParticipants(List<RaceParticipant> list, Continuation continuation);

    Object deleteParticipant(RaceParticipant raceParticipant, Continuation continuation);

    Object deleteParticipantsForRace(long raceId, Continuation continuation);

    /**
     * Needs both ids, so only the given race's participants in that group are deleted.
     */
    Object deleteParticipantsForGroup(long raceId, long groupId, Continuation continuation);

    Flow getParticipantsForRace(long raceId);

    Object getParticipantsForGroup(long raceId, long groupId, Continuation continuation);

    Object isAthleteInRace(long raceId, int athleteId, Continuation continuation);

    Object getParticipantCountsForAllRaces(Continuation continuation);

    Object insertGroup(RaceGroup raceGroup, Continuation continuation);

    Object deleteGroup(RaceGroup raceGroup, Continuation continuation);

    Object updateGroup(RaceGroup raceGroup, Continuation continuation);

    Flow getGroupsForRace(long raceId);

    /**
     * Removes every race, not just the races of one date or status.
     */
    Object deleteAllRaces(Continuation continuation);

    Object deleteGroupsForRace(long raceId, Continuation continuation);
}
