/*
 * Keeps one composable lambda that draws a fixed text label in a row. It is created once and
 * reused, so each composition gets the same instance instead of a new lambda. The getter exposes
 * it, and the lambda forwards to backButtonLabel, which does the drawing and tracing.
 */
package com.meltato.ui.payment;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import unnamed.Function3;
import unnamed.Unit;

public final class ComposableSingletons$PaymentScreenKt {
    public static final ComposableSingletons$PaymentScreenKt INSTANCE = new ComposableSingletons$PaymentScreenKt();
    /**
     * The key 1834732393 ties this lambda to its composition group and matches the key in the
     * trace call below.
     */
    private static Function3<RowScope, Composer, Integer, Unit> lambda$1834732393 = ComposableLambdaKt.composableLambdaInstance(1834732393, false, new Function3() {
        public final Object invoke(Object obj, Object obj2, Object obj3) {
            return ComposableSingletons$PaymentScreenKt.backButtonLabel((RowScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    });

    public static Unit backButtonLabel(RowScope scope, Composer composer, int changed) {
        // The first argument is false only when changed & 17 equals 16. changed = 16 gives 16, so
        // the composer may skip; changed = 17 or 0 gives 17 or 0, so the body runs.
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            // Trace start and end run only while a trace is active, and must stay paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1834732393, changed, -1, "com.meltato.ui.payment.ComposableSingletons$PaymentScreenKt.lambda$1834732393.<anonymous> (PaymentScreen.kt:97)");
            }
            TextKt.Text_Nvy7gAk("Вернуться", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipped, the group still has to be closed, so the composer jumps to its end.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public final Function3<RowScope, Composer, Integer, Unit> getLambda$1834732393$app() {
        return lambda$1834732393;
    }
}
