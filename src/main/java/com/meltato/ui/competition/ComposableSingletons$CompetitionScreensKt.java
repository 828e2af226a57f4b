/*
 * Holds one composable lambda, built once when the class loads, that draws a single fixed text
 * label inside a row scope. The lambda forwards to backLabel, and the getter hands the same shared
 * instance to every caller.
 */
package com.meltato.ui.competition;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import unnamed.Function3;
import unnamed.Unit;

public final class ComposableSingletons$CompetitionScreensKt {
    private static Function3 _lambda$_1363607260 = ComposableLambdaKt.composableLambdaInstance(-1363607260, false,
            (Function3) (scope, composer, changed) -> backLabel((RowScope) scope, (Composer) composer,
                    (Integer) changed));
    public static final ComposableSingletons$CompetitionScreensKt INSTANCE = new ComposableSingletons$CompetitionScreensKt();
    
    private ComposableSingletons$CompetitionScreensKt() {
        super();
    }

    public static Unit backLabel(RowScope scope, Composer composer, int changed) {
        // With changed = 16 the masked value equals 16, the first argument is false, and the
        // composer may skip. With changed = 0 or 17 the first argument is true and the body runs.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1363607260, changed, -1,
                        "com.meltato.ui.competition.ComposableSingletons$CompetitionScreensKt.lambda$-1363607260.<anonymous> (CompetitionScreens.kt:72)");
            }
            TextKt.Text_Nvy7gAk("\u041d\u0430\u0437\u0430\u0434", null, 0L, null, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // On the skip path nothing is drawn, and jumping to the group's end keeps the previous
            // output in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
    
    public final Function3 getLambda$_1363607260$app() {
        return _lambda$_1363607260;
    }
}
