package com.meltato.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Insert side of the settings upsert adapter. It is a plain INSERT without a conflict clause.
 */
public final class SettingsDao_Impl$1 extends EntityInsertAdapter<Settings> {
    public SettingsDao_Impl$1() {
    }

    @Override
    public String createQuery() {
        return "INSERT INTO `settings` (`id`,`coachLastName`,`coachFirstName`,`coachMiddleName`,`coachEmail`,`coachPhone`,`coachCity`,`coachClub`,`coachAddress`,`coachNotes`,`optimalNtpRequests`,`beepMode`,`lapTapClickEnabled`,`lapTapBeepEnabled`,`licenseType`,`planCode`,`distanceUnit`,`preStartDelaySeconds`,`headJudgeName`,`headJudgeContact`,`headJudgeNotes`,`secretaryName`,`secretaryContact`,`secretaryNotes`,`userId`,`registrationComplete`,`welcomeShown`,`installationTimestamp`,`serverUrl`,`proExpiresAt`,`emailVerified`,`emailVerificationSentAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SQLiteStatement statement, Settings entity) {
        int _tmp;
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getCoachLastName());
        statement.bindText(3, entity.getCoachFirstName());
        statement.bindText(4, entity.getCoachMiddleName());
        statement.bindText(5, entity.getCoachEmail());
        statement.bindText(6, entity.getCoachPhone());
        statement.bindText(7, entity.getCoachCity());
        statement.bindText(8, entity.getCoachClub());
        statement.bindText(9, entity.getCoachAddress());
        statement.bindText(10, entity.getCoachNotes());
        statement.bindLong(11, entity.getOptimalNtpRequests());
        statement.bindText(12, entity.getBeepMode());
        // Booleans are written as 1 or 0, so readSettings can map them back with != 0.
        if (entity.getLapTapClickEnabled()) {
            _tmp = 1;
        } else {
            _tmp = 0;
        }
        statement.bindLong(13, _tmp);
        int _tmp2 = entity.getLapTapBeepEnabled() ? 1 : 0;
        statement.bindLong(14, _tmp2);
        statement.bindText(15, entity.getLicenseType());
        statement.bindText(16, entity.getPlanCode());
        statement.bindText(17, entity.getDistanceUnit());
        statement.bindLong(18, entity.getPreStartDelaySeconds());
        statement.bindText(19, entity.getHeadJudgeName());
        statement.bindText(20, entity.getHeadJudgeContact());
        statement.bindText(21, entity.getHeadJudgeNotes());
        statement.bindText(22, entity.getSecretaryName());
        statement.bindText(23, entity.getSecretaryContact());
        statement.bindText(24, entity.getSecretaryNotes());
        statement.bindText(25, entity.getUserId());
        statement.bindLong(26, entity.getRegistrationComplete() ? 1 : 0);
        statement.bindLong(27, entity.getWelcomeShown() ? 1 : 0);
        statement.bindLong(28, entity.getInstallationTimestamp());
        statement.bindText(29, entity.getServerUrl());
        statement.bindText(30, entity.getProExpiresAt());
        statement.bindLong(31, entity.getEmailVerified() ? 1 : 0);
        statement.bindLong(32, entity.getEmailVerificationSentAt());
    }
}
