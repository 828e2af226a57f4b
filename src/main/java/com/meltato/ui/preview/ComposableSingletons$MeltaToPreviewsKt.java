/*
 * Builds the composable bodies behind the preview screens and keeps each one in a static field
 * wrapped by ComposableLambdaKt.composableLambdaInstance under a fixed integer key. The getters
 * return those same instances to the preview functions in MeltaToPreviewsKt. Each body asks
 * shouldExecute whether to run and brackets its work with trace events only while tracing is
 * active. It then renders one screen or card from demo data read from MeltaToPreviewsKt, or else
 * skips to the group end. Screen callbacks are no-op methods that return Unit.INSTANCE, stored
 * through rememberedValue so later runs reuse the stored callback object.
 */
package com.meltato.ui.preview;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.meltato.data.GroupWithAthletes;
import com.meltato.data.statistics.EventType;
import com.meltato.data.statistics.UpcomingEvent;
import com.meltato.ui.components.MeltaToComponentsKt;
import com.meltato.ui.dashboard.DashboardScreenKt;
import com.meltato.ui.group.GroupScreenKt;
import com.meltato.ui.history.HistoryRaceUi;
import com.meltato.ui.history.HistoryScreenKt;
import com.meltato.ui.main.MainWindowKt;

import java.util.Date;
import java.util.List;

import unnamed.Function0;
import unnamed.Function1;
import unnamed.Function2;
import unnamed.Function3;
import unnamed.Pair;
import unnamed.Pairs;
import unnamed.SingletonLists;
import unnamed.Unit;
import unnamed.VarargLists;

public final class ComposableSingletons$MeltaToPreviewsKt {
    /**
     * Single shared instance; the preview functions reach the instance getters through it even
     * though the fields those getters return are static.
     */
    public static final ComposableSingletons$MeltaToPreviewsKt INSTANCE = new ComposableSingletons$MeltaToPreviewsKt();
    /**
     * The key handed to composableLambdaInstance is the same integer the body later passes to
     * traceEventStart, so the stored lambda and its trace events share one identity.
     */
    private static Function2 _lambda$_201668359 = ComposableLambdaKt.composableLambdaInstance(-201668359, false,
            (Function2) (composer, changed) -> mainWindowPreviewContent((Composer) composer, (Integer) changed));
    /**
     * The card body takes a ColumnScope as its first argument, so it is stored as Function3 and
     * can be passed straight to MeltaToCard as its content, while the other bodies are Function2.
     */
    private static Function3 _lambda$_1217334225 = ComposableLambdaKt.composableLambdaInstance(-1217334225, false,
            (Function3) (scope, composer, changed) -> meltaToCardBody((ColumnScope) scope, (Composer) composer, (Integer) changed));
    private static Function2 _lambda$_978620864 = ComposableLambdaKt.composableLambdaInstance(-978620864, false,
            (Function2) (composer, changed) -> meltaToCardPreviewContent((Composer) composer, (Integer) changed));
    private static Function2 _lambda$_248178050 = ComposableLambdaKt.composableLambdaInstance(-248178050, false,
            (Function2) (composer, changed) -> groupItemPreviewContent((Composer) composer, (Integer) changed));
    private static Function2 lambda$1005141250 = ComposableLambdaKt.composableLambdaInstance(1005141250, false,
            (Function2) (composer, changed) -> raceHistoryItemPreviewContent((Composer) composer, (Integer) changed));
    private static Function2 lambda$2029202612 = ComposableLambdaKt.composableLambdaInstance(2029202612, false,
            (Function2) (composer, changed) -> statCardPreviewContent((Composer) composer, (Integer) changed));
    private static Function2 lambda$1331167322 = ComposableLambdaKt.composableLambdaInstance(1331167322, false,
            (Function2) (composer, changed) -> upcomingEventCardPreviewContent((Composer) composer, (Integer) changed));

    /**
     * No-op callbacks like this one ignore any input and only return Unit.INSTANCE, so the
     * previews render the screens without any action being taken when they are invoked.
     */
    public static Unit onGroupItemPrimaryAction() {
        return Unit.INSTANCE;
    }

    public static Unit onMainWindowSecondaryAction() {
        return Unit.INSTANCE;
    }

    /**
     * Renders MainWindow with one demo race and three remembered no-op callbacks; reached through
     * the stored lambda under key -201668359.
     */
    public static Unit mainWindowPreviewContent(Composer composer, int changed) {
        // The low two bits of changed are tested: changed = 2 or 6 gives 2, so the first argument
        // is false, while changed = 0 or 1 makes it true; shouldExecute combines that with changed
        // & 1 to run the body or skip.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-201668359, changed, -1, "com.meltato.ui.preview.ComposableSingletons$MeltaToPreviewsKt.lambda$-201668359.<anonymous> (MeltaToPreviews.kt:70)");
            }
            // One-element list holding a single pair: the shared demo race and a list pairing demo
            // athlete 1 with 11 and demo athlete 2 with 7, the same numbers the history demo uses.
            List races = SingletonLists.listOf(Pairs.of(MeltaToPreviewsKt.demoRace,
                    VarargLists.listOf(new Pair[]{Pairs.of(MeltaToPreviewsKt.demoAthlete1, 11), Pairs.of(MeltaToPreviewsKt.demoAthlete2, 7)})));
            // The preview callbacks do nothing and are remembered once per composition
            Object objRememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (objRememberedValue == companion.getEmpty()) {
                // The three remember blocks read slots in call order, so on each later run every
                // block gets back the callback stored at its own position; reordering them would
                // mismatch stored values and parameters.
                objRememberedValue = (Function0) ComposableSingletons$MeltaToPreviewsKt::onMainWindowPrimaryAction;
                composer.updateRememberedValue(objRememberedValue);
            }
            Function0 function0 = (Function0) objRememberedValue;
            Object objRememberedValue2 = composer.rememberedValue();
            if (objRememberedValue2 == companion.getEmpty()) {
                objRememberedValue2 = (Function0) ComposableSingletons$MeltaToPreviewsKt::onMainWindowSecondaryAction;
                composer.updateRememberedValue(objRememberedValue2);
            }
            Function0 function02 = (Function0) objRememberedValue2;
            Object objRememberedValue3 = composer.rememberedValue();
            if (objRememberedValue3 == companion.getEmpty()) {
                // The boxed argument is cast to Long and unboxed for onRaceSelected, so a null id
                // would throw NullPointerException.
                objRememberedValue3 = (Function1) raceId -> onRaceSelected((Long) raceId);
                composer.updateRememberedValue(objRememberedValue3);
            }
            // MainWindow receives the primary, secondary and race-selected callbacks in that
            // order, then the race list and two fixed strings; the leading null and the two
            // trailing ints are passed unchanged.
            MainWindowKt.MainWindow(null, function0, function02, (Function1) objRememberedValue3, races, "Сергей Иванов", "Бесплатная версия.", composer, 1772982, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves this group's previous output in place, so neither the race list nor
            // the callbacks are rebuilt.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit upcomingEventCardPreviewContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1331167322, changed, -1, "com.meltato.ui.preview.ComposableSingletons$MeltaToPreviewsKt.lambda$1331167322.<anonymous> (MeltaToPreviews.kt:131)");
            }
            // Both the UpcomingEvent and its Date are created anew on each executing run, so the
            // event's date is the current time of that run, unlike the demo race's date fixed at
            // class initialization.
            DashboardScreenKt.UpcomingEventCard(new UpcomingEvent(1L, "Кросс на 5 км", new Date(), EventType.COMPETITION, 18), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Ignores the selected race id; the race list in the main window preview leads nowhere.
     */
    public static Unit onRaceSelected(long raceId) {
        return Unit.INSTANCE;
    }

    public static Unit onRaceHistoryItemClick() {
        return Unit.INSTANCE;
    }

    /**
     * Receives the Integer from the remembered Function1 after unboxing, so a null id throws
     * NullPointerException before this body runs.
     */
    public static Unit onGroupItemSelected(int athleteId) {
        return Unit.INSTANCE;
    }

    public static Unit meltaToCardBody(ColumnScope scope, Composer composer, int changed) {
        // Uses mask 0x11 and compares with 16 instead of the 3-and-2 test of the other bodies:
        // changed = 0x10 masks to 16 and yields false, while changed = 0x11 masks to 0x11 and
        // yields true.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1217334225, changed, -1, "com.meltato.ui.preview.ComposableSingletons$MeltaToPreviewsKt.lambda$-1217334225.<anonymous> (MeltaToPreviews.kt:87)");
            }
            // Only the literal text and the composer carry values specific to this preview; the
            // remaining null, zero and false arguments and the trailing ints are passed as given.
            TextKt.Text_Nvy7gAk("Пример содержимого", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit statCardPreviewContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2029202612, changed, -1, "com.meltato.ui.preview.ComposableSingletons$MeltaToPreviewsKt.lambda$2029202612.<anonymous> (MeltaToPreviews.kt:117)");
            }
            // The tint is read from MaterialTheme's color scheme through the composer at run time,
            // so it follows whatever theme MeltaToTheme supplies around this body; the icon is the
            // default Add icon.
            DashboardScreenKt.StatCard_3f6hBDE("Спортсменов", "24", "из 31 всего", AddKt.getAdd(Icons.INSTANCE.getDefault()), MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnSurface_0d7_KjU(), null, null, composer, 438, 96);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit onGroupItemSecondaryAction() {
        return Unit.INSTANCE;
    }

    public static Unit groupItemPreviewContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-248178050, changed, -1, "com.meltato.ui.preview.ComposableSingletons$MeltaToPreviewsKt.lambda$-248178050.<anonymous> (MeltaToPreviews.kt:96)");
            }
            // The same static group instance is passed on every run, so GroupItem always receives
            // an identical object.
            GroupWithAthletes groupWithAthletes = MeltaToPreviewsKt.demoGroup;
            Object objRememberedValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (objRememberedValue == companion.getEmpty()) {
                // The boxed argument is cast to Integer and unboxed for onGroupItemSelected, so a
                // null id throws NullPointerException.
                objRememberedValue = (Function1) athleteId -> onGroupItemSelected((Integer) athleteId);
                composer.updateRememberedValue(objRememberedValue);
            }
            Function1 function1 = (Function1) objRememberedValue;
            Object objRememberedValue2 = composer.rememberedValue();
            if (objRememberedValue2 == companion.getEmpty()) {
                objRememberedValue2 = (Function0) ComposableSingletons$MeltaToPreviewsKt::onGroupItemPrimaryAction;
                composer.updateRememberedValue(objRememberedValue2);
            }
            Function0 function0 = (Function0) objRememberedValue2;
            Object objRememberedValue3 = composer.rememberedValue();
            if (objRememberedValue3 == companion.getEmpty()) {
                objRememberedValue3 = (Function0) ComposableSingletons$MeltaToPreviewsKt::onGroupItemSecondaryAction;
                composer.updateRememberedValue(objRememberedValue3);
            }
            // GroupItem receives the group, the athlete-selected callback, then the primary and
            // secondary no-op actions, each taken from its own remembered slot.
            GroupScreenKt.GroupItem(groupWithAthletes, function1, function0, (Function0) objRememberedValue3, composer, 3504);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit onMainWindowPrimaryAction() {
        return Unit.INSTANCE;
    }

    public static Unit meltaToCardPreviewContent(Composer composer, int changed) {
        // Same low-two-bits test as the other body methods; changed = 2 leads to the skip branch.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-978620864, changed, -1, "com.meltato.ui.preview.ComposableSingletons$MeltaToPreviewsKt.lambda$-978620864.<anonymous> (MeltaToPreviews.kt:86)");
            }
            // Passes the stored card body rather than a new lambda, so MeltaToCard receives the
            // same content instance on every run.
            MeltaToComponentsKt.MeltaToCard("Карточка", null, _lambda$_1217334225, composer, 390, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static Unit raceHistoryItemPreviewContent(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1005141250, changed, -1, "com.meltato.ui.preview.ComposableSingletons$MeltaToPreviewsKt.lambda$1005141250.<anonymous> (MeltaToPreviews.kt:109)");
            }
            // The shared history race is built once in MeltaToPreviewsKt's static initializer, so
            // its participants and dates stay the same across runs.
            HistoryRaceUi historyRaceUi = MeltaToPreviewsKt.demoHistoryRace;
            Object objRememberedValue = composer.rememberedValue();
            // Only one slot is remembered here, so no shared Composer.Companion local is kept as
            // in the bodies with several slots.
            if (objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = (Function0) ComposableSingletons$MeltaToPreviewsKt::onRaceHistoryItemClick;
                composer.updateRememberedValue(objRememberedValue);
            }
            // RaceHistoryItem receives the demo history race and the remembered click callback,
            // which returns Unit.INSTANCE and nothing else.
            HistoryScreenKt.RaceHistoryItem(historyRaceUi, (Function0) objRememberedValue, composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Each getter returns the same stored instance on every call, so a preview hands MeltaToTheme
     * an identical lambda each time it runs.
     */
    public final Function3 getLambda$_1217334225$app() {
        return _lambda$_1217334225;
    }

    public final Function2 getLambda$_201668359$app() {
        return _lambda$_201668359;
    }

    public final Function2 getLambda$_248178050$app() {
        return _lambda$_248178050;
    }

    public final Function2 getLambda$_978620864$app() {
        return _lambda$_978620864;
    }

    public final Function2 getLambda$1005141250$app() {
        return lambda$1005141250;
    }

    public final Function2 getLambda$1331167322$app() {
        return lambda$1331167322;
    }

    public final Function2 getLambda$2029202612$app() {
        return lambda$2029202612;
    }
}
