package com.meltato.data;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

public interface TrainingProcessRepository {
    Object getAthletesByIdsMap(List<Integer> ids, Continuation<? super Map<Integer, Athlete>> $completion);

    /**
     * Looks up the result of one athlete for one lap of one race.
     */
    Object getResultForAthleteInRaceAndLap(long raceId, int athleteId, int lapNumber, Continuation<? super Result> $completion);

    Object getResultsForRaceOnce(long raceId, Continuation<? super List<Result>> $completion);

    Object insertResult(Result result, Continuation<? super Long> $completion);
}
