package com.meltato.data;

import unnamed.dhb;
import unnamed.x9d;

/**
 * Athlete ids are int and race ids are long here. getResultsForRace alone returns an x9d and takes
 * no continuation.
 */
public interface ResultDao {
    Object getBestTimeForAthlete(int athleteId, dhb continuation);

    /**
     * distance and gender are Strings here, while RaceGroup holds distance as an Integer.
     */
    Object getPersonalBest(int athleteId, String distance, String gender, long raceId, dhb continuation);

    Object getRaceCountForAthlete(int athleteId, dhb continuation);

    Object getResultForAthleteInRace(long raceId, int athleteId, dhb continuation);

    Object getResultForAthleteInRaceAndLap(long raceId, int athleteId, int lapNumber, dhb continuation);

    Object getResultsForAthlete(int athleteId, dhb continuation);

    Object getResultsForAthleteInRace(long raceId, int athleteId, dhb continuation);

    x9d getResultsForRace(long raceId);

    Object getResultsForRaceOnce(long raceId, dhb continuation);

    Object insert(Result result, dhb continuation);
}
