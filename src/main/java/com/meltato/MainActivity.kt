/*
 * Builds the screen content when the activity is created: the application object is cast to
 * MeltaToApplication and handed to the navigation host, drawn inside the app theme.
 */
package com.meltato

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.meltato.ui.navigation.MeltaToNavHost
import com.meltato.ui.theme.MeltaToTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as MeltaToApplication
        setContent { MeltaToTheme { MeltaToNavHost(app) } }
    }
}
