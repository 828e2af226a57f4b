/*
 * Helpers for the main screen that turn license fields into a subscription label, split a race
 * list by status and map a start-type string to a navigation target. Each is a static function of
 * its arguments only, with no shared state.
 */
package com.meltato.ui.main;

import com.meltato.data.Race;
import com.meltato.data.RaceStatus;
import com.meltato.ui.settings.LicenseDisplayKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

public final class MainScreenHelpersKt {
    /**
     * Returns the display name only when licenseType, upper-cased with the root locale, is FREE or
     * EXPIRED. So "expired" yields a label, and any other type yields the empty string.
     * licenseType must not be null.
     */
    public static final String buildSubscriptionLabel(String licenseType, String licenseExpiry) {
        return CollectionsKt.listOf(new String[]{"FREE", "EXPIRED"}).contains(licenseType.toUpperCase(Locale.ROOT)) ? LicenseDisplayKt.licenseTypeDisplayName(licenseType, licenseExpiry) : "";
    }

    /**
     * Scans the list twice and keeps input order in both results: the first holds STAGING and
     * IN_PROGRESS races, the second FINISHED ones. A race with any other status lands in neither,
     * and an empty list gives two empty lists.
     */
    public static final Pair<List<Race>, List<Race>> partitionMainScreenRaces(List<Race> races) {
        List<Race> activeRaces = new ArrayList<>();
        for (Race race : races) {
            if (race.getStatus() == RaceStatus.STAGING || race.getStatus() == RaceStatus.IN_PROGRESS) {
                activeRaces.add(race);
            }
        }
        List<Race> finishedRaces = new ArrayList<>();
        for (Race race : races) {
            if (race.getStatus() == RaceStatus.FINISHED) {
                finishedRaces.add(race);
            }
        }
        return TuplesKt.to(activeRaces, finishedRaces);
    }

    /**
     * Only exact, case-sensitive matches of the three start types pick a screen. A null or any
     * other start type goes to ACTIVE_RACE.
     */
    public static final MainScreenNavigationTarget resolveMainScreenNavigationTarget(String startType) {
        // A switch on a null String throws NullPointerException, so null is screened out here and
        // falls through to ACTIVE_RACE.
        if (startType != null) {
            switch (startType) {
                case "Масс-старт":
                    return MainScreenNavigationTarget.MASS_START;
                case "Контрольная тренировка":
                    return MainScreenNavigationTarget.CONTROL_TRAINING;
                case "Раздельный старт":
                    return MainScreenNavigationTarget.SPLIT_START;
            }
        }
        return MainScreenNavigationTarget.ACTIVE_RACE;
    }
}
