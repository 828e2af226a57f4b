package com.meltato.data;

import unnamed.nsc;
import unnamed.oug;

/**
 * Deletes by the raceId and athleteId pair; the entity's status, start number and group are
 * ignored.
 */
public final class RaceParticipantDeleteAdapter extends nsc {
   @Override
   public String createQuery() {
      return "DELETE FROM `race_participants` WHERE `raceId` = ? AND `athleteId` = ?";
   }

   @Override
   public void bind(oug statement, Object entity) {
      bind(statement, (RaceParticipant) entity);
   }

   public void bind(oug statement, RaceParticipant entity) {
      statement.a(1, entity.getRaceId());
      statement.a(2, (long)entity.getAthleteId());
   }
}
