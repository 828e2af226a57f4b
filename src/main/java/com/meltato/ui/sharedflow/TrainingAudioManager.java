/*
 * Plays training beeps and lap-tap sounds through the shared TrainingSounds object. It initializes
 * that object with the application on first use and records success in audioInitialized, which
 * release resets.
 */
package com.meltato.ui.sharedflow;

import android.app.Application;

import androidx.compose.runtime.internal.StabilityInferred;

import unnamed.TrainingSounds;

@StabilityInferred(parameters = 0)
public final class TrainingAudioManager {
    public static final int $stable = 8;
    private boolean audioInitialized;
    private final Application application;

    public TrainingAudioManager(Application application) {
        this.application = application;
    }

    /**
     * If init throws, the error is swallowed and the flag stays false. The sound call that follows
     * still runs, and the next play call tries init again.
     */
    private final void ensureAudioInitialized() {
        if (this.audioInitialized) {
            return;
        }
        try {
            TrainingSounds.INSTANCE.init(this.application);
            this.audioInitialized = true;
        } catch (Throwable th) {
        }
    }

    public final void playBeep(boolean useHighTone) {
        ensureAudioInitialized();
        if (useHighTone) {
            TrainingSounds.INSTANCE.playHighBeep();
            return;
        }
        TrainingSounds.INSTANCE.playLowBeep();
    }

    public final void playLapTap() {
        ensureAudioInitialized();
        TrainingSounds.INSTANCE.playLapTap();
    }

    /**
     * Clearing the flag means the next playBeep or playLapTap call runs init again before playing.
     */
    public final void release() {
        TrainingSounds.INSTANCE.release();
        this.audioInitialized = false;
    }
}
