/*
 * Checks a race, its participants and its results for inconsistent state, and logs each finding
 * under the TrainingProcessVM tag. Apart from an exception, only two conditions return false: an
 * in-progress race with no actual start time, and a result with a lap below -2. A finished race
 * without results, an empty participant list and negative times on laps of 1 and up are logged as
 * warnings only. forceSaveRaceState writes just a debug line.
 */
package com.meltato.ui.sharedflow;

import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import com.meltato.data.Race;
import com.meltato.data.RaceParticipant;
import com.meltato.data.RaceStatus;
import com.meltato.data.Result;

import java.util.ArrayList;
import java.util.List;

@StabilityInferred(parameters = 1)
public final class TrainingStateIntegrityService {
    public static final int $stable = 0;

    /**
     * A null race or list raises a NullPointerException inside the try. The catch then logs it and
     * returns false.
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
            List<Result> invalidLaps = new ArrayList<>();
            for (Result result : times) {
                // Laps -2, -1 and 0 pass this check; lap -3 or lower fails the whole validation.
                if (result.getLap() < -2) {
                    invalidLaps.add(result);
                }
            }
            List<Integer> invalidLapNumbers = new ArrayList<>();
            for (Result result : invalidLaps) {
                invalidLapNumbers.add(result.getLap());
            }
            if (!invalidLapNumbers.isEmpty()) {
                Log.e("TrainingProcessVM", "Validation failed: invalid lap numbers " + invalidLapNumbers);
                return false;
            }
            List<Result> negativeTimes = new ArrayList<>();
            for (Result result : times) {
                // Only laps numbered 1 or higher are checked here. A negative time on lap 0 or on
                // a negative lap is never reported.
                if (result.getTime() < 0 && result.getLap() >= 1) {
                    negativeTimes.add(result);
                }
            }
            if (!negativeTimes.isEmpty()) {
                Log.w("TrainingProcessVM", "Validation warning: negative times count=" + negativeTimes.size());
            }
            return true;
        } catch (Exception e) {
            Log.e("TrainingProcessVM", "Validation error", e);
            return false;
        }
    }

    /**
     * Nothing is persisted here despite the log wording. A null race produces no log line.
     */
    public final void forceSaveRaceState(Race race) {
        if (race != null) {
            try {
                Log.d("TrainingProcessVM", "Race state saved id=" + race.getId() + " status=" + race.getStatus());
            } catch (Throwable th) {
            }
        }
    }
}
