package com.meltato.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Update side of the settings upsert adapter. It rewrites all 32 columns of the row matched by id.
 */
public final class SettingsDao_Impl$2 extends EntityDeleteOrUpdateAdapter<Settings> {
    public SettingsDao_Impl$2() {
    }

    @Override
    public String createQuery() {
        return "UPDATE `settings` SET `id` = ?,`coachLastName` = ?,`coachFirstName` = ?,`coachMiddleName` = ?,`coachEmail` = ?,`coachPhone` = ?,`coachCity` = ?,`coachClub` = ?,`coachAddress` = ?,`coachNotes` = ?,`optimalNtpRequests` = ?,`beepMode` = ?,`lapTapClickEnabled` = ?,`lapTapBeepEnabled` = ?,`licenseType` = ?,`planCode` = ?,`distanceUnit` = ?,`preStartDelaySeconds` = ?,`headJudgeName` = ?,`headJudgeContact` = ?,`headJudgeNotes` = ?,`secretaryName` = ?,`secretaryContact` = ?,`secretaryNotes` = ?,`userId` = ?,`registrationComplete` = ?,`welcomeShown` = ?,`installationTimestamp` = ?,`serverUrl` = ?,`proExpiresAt` = ?,`emailVerified` = ?,`emailVerificationSentAt` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SQLiteStatement statement, Settings entity) {
        int _tmp;
        // id is also written into the SET list. Because the WHERE clause binds the same id, the
        // key of the row never changes.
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
        // Binds the WHERE `id` = ? placeholder
        statement.bindLong(33, entity.getId());
    }
}
