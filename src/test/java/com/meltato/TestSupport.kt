package com.meltato

import androidx.test.core.app.ApplicationProvider
import com.meltato.data.MeltaToDatabase
import com.meltato.data.resetDatabaseInstance
import org.junit.rules.ExternalResource

/** Runs before the activity rule: the app then opens a database of this test's own. */
class FreshDatabaseRule : ExternalResource() {
    override fun before() = resetDatabaseInstance()

    val database: MeltaToDatabase
        get() = ApplicationProvider.getApplicationContext<MeltaToApplication>().database
}
