package com.meltato.data;

import unnamed.Continuation;
import unnamed.Flow;

/**
 * Every method taking a Continuation uses the suspend calling convention. Flow methods return a
 * stream instead.
 */
public interface GroupRepository {
    Object addAthleteToGroup(int athleteId, int groupId, Continuation continuation);

    /**
     * Takes only a name. Building the Group from it is left to the implementation.
     */
    Object addGroup(String name, Continuation continuation);

    Object deleteGroup(Group group, Continuation continuation);

    Flow getAllAthletes();

    Flow getGroupsWithAthletes();

    Object removeAthleteFromGroup(int athleteId, int groupId, Continuation continuation);

    Object updateGroup(Group group, Continuation continuation);
}
