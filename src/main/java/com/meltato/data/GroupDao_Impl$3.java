package com.meltato.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Deletes by id alone. The other Group fields are ignored, and an unknown id deletes nothing.
 */
public final class GroupDao_Impl$3 extends EntityDeleteOrUpdateAdapter {
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (Group) entity);
    }

    public void bind(SQLiteStatement statement, Group group) {
        statement.bindLong(1, group.getId());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `groups` WHERE `id` = ?";
    }
}
