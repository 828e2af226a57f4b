package com.meltato.data;

import java.util.List;

import unnamed.Continuation;
import unnamed.Flow;

/**
 * Race groups are always scoped by a long race id, and a group by a long group id.
 */
public interface RaceGroupDao {
    Object insert(RaceGroup raceGroup, Continuation continuation);

    Object delete(RaceGroup raceGroup, Continuation continuation);

    Object update(RaceGroup raceGroup, Continuation continuation);

    Object insertAll(List<RaceGroup> list, Continuation continuation);

    Flow getGroupsForRace(long raceId);

    Object getGroupsForRaceOnce(long raceId, Continuation continuation);

    /**
     * Takes the race id as well as the group id, so only athletes of that race are returned.
     */
    Object getAthletesInGroup(long raceId, long groupId, Continuation continuation);

    Object getParticipantsCountInGroup(long raceId, long groupId, Continuation continuation);

    Object getGroupById(long groupId, Continuation continuation);

    Object getGroupsCountForRace(long raceId, Continuation continuation);

    /**
     * Deletes every group of the given race.
     */
    Object deleteAllForRace(long raceId, Continuation continuation);
}
