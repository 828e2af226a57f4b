package com.meltato.data;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

/**
 * Insert adapter for Group rows. A row that hits a constraint is skipped without error.
 */
public final class GroupDao_Impl$1 extends EntityInsertAdapter {
    @Override
    public void bind(SQLiteStatement statement, Object entity) {
        bind(statement, (Group) entity);
    }

    public void bind(SQLiteStatement statement, Group group) {
        // Parameter order follows the column list in createQuery: id, name, creationTime.
        statement.bindLong(1, group.getId());
        statement.bindText(2, group.getName());
        statement.bindLong(3, group.getCreationTime());
    }

    @Override
    public String createQuery() {
        // nullif lets an id of 0 fall back to auto-generation
        return "INSERT OR IGNORE INTO `groups` (`id`,`name`,`creationTime`) VALUES (nullif(?, 0),?,?)";
    }
}
