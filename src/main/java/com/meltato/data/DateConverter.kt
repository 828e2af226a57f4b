package com.meltato.data

import androidx.room.TypeConverter
import java.util.Date

/**
 * Stores a Date as epoch milliseconds. Both directions pass null through unchanged.
 */
class DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
