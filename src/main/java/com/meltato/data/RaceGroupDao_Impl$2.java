package com.meltato.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

public final class RaceGroupDao_Impl$2 extends EntityDeleteOrUpdateAdapter {
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (RaceGroup) entity);
    }

    /**
     * Only the id is bound, matching the single ? in the DELETE.
     */
    public void bind(SQLiteStatement statement, RaceGroup entity) {
        statement.bindLong(1, entity.getId());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `race_groups` WHERE `id` = ?";
    }
}
