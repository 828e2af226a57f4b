package com.meltato.ui.competition

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The label of the back button of the disabled competition screens. */
@Composable
fun renderBackLabel() {
    Text("\u041d\u0430\u0437\u0430\u0434")
}
