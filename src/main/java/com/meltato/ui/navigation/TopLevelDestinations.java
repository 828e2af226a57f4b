/*
 * Keeps the route names of the participants, competitions and settings destinations as string
 * constants; the private constructor leaves INSTANCE as the only object. Routes match by string
 * value, so a changed constant changes the route.
 */
package com.meltato.ui.navigation;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class TopLevelDestinations {
    public static final TopLevelDestinations INSTANCE = new TopLevelDestinations();
    public static final String PARTICIPANTS = "participants";
    public static final String COMPETITIONS = "competitions";
    public static final String SETTINGS = "settings";
    public static final int $stable = 0;

    private TopLevelDestinations() {
    }
}
