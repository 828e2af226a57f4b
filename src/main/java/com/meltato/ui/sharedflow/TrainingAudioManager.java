package com.meltato.ui.sharedflow;

import android.app.Application;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Result;
import kotlin.ResultKt;
import unnamed.TrainingSounds;
import kotlin.Unit;

@StabilityInferred(parameters = 0)
public final class TrainingAudioManager {
    public static final int $stable = 8;
    private boolean audioInitialized;
    private final Application application;

    public TrainingAudioManager(Application application) {
        this.application = application;
    }

    private final void ensureAudioInitialized() {
        if (this.audioInitialized) {
            return;
        }
        // A failing init is caught and discarded with audioInitialized still false, so the next
        // play call tries again.
        try {
            Result.Companion companion = Result.Companion;
            TrainingAudioManager trainingAudioManager = this;
            TrainingSounds.INSTANCE.init(trainingAudioManager.application);
            trainingAudioManager.audioInitialized = true;
            Object outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            Object outcome = ResultKt.createFailure(th);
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

    public final void release() {
        TrainingSounds.INSTANCE.release();
        // Clearing the flag makes the next play call initialize again after a release.
        this.audioInitialized = false;
    }
}
