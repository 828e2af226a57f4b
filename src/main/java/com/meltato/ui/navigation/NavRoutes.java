/*
 * Holds the route string for the group edit screen as a constant in a singleton that cannot be
 * instantiated elsewhere.
 */
package com.meltato.ui.navigation;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class NavRoutes {
    public static final NavRoutes INSTANCE = new NavRoutes();
    public static final String EDIT_GROUP_SCREEN = "edit_group_screen";
    public static final int $stable = 0;

    private NavRoutes() {
    }
}
