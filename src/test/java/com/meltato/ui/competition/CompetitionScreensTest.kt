/*
 * Walks the competition section: each of three entries must open its own notice and close again,
 * then the group start stopwatch is started, its running time is checked to stand out from its
 * circle, and it is stopped and left. The graphics mode is NATIVE so that the window is really
 * drawn and its pixels can be read. Waits allow up to 20 s, longer than the other screen tests.
 */
package com.meltato.ui.competition

import android.graphics.Color
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.meltato.FreshDatabaseRule
import com.meltato.MainActivity
import com.meltato.drawWindow
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CompetitionScreensTest {
    @get:Rule(order = 0)
    val fresh = FreshDatabaseRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitFor(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun waitGone(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun opensTheCompetitionScreensAndTheGroupStartAndGoesBack() {
        waitFor("Соревнования")
        compose.onNodeWithText("Соревнования").performClick()
        listOf(
            "Режим соревнований" to "Соревнования отключены",
            "Создать соревнование" to "Создание соревнования отключено",
            "Подключиться к соревнованию" to "Подключение отключено",
        ).forEach { (entry, notice) ->
            waitFor(entry)
            // Each entry must open its notice together with the shared line about local screens,
            // and closing must remove that notice before the next entry.
            compose.onNodeWithText(entry).performClick()
            waitFor(notice)
            compose.onNodeWithText("Оставлены только локальные экраны и действия.").assertExists()
            compose.onNodeWithText("\u041d\u0430\u0437\u0430\u0434").performClick()
            waitGone(notice)
        }

        waitFor("Групповой старт")
        compose.onNodeWithText("Групповой старт").performClick()
        waitFor("0:00")
        compose.onNodeWithText("Старт").performClick()
        waitFor("03:15")
        // The running time is drawn over its circle: in the circle's colour, it could not be seen.
        val box = compose.onNodeWithText("03:15").fetchSemanticsNode().boundsInWindow
        // A bitmap of the window, read pixel by pixel below.
        val bitmap = compose.activity.drawWindow()
        // Collects the red channel of every pixel inside the time's bounds.
        val reds = (box.left.toInt() until box.right.toInt()).flatMap { x ->
            (box.top.toInt() until box.bottom.toInt()).map { y -> Color.red(bitmap.getPixel(x, y)) }
        }
        // A spread above 100 of 255 between the lowest and highest red shows that the digits
        // differ from the colour behind them.
        assertTrue("the time has the colour of its circle", reds.max() - reds.min() > 100)
        compose.onNodeWithText("Стоп").performClick()
        // Stopping returns the display to 0:00.
        waitFor("0:00")
        compose.onNodeWithContentDescription("Назад").performClick()
        // Back must return to the competition list, where this entry is shown again.
        waitFor("Режим соревнований")
    }
}
