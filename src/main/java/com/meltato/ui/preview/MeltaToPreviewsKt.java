/*
 * Declares the shared demo athletes, race, history race and group, built once in a static
 * initializer, plus six preview functions annotated with @Preview at fixed sizes. Each preview
 * opens a restart group under its own key, renders MeltaToTheme with the matching stored body
 * obtained from ComposableSingletons$MeltaToPreviewsKt.INSTANCE, then closes the group. When
 * endRestartGroup returns a scope, the preview registers a lambda that calls its restart method,
 * which reruns the same preview with changed | 1 passed through updateChangedFlags. The stored
 * bodies read the package-private demo fields, and accessing them initializes this class, so the
 * demo data always exists before a body uses it.
 */
package com.meltato.ui.preview;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.tooling.preview.Preview;

import com.meltato.data.Athlete;
import com.meltato.data.Group;
import com.meltato.data.GroupWithAthletes;
import com.meltato.data.Race;
import com.meltato.data.RaceStatus;
import com.meltato.ui.history.HistoryParticipantUi;
import com.meltato.ui.history.HistoryRaceUi;
import com.meltato.ui.theme.ThemeKt;

import java.util.Date;

import unnamed.Unit;
import unnamed.VarargLists;

/**
 * Preview entry points and the demo data they share. Each preview wraps one stored body in
 * MeltaToTheme.
 */
public final class MeltaToPreviewsKt {

    /**
     * Demo athletes shared by the main window pairs, the history participants and the group, so
     * all three previews show the same two people.
     */
    static final Athlete demoAthlete1 = new Athlete(0, null, "Иван", "Петров", null, 2008, "Мужской", "Спарта", null, null, null, false, 3859, null);

    static final Athlete demoAthlete2 = new Athlete(0, null, "Анна", "Смирнова", null, 2009, "Женский", "Альфа", null, null, null, false, 3859, null);

    /**
     * Final yet assigned only in the static block, which must set it exactly once before the class
     * can be used.
     */
    static final Race demoRace;

    static final HistoryRaceUi demoHistoryRace;

    static final GroupWithAthletes demoGroup;

    static {
        // Taken once at class initialization, so the demo race's date stays fixed for as long as
        // the class is loaded rather than changing per run.
        Date date = new Date();
        RaceStatus raceStatus = RaceStatus.STAGING;
        // Demo race with id 1 and status STAGING; the remaining literals, nulls and trailing
        // values are passed to the Race constructor as given.
        demoRace = new Race(1L, null, "Утренний кросс", "?? Бег", 5000, 3, date, null, null, null, null, 0L, "Общий старт", raceStatus, null, null, 0, false, 0, null, false, false, false, null, null, null, 2, null, null, null, null, 2078265218, null);
        // Second race with id 2 and status FINISHED, plus two further Date values from the same
        // moment; its participants pair the two demo athletes with 11 and 7, matching the main
        // window pairs.
        demoHistoryRace = new HistoryRaceUi(new Race(2L, null, "Контрольная тренировка", "?? Велосипед", 20000, 1, new Date(), null, null, null, null, 0L, "Контрольная тренировка", RaceStatus.FINISHED, new Date(), new Date(), 0, false, 0, null, false, true, false, null, null, null, 2, null, null, null, null, 2078216066, null), VarargLists.listOf(new HistoryParticipantUi[]{new HistoryParticipantUi(demoAthlete1, 11), new HistoryParticipantUi(demoAthlete2, 7)}));
        // Group with id 1 containing both demo athletes in order.
        demoGroup = new GroupWithAthletes(new Group(1, "Младшая группа", 1710000000000L), VarargLists.listOf(new Athlete[]{demoAthlete1, demoAthlete2}));
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Preview(widthDp = 360, heightDp = 800, showBackground = true)
    private static final void MainWindowPreview(Composer composer, final int changed) {
        // The restart group key equals the integer later passed to traceEventStart, so trace
        // events line up with this group.
        Composer restartComposer = composer.startRestartGroup(-1178321707);
        // Unlike the bodies, the test is changed != 0: with changed = 0 the first argument is
        // false and shouldExecute decides from changed & 1, which is 0; any nonzero value, such as
        // 1 after a restart, makes it true.
        if (restartComposer.shouldExecute(changed != 0, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1178321707, changed, -1, "com.meltato.ui.preview.MainWindowPreview (MeltaToPreviews.kt:68)");
            }
            // Theme content is the stored main window body, the same instance on every run.
            ThemeKt.MeltaToTheme(false, false, ComposableSingletons$MeltaToPreviewsKt.INSTANCE.getLambda$_201668359$app(), restartComposer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        // A null result means no restart scope exists, so no rerun callback is registered.
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // The lambda captures this call's changed value, so a rerun starts from the same flags
            // and only the low bit is added.
            endRestartGroup.updateScope((scopeComposer, force) -> restartMainWindowPreview(changed, (Composer) scopeComposer, (Integer) force));
        }
    }

    /**
     * Sets the low bit before updateChangedFlags adjusts the flags: changed = 0 becomes 1, so
     * shouldExecute sees changed & 1 = 1 on the rerun.
     */
    public static Unit restartMainWindowPreview(int changed, Composer composer, int force) {
        MainWindowPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Preview(widthDp = 360, heightDp = 220, showBackground = true)
    private static final void GroupItemPreview(Composer composer, final int changed) {
        // Own restart key; the group item body is rendered inside MeltaToTheme at 360 by 220 dp.
        Composer restartComposer = composer.startRestartGroup(-1665156318);
        if (restartComposer.shouldExecute(changed != 0, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1665156318, changed, -1, "com.meltato.ui.preview.GroupItemPreview (MeltaToPreviews.kt:94)");
            }
            ThemeKt.MeltaToTheme(false, false, ComposableSingletons$MeltaToPreviewsKt.INSTANCE.getLambda$_248178050$app(), restartComposer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // Registers a rerun through restartGroupItemPreview with the captured changed value.
            endRestartGroup.updateScope((scopeComposer, force) -> restartGroupItemPreview(changed, (Composer) scopeComposer, (Integer) force));
        }
    }

    /**
     * Reruns the group item preview with the low bit set, as in the main window restart.
     */
    public static Unit restartGroupItemPreview(int changed, Composer composer, int force) {
        GroupItemPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Preview(widthDp = 360, heightDp = 220, showBackground = true)
    private static final void RaceHistoryItemPreview(Composer composer, final int changed) {
        // Restart key for the race history preview, matching its trace key.
        Composer restartComposer = composer.startRestartGroup(1618596518);
        if (restartComposer.shouldExecute(changed != 0, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1618596518, changed, -1, "com.meltato.ui.preview.RaceHistoryItemPreview (MeltaToPreviews.kt:107)");
            }
            // Theme content is the stored race history body keyed 1005141250.
            ThemeKt.MeltaToTheme(false, false, ComposableSingletons$MeltaToPreviewsKt.INSTANCE.getLambda$1005141250$app(), restartComposer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((scopeComposer, force) -> restartRaceHistoryItemPreview(changed, (Composer) scopeComposer, (Integer) force));
        }
    }

    /**
     * Reruns the race history preview with changed | 1 adjusted by updateChangedFlags.
     */
    public static Unit restartRaceHistoryItemPreview(int changed, Composer composer, int force) {
        RaceHistoryItemPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Preview(widthDp = 360, heightDp = 180, showBackground = true)
    private static final void MeltaToCardPreview(Composer composer, final int changed) {
        // Card preview group; its body in turn nests the stored card-body lambda inside
        // MeltaToCard.
        Composer restartComposer = composer.startRestartGroup(-1955274212);
        if (restartComposer.shouldExecute(changed != 0, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1955274212, changed, -1, "com.meltato.ui.preview.MeltaToCardPreview (MeltaToPreviews.kt:84)");
            }
            // Passes the stored card preview body, which supplies the fixed card title and inner
            // content.
            ThemeKt.MeltaToTheme(false, false, ComposableSingletons$MeltaToPreviewsKt.INSTANCE.getLambda$_978620864$app(), restartComposer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((scopeComposer, force) -> restartMeltaToCardPreview(changed, (Composer) scopeComposer, (Integer) force));
        }
    }

    /**
     * Reruns the card preview with the low bit set.
     */
    public static Unit restartMeltaToCardPreview(int changed, Composer composer, int force) {
        MeltaToCardPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Preview(widthDp = 360, heightDp = 180, showBackground = true)
    private static final void StatCardPreview(Composer composer, final int changed) {
        // Stat card preview group at 360 by 180 dp.
        Composer restartComposer = composer.startRestartGroup(-1895831664);
        if (restartComposer.shouldExecute(changed != 0, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1895831664, changed, -1, "com.meltato.ui.preview.StatCardPreview (MeltaToPreviews.kt:115)");
            }
            // The stored stat card body reads the theme color through the composer, so it must run
            // inside MeltaToTheme to pick up this theme's scheme.
            ThemeKt.MeltaToTheme(false, false, ComposableSingletons$MeltaToPreviewsKt.INSTANCE.getLambda$2029202612$app(), restartComposer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((scopeComposer, force) -> restartStatCardPreview(changed, (Composer) scopeComposer, (Integer) force));
        }
    }

    /**
     * Reruns the stat card preview with changed | 1 adjusted by updateChangedFlags.
     */
    public static Unit restartStatCardPreview(int changed, Composer composer, int force) {
        StatCardPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    @Preview(widthDp = 360, heightDp = 140, showBackground = true)
    private static final void UpcomingEventCardPreview(Composer composer, final int changed) {
        // Upcoming event preview group at 360 by 140 dp, the smallest of the six.
        Composer restartComposer = composer.startRestartGroup(-1843806978);
        if (restartComposer.shouldExecute(changed != 0, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1843806978, changed, -1, "com.meltato.ui.preview.UpcomingEventCardPreview (MeltaToPreviews.kt:129)");
            }
            // The stored body creates a new event with the current date on each executing run.
            ThemeKt.MeltaToTheme(false, false, ComposableSingletons$MeltaToPreviewsKt.INSTANCE.getLambda$1331167322$app(), restartComposer, 384, 3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            restartComposer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // Registers a rerun through restartUpcomingEventCardPreview with the captured changed
            // value.
            endRestartGroup.updateScope((scopeComposer, force) -> restartUpcomingEventCardPreview(changed, (Composer) scopeComposer, (Integer) force));
        }
    }

    /**
     * Reruns the upcoming event preview with the low bit set, so shouldExecute sees changed & 1 =
     * 1.
     */
    public static Unit restartUpcomingEventCardPreview(int changed, Composer composer, int force) {
        UpcomingEventCardPreview(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
