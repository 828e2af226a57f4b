package com.meltato.ui.sharedflow;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Result;
import kotlin.ResultKt;

@StabilityInferred(parameters = 0)
public final class TrainingVibrationManager {
    public static final int $stable = 8;
    private final Vibrator vibrator;
    private boolean lapTapClickEnabled;

    /**
     * Any lookup failure or unexpected service type leaves vibrator null, and every vibrate call
     * then does nothing.
     */
    public TrainingVibrationManager(Context context) {
        Object obj = null;
        try {
            Result.Companion companion = Result.Companion;
            Vibrator defaultVibrator;
            // API 31 and newer reach the default vibrator through VibratorManager; older versions
            // use the vibrator service directly.
            if (Build.VERSION.SDK_INT >= 31) {
                Object systemService = context.getSystemService("vibrator_manager");
                if (!(systemService instanceof VibratorManager)) {
                    systemService = null;
                }
                VibratorManager vibratorManager = (VibratorManager) systemService;
                defaultVibrator = vibratorManager != null ? vibratorManager.getDefaultVibrator() : null;
            } else {
                Object systemService2 = context.getSystemService("vibrator");
                if (!(systemService2 instanceof Vibrator)) {
                    systemService2 = null;
                }
                defaultVibrator = (Vibrator) systemService2;
            }
            obj = defaultVibrator;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = ResultKt.createFailure(th);
        }
        this.vibrator = (Vibrator) (obj instanceof Result.Failure ? null : obj);
        // Lap-tap feedback starts enabled. The flag gates only vibrateLapTap, not vibrateLong.
        this.lapTapClickEnabled = true;
    }

    public final boolean getLapTapClickEnabled() {
        return this.lapTapClickEnabled;
    }

    public final void setLapTapClickEnabled(boolean lapTapClickEnabled) {
        this.lapTapClickEnabled = lapTapClickEnabled;
    }

    public final void vibrateLapTap() {
        if (!this.lapTapClickEnabled) {
            return;
        }
        try {
            Vibrator vibrator = this.vibrator;
            if (vibrator == null) {
                return;
            }
            // An 80 ms pulse at the default amplitude (-1). Exceptions from the system are
            // dropped, so vibration errors never reach the caller.
            vibrator.vibrate(VibrationEffect.createOneShot(80L, -1));
        } catch (Exception unused) {
        }
    }

    public final void vibrateLong() {
        try {
            Vibrator vibrator = this.vibrator;
            if (vibrator == null) {
                return;
            }
            // A 200 ms pulse, longer than the lap tap, with the same silent handling of a missing
            // vibrator or system errors.
            vibrator.vibrate(VibrationEffect.createOneShot(200L, -1));
        } catch (Exception unused) {
        }
    }
}
