package com.meltato.data;

import unnamed.Continuation;
import unnamed.Flow;

/**
 * Race lookups keyed by long race ids, following the suspend convention.
 */
public interface MainRepository {
    Object deleteRace(Race race, Continuation continuation);

    Flow getAllRaces();

    Object getParticipantsForRace(long raceId, Continuation continuation);

    Object getRaceByIdOnce(long raceId, Continuation continuation);
}
