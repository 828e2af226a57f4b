package com.meltato.ui.settings

import android.content.Context
import android.provider.Settings

/** This device's id for the licence key registration. */
object DeviceIdUtil {
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
