package com.meltato.data;

import unnamed.DeleteOrUpdateAdapter;
import unnamed.SqlStatement;

/**
 * Deletes by id alone. The other Group fields are ignored, and an unknown id deletes nothing.
 */
public final class GroupDao_Impl$3 extends DeleteOrUpdateAdapter {
    @Override
    public void bind(SqlStatement statement, Object entity) {
        bind(statement, (Group) entity);
    }

    public void bind(SqlStatement statement, Group group) {
        statement.bindLong(1, group.getId());
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `groups` WHERE `id` = ?";
    }
}
