package com.meltato.data;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

@StabilityInferred(parameters = 1)
public final class TrainingProcessRepositoryImpl implements TrainingProcessRepository {
    public static final int $stable = 0;

    private final AthleteDao athleteDao;

    private final ResultDao resultDao;

    public TrainingProcessRepositoryImpl(ResultDao resultDao, AthleteDao athleteDao) {
        this.resultDao = resultDao;
        this.athleteDao = athleteDao;
    }

    @Override
    public Object getResultForAthleteInRaceAndLap(long raceId, int athleteId, int lapNumber, Continuation completion) {
        return this.resultDao.getResultForAthleteInRaceAndLap(raceId, athleteId, lapNumber, completion);
    }

    @Override
    public Object insertResult(Result result, Continuation completion) {
        // Results are written with ResultDao.insert. This layer adds no checks before the write.
        return this.resultDao.insert(result, completion);
    }

    @Override
    public Object getAthletesByIdsMap(List<Integer> ids, Continuation<? super Map<Integer, Athlete>> completion) {
        // Athletes are fetched through the AthleteDaoExtensionsKt helper rather than through a
        // method on the DAO itself.
        return AthleteDaoExtensionsKt.getAthletesByIdsMap(this.athleteDao, ids, completion);
    }

    @Override
    public Object getResultsForRaceOnce(long raceId, Continuation completion) {
        return this.resultDao.getResultsForRaceOnce(raceId, completion);
    }
}
