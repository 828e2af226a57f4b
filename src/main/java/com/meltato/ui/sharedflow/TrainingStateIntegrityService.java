package com.meltato.ui.sharedflow;

import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import com.meltato.data.Race;
import com.meltato.data.RaceParticipant;
import com.meltato.data.RaceStatus;
import com.meltato.data.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.ResultKt;

@StabilityInferred(parameters = 1)
public final class TrainingStateIntegrityService {
    public static final int $stable = 0;

    /**
     * Returns false only when an in-progress race has no actual start time, a lap number is below
     * -2, or a check throws. Other findings are only logged as warnings.
     */
    public final boolean validateRaceDataIntegrity(Race race, List<RaceParticipant> participantsWithTimes, List<Result> times) {
        try {
            if (race.getStatus() == RaceStatus.FINISHED && times.isEmpty()) {
                Log.w("TrainingProcessVM", "Validation warning: finished race without results");
            }
            if (race.getStatus() == RaceStatus.IN_PROGRESS && race.getActualStartTime() == null) {
                Log.e("TrainingProcessVM", "Validation failed: IN_PROGRESS without actualStartTime");
                return false;
            }
            if (participantsWithTimes.isEmpty()) {
                Log.w("TrainingProcessVM", "Validation warning: race has no participants id=" + race.getId());
            }
            List<Result> list = times;
            List<Result> arrayList = new ArrayList<>();
            for (Result obj : list) {
                // Laps from -2 upward are accepted. For example, laps [-2, 0, 3] pass, while [-3,
                // 1] fails with "invalid lap numbers [-3]".
                if (((Result) obj).getLap() < -2) {
                    arrayList.add(obj);
                }
            }
            List arrayList2 = new ArrayList();
            for (Result result : arrayList) {
                arrayList2.add(Integer.valueOf(result.getLap()));
            }
            List invalidLapNumbers = arrayList2;
            if (!invalidLapNumbers.isEmpty()) {
                Log.e("TrainingProcessVM", "Validation failed: invalid lap numbers " + invalidLapNumbers);
                return false;
            }
            List<Result> list2 = times;
            List arrayList3 = new ArrayList();
            for (Object obj2 : list2) {
                Result result2 = (Result) obj2;
                // Negative times count only on laps 1 and above; entries on laps -2 to 0 are not
                // checked here, and this only warns.
                if (result2.getTime() < 0 && result2.getLap() >= 1) {
                    arrayList3.add(obj2);
                }
            }
            if (!((List) arrayList3).isEmpty()) {
                Log.w("TrainingProcessVM", "Validation warning: negative times count=" + ((List) arrayList3).size());
            }
            race.getId();
            RaceStatus status = race.getStatus();
            participantsWithTimes.size();
            times.size();
            Objects.toString(status);
            return true;
        } catch (Exception e) {
            Log.e("TrainingProcessVM", "Validation error", e);
            return false;
        }
    }

    public final void forceSaveRaceState(Race race) {
        // A null race is ignored. Otherwise this only writes a debug log line with the id and
        // status, and any failure from logging is swallowed.
        if (race != null) {
            try {
                kotlin.Result.Companion companion = kotlin.Result.Companion;
                Object outcome = (Log.d("TrainingProcessVM", "Race state saved id=" + race.getId() + " status=" + race.getStatus()));
                return;
            } catch (Throwable th) {
                try {
                    kotlin.Result.Companion companion = kotlin.Result.Companion;
                    Object outcome = ResultKt.createFailure(th);
                    return;
                } catch (Exception e) {
                    try {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                        Object outcome = (Log.e("TrainingProcessVM", "Race state save error", e));
                        return;
                    } catch (Throwable th2) {
                        kotlin.Result.Companion companion = kotlin.Result.Companion;
                        Object outcome = ResultKt.createFailure(th2);
                        return;
                    }
                }
            }
        }
    }
}
