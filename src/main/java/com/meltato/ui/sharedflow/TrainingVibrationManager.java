/*
 * Drives the device's default vibrator for training feedback: an 80 ms pulse on lap taps, which
 * can be switched off, and a 200 ms pulse. The vibrator is looked up once in the constructor. On
 * API 31 (S) and later the lookup goes through VibratorManager, and before that through the older
 * vibrator service. If the lookup fails, the field stays null and every vibrate call does nothing.
 */
package com.meltato.ui.sharedflow;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class TrainingVibrationManager {
    public static final int $stable = 8;
    private final Vibrator vibrator;
    private boolean lapTapClickEnabled;

    /**
     * The instanceof checks turn a missing or unexpected service object into null instead of a
     * ClassCastException. Any Throwable during lookup also leaves the vibrator null.
     */
    public TrainingVibrationManager(Context context) {
        Vibrator defaultVibrator = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Object systemService = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                if (!(systemService instanceof VibratorManager)) {
                    systemService = null;
                }
                VibratorManager vibratorManager = (VibratorManager) systemService;
                defaultVibrator = vibratorManager != null ? vibratorManager.getDefaultVibrator() : null;
            } else {
                Object systemService = context.getSystemService(Context.VIBRATOR_SERVICE);
                if (!(systemService instanceof Vibrator)) {
                    systemService = null;
                }
                defaultVibrator = (Vibrator) systemService;
            }
        } catch (Throwable th) {
            defaultVibrator = null;
        }
        this.vibrator = defaultVibrator;
        // Lap-tap vibration starts enabled.
        this.lapTapClickEnabled = true;
    }

    public final boolean getLapTapClickEnabled() {
        return this.lapTapClickEnabled;
    }

    /**
     * This flag gates only vibrateLapTap; vibrateLong ignores it.
     */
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
            // An 80 ms pulse at the default amplitude. Exceptions from the system are
            // dropped, so vibration errors never reach the caller.
            vibrator.vibrate(VibrationEffect.createOneShot(80L, VibrationEffect.DEFAULT_AMPLITUDE));
        } catch (Exception unused) {
        }
    }

    /**
     * This method is not gated by lapTapClickEnabled. Like the lap tap, it silently does nothing
     * when no vibrator was found, and it drops any exception.
     */
    public final void vibrateLong() {
        try {
            Vibrator vibrator = this.vibrator;
            if (vibrator == null) {
                return;
            }
            vibrator.vibrate(VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE));
        } catch (Exception unused) {
        }
    }
}
