package com.meltato.ui.settings

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.robolectric.shadows.ShadowLooper

typealias ComposeRule = AndroidComposeTestRule<*, *>

/** Waits for work that ends on the main thread (a view model's callback, a log line). */
fun ComposeRule.waitUntilDone(condition: () -> Boolean) =
    waitUntil(5000) { ShadowLooper.idleMainLooper(); condition() }

fun ComposeRule.waitFor(text: String) =
    waitUntil(5000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** From the main screen: the bottom bar's settings item. */
fun ComposeRule.openSettings() {
    waitFor("Настройки")
    onNodeWithText("Настройки").performClick()
    waitFor("Предстартовая задержка")
}

val isRadioButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton)
