package com.meltato.data;

import unnamed.nsc;
import unnamed.oug;

/**
 * Update side of the settings upsert adapter. It rewrites all 32 columns of the row matched by id.
 */
public final class SettingsDao_Impl$2 extends nsc<Settings> {
    public SettingsDao_Impl$2() {
    }

    @Override // unnamed.nsc
    public String createQuery() {
        return "UPDATE `settings` SET `id` = ?,`coachLastName` = ?,`coachFirstName` = ?,`coachMiddleName` = ?,`coachEmail` = ?,`coachPhone` = ?,`coachCity` = ?,`coachClub` = ?,`coachAddress` = ?,`coachNotes` = ?,`optimalNtpRequests` = ?,`beepMode` = ?,`lapTapClickEnabled` = ?,`lapTapBeepEnabled` = ?,`licenseType` = ?,`planCode` = ?,`distanceUnit` = ?,`preStartDelaySeconds` = ?,`headJudgeName` = ?,`headJudgeContact` = ?,`headJudgeNotes` = ?,`secretaryName` = ?,`secretaryContact` = ?,`secretaryNotes` = ?,`userId` = ?,`registrationComplete` = ?,`welcomeShown` = ?,`installationTimestamp` = ?,`serverUrl` = ?,`proExpiresAt` = ?,`emailVerified` = ?,`emailVerificationSentAt` = ? WHERE `id` = ?";
    }

    @Override // unnamed.nsc
    public void bind(oug statement, Settings entity) {
        int _tmp;
        // id is also written into the SET list. Because the WHERE clause binds the same id, the
        // key of the row never changes.
        statement.a(1, entity.getId());
        statement.X(2, entity.getCoachLastName());
        statement.X(3, entity.getCoachFirstName());
        statement.X(4, entity.getCoachMiddleName());
        statement.X(5, entity.getCoachEmail());
        statement.X(6, entity.getCoachPhone());
        statement.X(7, entity.getCoachCity());
        statement.X(8, entity.getCoachClub());
        statement.X(9, entity.getCoachAddress());
        statement.X(10, entity.getCoachNotes());
        statement.a(11, entity.getOptimalNtpRequests());
        statement.X(12, entity.getBeepMode());
        if (entity.getLapTapClickEnabled()) {
            _tmp = 1;
        } else {
            _tmp = 0;
        }
        statement.a(13, _tmp);
        int _tmp2 = entity.getLapTapBeepEnabled() ? 1 : 0;
        statement.a(14, _tmp2);
        statement.X(15, entity.getLicenseType());
        statement.X(16, entity.getPlanCode());
        statement.X(17, entity.getDistanceUnit());
        statement.a(18, entity.getPreStartDelaySeconds());
        statement.X(19, entity.getHeadJudgeName());
        statement.X(20, entity.getHeadJudgeContact());
        statement.X(21, entity.getHeadJudgeNotes());
        statement.X(22, entity.getSecretaryName());
        statement.X(23, entity.getSecretaryContact());
        statement.X(24, entity.getSecretaryNotes());
        statement.X(25, entity.getUserId());
        statement.a(26, entity.getRegistrationComplete() ? 1 : 0);
        statement.a(27, entity.getWelcomeShown() ? 1 : 0);
        statement.a(28, entity.getInstallationTimestamp());
        statement.X(29, entity.getServerUrl());
        statement.X(30, entity.getProExpiresAt());
        statement.a(31, entity.getEmailVerified() ? 1 : 0);
        statement.a(32, entity.getEmailVerificationSentAt());
        // Binds the WHERE `id` = ? placeholder
        statement.a(33, entity.getId());
    }
}
