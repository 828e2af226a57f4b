/*
 * Keeps two reusable composable lambdas for the coach registration screen as static fields. Each
 * is wrapped once by composableLambdaInstance under a fixed key and exposed through a getter. One
 * renders nothing, usable where an empty slot is needed. The other is row content for a skip
 * action: an 18 dp info icon, an 8 dp gap, then the label, which reads roughly "Skip — fill in
 * later".
 */
package com.meltato.ui.registration;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import unnamed.Function2;
import unnamed.Function3;
import unnamed.Unit;

public final class ComposableSingletons$CoachRegistrationScreenKt {
    public static final ComposableSingletons$CoachRegistrationScreenKt INSTANCE = new ComposableSingletons$CoachRegistrationScreenKt();

    /**
     * The key given here is the same number that EmptyComposable passes to traceEventStart. The
     * same pairing holds for the row lambda below.
     */
    private static Function2 _lambda$_1508178265 = ComposableLambdaKt.composableLambdaInstance(-1508178265, false,
            (Function2) (composer, changed) -> EmptyComposable((Composer) composer, (Integer) changed));

    private static Function3 _lambda$_1778245148 = ComposableLambdaKt.composableLambdaInstance(-1778245148, false,
            (Function3) (scope, composer, changed) -> SkipRowContent((RowScope) scope, (Composer) composer, (Integer) changed));

    public static final Unit SkipRowContent(RowScope scope, Composer composer, int changed) {
        // Bits 0 and 4 of changed decide whether skipping is allowed. With changed = 16, 16 & 17 =
        // 16, so the first argument is false and the low bit is 0, which lets the composer skip.
        // With changed = 17 or 0, the content is drawn.
        if (!composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Trace start and end are each called only while a trace is in progress, so the pair stays
        // balanced.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1778245148, changed, -1, "com.meltato.ui.registration.ComposableSingletons$CoachRegistrationScreenKt.lambda$-1778245148.<anonymous> (CoachRegistrationScreen.kt:292)");
        }
        ImageVector info = InfoKt.getInfo(Icons.INSTANCE.getDefault());
        Modifier.Companion companion = Modifier.Companion_2;
        // A null content description gives the icon no accessibility label; the text that follows
        // carries the meaning.
        IconKt.Icon_ww6aTOc_2(info, null, SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(18.0F)), 0L, composer, 432, 8);
        SpacerKt.Spacer(SizeKt.width_3ABfNKs(companion, Dp.constructor_impl(8.0F)), composer, 6);
        TextKt.Text_Nvy7gAk("Пропустить — заполнить позже", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
        // Both branches return Unit, so the early return changes nothing beyond ending the trace.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public static final Unit EmptyComposable(Composer composer, int changed) {
        // Here only bits 0 and 1 matter. For example, changed = 2 gives 2 & 3 = 2, which permits
        // skipping.
        if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1508178265, changed, -1, "com.meltato.ui.registration.ComposableSingletons$CoachRegistrationScreenKt.lambda$-1508178265.<anonymous> (CoachRegistrationScreen.kt:84)");
        }
        // Nothing is emitted between the trace calls, so this lambda draws nothing.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    /**
     * Both getters return the same static instances every time, so callers reuse one lambda object
     * for each key.
     */
    public final Function2 getLambda$_1508178265$app() {
        return _lambda$_1508178265;
    }

    public final Function3 getLambda$_1778245148$app() {
        return _lambda$_1778245148;
    }
}
