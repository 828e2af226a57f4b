package com.meltato.data;

import unnamed.dhb;
import unnamed.x9d;

public interface SettingsRepository {
    Object getSettingsOnce(dhb $completion);

    /**
     * Observable settings; getSettingsOnce reads the current value a single time.
     */
    x9d getSettings();

    Object updateSettings(Settings settings, dhb $completion);
}
