package com.meltato.data;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

public interface SettingsRepository {
    Object getSettingsOnce(Continuation<? super Settings> $completion);

    /**
     * Observable settings; getSettingsOnce reads the current value a single time.
     */
    Flow<Settings> getSettings();

    Object updateSettings(Settings settings, Continuation<? super Unit> $completion);
}
