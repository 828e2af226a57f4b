/*
 * Holds two composable lambdas, each built once when the class loads, that fill a row with an
 * icon, an 8 dp gap and a fixed text label. One lambda uses the play icon and the other the stop
 * icon. Each lambda forwards to a static content method, and the getters hand out the same shared
 * instances. Both methods follow one pattern: a skip check, an optional trace bracket, the
 * drawing, then a Unit return.
 */
package com.meltato.ui.competition;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.PlayArrowKt;
import androidx.compose.material.icons.filled.StopKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import unnamed.Function3;
import unnamed.Unit;

public final class ComposableSingletons$GroupStartScreenKt {
    /**
     * The integer passed first is the same key used in the trace event of startButtonContent,
     * which ties the two together.
     */
    private static Function3 lambda$572733247 = ComposableLambdaKt.composableLambdaInstance(572733247, false,
            (Function3) (scope, composer, changed) -> startButtonContent((RowScope) scope, (Composer) composer,
                    (Integer) changed));
    /**
     * Wraps stopButtonContent, casting the Function3 arguments back to RowScope, Composer and
     * Integer before the call.
     */
    private static Function3 _lambda$_2054936895 = ComposableLambdaKt.composableLambdaInstance(-2054936895, false,
            (Function3) (scope, composer, changed) -> stopButtonContent((RowScope) scope, (Composer) composer,
                    (Integer) changed));
    public static final ComposableSingletons$GroupStartScreenKt INSTANCE = new ComposableSingletons$GroupStartScreenKt();
    
    private ComposableSingletons$GroupStartScreenKt() {
        super();
    }

    public static Unit stopButtonContent(RowScope scope, Composer composer, int changed) {
        // This is the same skip test as in the start content: changed = 16 lets the composer skip,
        // while 1 or 17 forces the body to run.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2054936895, changed, -1,
                        "com.meltato.ui.competition.ComposableSingletons$GroupStartScreenKt.lambda$-2054936895.<anonymous> (GroupStartScreen.kt:80)");
            }
            // A null content description makes the icon decorative, so the text label is left to
            // describe the button.
            IconKt.Icon_ww6aTOc_2(StopKt.getStop(Icons.Filled.INSTANCE), null, null, 0L, composer, 48, 12);
            SpacerKt.Spacer(SizeKt.width_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(8.0F)), composer, 6);
            // The label is a fixed literal, so changing the wording means editing this string
            // directly.
            TextKt.Text_Nvy7gAk("\u041e\u0421\u0422\u0410\u041d\u041e\u0412\u0418\u0422\u042c", null, 0L, null, 0L,
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // On the skip path nothing is drawn, and the composer keeps the previous output by
            // jumping to the group's end.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit startButtonContent(RowScope scope, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(572733247, changed, -1,
                        "com.meltato.ui.competition.ComposableSingletons$GroupStartScreenKt.lambda$572733247.<anonymous> (GroupStartScreen.kt:68)");
            }
            // Only the icon differs from stopButtonContent. The spacing and text calls are
            // identical, so the two contents share one layout.
            IconKt.Icon_ww6aTOc_2(PlayArrowKt.getPlayArrow(Icons.Filled.INSTANCE), null, null, 0L, composer, 48, 12);
            SpacerKt.Spacer(SizeKt.width_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(8.0F)), composer, 6);
            TextKt.Text_Nvy7gAk("\u041d\u0410\u0427\u0410\u0422\u042c \u0421\u0422\u0410\u0420\u0422", null, 0L, null,
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
    
    public final Function3 getLambda$_2054936895$app() {
        return _lambda$_2054936895;
    }
    
    /**
     * Returns the start-button lambda built at class load, and repeated calls give the same
     * instance.
     */
    public final Function3 getLambda$572733247$app() {
        return lambda$572733247;
    }
}
