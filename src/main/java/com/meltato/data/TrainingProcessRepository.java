package com.meltato.data;

import java.util.List;

import unnamed.dhb;

public interface TrainingProcessRepository {
    Object getAthletesByIds(List<Integer> list, dhb $completion);

    /**
     * Looks up the result of one athlete for one lap of one race.
     */
    Object getResultForAthleteInRaceAndLap(long raceId, int athleteId, int lapNumber, dhb $completion);

    Object getResultsForRaceOnce(long raceId, dhb $completion);

    Object insertResult(Result result, dhb $completion);
}
