package com.meltato.data;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

/**
 * Group storage scoped to a race. Most reads take a raceId, and group lookups also take a long
 * groupId. getGroupsForRace streams updates as a Flow, while getGroupsForRaceOnce returns one
 * snapshot.
 */
public interface RaceGroupDao {
    /**
     * Completes with the stored group's Long id.
     */
    Object insert(RaceGroup raceGroup, Continuation<? super Long> continuation);

    Object delete(RaceGroup raceGroup, Continuation<? super Unit> continuation);

    Object update(RaceGroup raceGroup, Continuation<? super Unit> continuation);

    Object insertAll(List<RaceGroup> list, Continuation<? super Unit> continuation);

    Flow<List<RaceGroup>> getGroupsForRace(long raceId);

    Object getGroupsForRaceOnce(long raceId, Continuation<? super List<RaceGroup>> continuation);

    Object getAthletesInGroup(long raceId, long groupId, Continuation<? super List<Athlete>> continuation);

    /**
     * Completes with an Integer count for one group within one race.
     */
    Object getParticipantsCountInGroup(long raceId, long groupId, Continuation<? super Integer> continuation);

    Object getGroupById(long groupId, Continuation<? super RaceGroup> continuation);

    Object getGroupsCountForRace(long raceId, Continuation<? super Integer> continuation);

    /**
     * Takes only a raceId, so it covers every group of that race.
     */
    Object deleteAllForRace(long raceId, Continuation<? super Unit> continuation);
}
