package com.meltato.data;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Updates every Group column of the row with the same id.
 */
public final class GroupDao_Impl$4 extends EntityDeleteOrUpdateAdapter {
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (Group) entity);
    }

    public void bind(SQLiteStatement statement, Group group) {
        statement.bindLong(1, group.getId());
        statement.bindText(2, group.getName());
        statement.bindLong(3, group.getCreationTime());
        // The id is bound twice, as the new value and as the WHERE key, so the id itself never
        // changes.
        statement.bindLong(4, group.getId());
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `groups` SET `id` = ?,`name` = ?,`creationTime` = ? WHERE `id` = ?";
    }
}
