/*
 * Fetches athletes by id into a map keyed by id. Empty input skips the query, and ids with no row
 * are absent.
 */
package com.meltato.data

suspend fun AthleteDao.getAthletesByIdsMap(ids: Collection<Int>): Map<Int, Athlete> {
    if (ids.isEmpty()) return emptyMap()
    return getAthletesByIdsSuspend(ids.toList()).associateBy { it.id }
}
