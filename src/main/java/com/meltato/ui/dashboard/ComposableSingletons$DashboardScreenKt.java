/*
 * Holds two composable lambdas for lazy-list items, each built once when the class loads, that
 * draw a bold fixed heading. One lambda uses the theme's headlineMedium style and the other
 * titleLarge. The getters return the shared instances, so each list item reuses the same lambda.
 */
package com.meltato.ui.dashboard;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

import unnamed.Function3;
import unnamed.Unit;

public final class ComposableSingletons$DashboardScreenKt {
    /**
     * Forwards to dashboardTitle after casting the scope to LazyItemScope, so the lambda only fits
     * lazy-list item content.
     */
    private static Function3 lambda$904967440 = ComposableLambdaKt.composableLambdaInstance(904967440, false,
            (Function3) (scope, composer, changed) -> dashboardTitle((LazyItemScope) scope, (Composer) composer,
                    (Integer) changed));
    private static Function3 lambda$1597333589 = ComposableLambdaKt.composableLambdaInstance(1597333589, false,
            (Function3) (scope, composer, changed) -> upcomingEventsTitle((LazyItemScope) scope, (Composer) composer,
                    (Integer) changed));
    public static final ComposableSingletons$DashboardScreenKt INSTANCE = new ComposableSingletons$DashboardScreenKt();
    
    private ComposableSingletons$DashboardScreenKt() {
        super();
    }

    public static Unit upcomingEventsTitle(LazyItemScope scope, Composer composer, int changed) {
        // With changed = 16 the masked value is 16 and the composer may skip. With changed = 0 or
        // 17 the body runs.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1597333589, changed, -1,
                        "com.meltato.ui.dashboard.ComposableSingletons$DashboardScreenKt.lambda$1597333589.<anonymous> (DashboardScreen.kt:156)");
            }
            // The style is read from MaterialTheme during composition, so it follows whatever
            // typography the enclosing theme provides.
            TextStyle titleLarge = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleLarge();
            // The bold weight is passed separately and overrides the weight in titleLarge, while
            // the rest of that style still applies.
            TextKt.Text_Nvy7gAk("\u0411\u043b\u0438\u0436\u0430\u0439\u0448\u0438\u0435 \u0441\u043e\u0431\u044b\u0442\u0438\u044f",
                    null, 0L, null, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, titleLarge, composer, 1572870, 0, 131006);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the earlier text in place. Without skipToGroupEnd, the composer's
            // slot position would not move past this group.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit dashboardTitle(LazyItemScope scope, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(904967440, changed, -1,
                        "com.meltato.ui.dashboard.ComposableSingletons$DashboardScreenKt.lambda$904967440.<anonymous> (DashboardScreen.kt:79)");
            }
            // The title uses the larger headlineMedium style, so it stands above the titleLarge
            // heading drawn by upcomingEventsTitle.
            TextStyle headlineMedium = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable)
                    .getHeadlineMedium();
            TextKt.Text_Nvy7gAk("\u0414\u0430\u0448\u0431\u043e\u0440\u0434", null, 0L, null, 0L, null,
                    FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, headlineMedium,
                    composer, 1572870, 0, 131006);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
    
    /**
     * Returns the titleLarge heading lambda, and each call gives the same instance.
     */
    public final Function3 getLambda$1597333589$app() {
        return lambda$1597333589;
    }
    
    public final Function3 getLambda$904967440$app() {
        return lambda$904967440;
    }
}
