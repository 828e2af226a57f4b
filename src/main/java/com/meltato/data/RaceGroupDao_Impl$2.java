package com.meltato.data;

import unnamed.nsc;
import unnamed.oug;

public final class RaceGroupDao_Impl$2 extends nsc {
    @Override
    public void bind(oug statement, Object entity) {
        bind(statement, (RaceGroup) entity);
    }

    /**
     * Only the id is bound, matching the single ? in the DELETE.
     */
    public void bind(oug statement, RaceGroup entity) {
        statement.a(1, entity.getId());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `race_groups` WHERE `id` = ?";
    }
}
