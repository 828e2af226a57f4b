/*
 * Declares the Result queries and insert as suspending calls seen from Java. Each Object-returning
 * method takes a Continuation typed for its eventual value, a Long, Integer, Result or list of
 * Results, and returns either that value or the suspension marker.
 */
package com.meltato.data;

import kotlin.coroutines.Continuation;
import java.util.List;
import kotlinx.coroutines.flow.Flow;

/**
 * Athlete ids are int and race ids are long here. getResultsForRace alone returns a Flow and takes
 * no continuation.
 */
public interface ResultDao {
    Object getBestTimeForAthlete(int athleteId, Continuation<? super Long> continuation);

    /**
     * distance and gender are Strings here, while RaceGroup stores distance as an Integer, so an
     * Integer distance must be converted to text before this call.
     */
    Object getPersonalBest(int athleteId, String distance, String gender, long raceId, Continuation<? super Long> continuation);

    Object getRaceCountForAthlete(int athleteId, Continuation<? super Integer> continuation);

    Object getResultForAthleteInRace(long raceId, int athleteId, Continuation<? super Result> continuation);

    Object getResultForAthleteInRaceAndLap(long raceId, int athleteId, int lapNumber, Continuation<? super Result> continuation);

    Object getResultsForAthlete(int athleteId, Continuation<? super List<Result>> continuation);

    Object getResultsForAthleteInRace(long raceId, int athleteId, Continuation<? super List<Result>> continuation);

    Flow<List<Result>> getResultsForRace(long raceId);

    Object getResultsForRaceOnce(long raceId, Continuation<? super List<Result>> continuation);

    Object insert(Result result, Continuation<? super Long> continuation);
}
