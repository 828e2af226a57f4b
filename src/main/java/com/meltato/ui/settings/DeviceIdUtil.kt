package com.meltato.ui.settings

import android.content.Context
import android.provider.Settings

/** The device's id, as Android gives it to this app. */
object DeviceIdUtil {
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
