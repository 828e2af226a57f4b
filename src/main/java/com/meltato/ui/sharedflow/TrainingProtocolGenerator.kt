/*
 * Builds a multi-page PDF results protocol for one race and returns whatever PdfStyles.savePdf
 * gives back, or null when saving throws. Per-athlete totals are computed once into
 * ParticipantResult. Tables are then drawn for each non-empty group in orderIndex order, followed
 * by an ungrouped table, signature lines and a footer. All drawing goes through one CanvasHolder
 * whose canvas is swapped at each page break. The code finishes the current page before it starts
 * the next one, and finishes the last page before saving. Local helper functions share fixed
 * column offsets and a 13-unit offset from text baseline to row top.
 */
package com.meltato.ui.sharedflow

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log

import com.meltato.data.ParticipantStatus
import com.meltato.data.Race
import com.meltato.data.RaceGroup

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.CanvasHolder
import unnamed.DistanceFormatter
import unnamed.NotesParser
import unnamed.PdfStyles
import unnamed.TimeFormatter

/**
 * Генератор PDF протокола результатов: сведения о мероприятии, таблицы результатов
 * по группам (и участники без группы) с временами и местами на кругах, подписи судей.
 */
class TrainingProtocolGenerator {

    /**
     * totalTime is the largest recorded lap time, read as cumulative from the start, or 0 with no
     * laps. completedLaps counts lap entries. hasAllLaps tells whether every lap number from 1 to
     * the expected count is present.
     */
    data class ParticipantResult(
        val participant: ParticipantProgress,
        val totalTime: Long,
        val completedLaps: Int,
        val hasAllLaps: Boolean
    )

    /**
     * statuses and participantToGroup are keyed by athlete id. The two settings names are used
     * only when the race's own judge or secretary name is blank. share is passed on to savePdf.
     * Only exceptions thrown while saving are turned into a null result.
     */
    fun generateResultsProtocolPdf(
        context: Context,
        share: Boolean,
        race: Race,
        participants: List<ParticipantProgress>,
        statuses: Map<Int, ParticipantStatus>,
        groups: List<RaceGroup>,
        participantToGroup: Map<Int, Long?>,
        judgeNameFromSettings: String,
        secretaryNameFromSettings: String
    ): Intent? {
        /**
         * page is a var because each page break replaces it with a newly started page from the
         * same document.
         */
        val regularFont = PdfStyles.loadTypeface(context)
        val document = PdfStyles.createDocument()
        val pageInfo = PdfStyles.pageInfo()
        var page = document.startPage(pageInfo)

        /**
         * Local functions receive this holder rather than a canvas, so after canvas.canvas is
         * reassigned at a page break they draw on the new page.
         */
        val canvas = CanvasHolder()
        canvas.canvas = page.canvas

        // --- Головной заголовок ---
        val mainTitlePaint = Paint().apply {
            typeface = regularFont
            textSize = 24f
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
            color = Color.rgb(13, 71, 161)
        }
        /**
         * With CENTER alignment the x is the page's horizontal middle; 30 is the text baseline.
         */
        canvas.canvas.drawText("ФИНИШНЫЙ ПРОТОКОЛ", (pageInfo.pageWidth / 2).toFloat(), 30f, mainTitlePaint)

        // --- БЛОК "О МЕРОПРИЯТИИ" ---
        val eventTitlePaint = Paint().apply {
            typeface = regularFont
            textSize = 21f
            isFakeBoldText = true
            color = Color.rgb(21, 101, 192)
        }
        val infoTextPaint = Paint().apply {
            typeface = regularFont
            textSize = 14f
            color = Color.rgb(33, 33, 33)
        }

        /**
         * Baseline cursor for the event block, advanced by 28 after the title and 24 after each
         * info line: title at 66, date at 94, place at 118, sport at 142 and temperature at 166.
         * The tables then start at 206.
         */
        var yPos = 66f
        /**
         * The date shown is the race's creationTime in the default locale, not the scheduled time.
         */
        val dateStr = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(race.creationTime)
        /**
         * A blank result from firstToken is printed as "-".
         */
        val timeStr = TimeFormatter.firstToken(race.scheduledTime).ifBlank { "-" }
        val locationStr = race.location.ifBlank { "-" }
        val cityStr = race.city.ifBlank { "-" }
        val isControlTraining = race.isControlTraining

        canvas.canvas.drawText(race.name, 30f, yPos, eventTitlePaint)
        yPos += 28f

        canvas.canvas.drawText(
            "Дата: $dateStr    Время: $timeStr",
            30f, yPos, infoTextPaint
        )
        yPos += 24f

        /**
         * Only the "п." and "с." prefixes get their own label; anything else, including the "-"
         * placeholder, is labelled "Город".
         */
        val locationType = when {
            cityStr.startsWith("п.") -> "Посёлок"
            cityStr.startsWith("с.") -> "Село"
            else -> "Город"
        }
        /**
         * For a city of the form "X.name" or "X. name", the first two characters are dropped and
         * the rest trimmed. Example: "п. Озёрный" gives "Посёлок: Озёрный". Other prefixes are
         * stripped too but labeled "Город". A blank city stays "-".
         */
        val locationValue = if (cityStr.length >= 3 && cityStr[1] == '.') cityStr.substring(2).trim() else cityStr
        canvas.canvas.drawText(
            "Место проведения: $locationStr,  $locationType: $locationValue",
            30f, yPos, infoTextPaint
        )
        yPos += 24f

        val typeText = race.type
        val startTypeText = race.startType
        /**
         * The same isControlTraining flag later decides whether judge and secretary lines or a
         * coach line are printed.
         */
        val eventFormatText = if (race.isControlTraining) "Тренировка" else "Соревнование"
        canvas.canvas.drawText(
            "Вид спорта: $typeText | Тип старта: $startTypeText | $eventFormatText",
            30f, yPos, infoTextPaint
        )
        /**
         * The temperature line is left as an underscore field to fill in by hand; yPos is not
         * advanced after it.
         */
        yPos += 24f

        // Температура воздуха
        canvas.canvas.drawText("Температура воздуха: ______ °C", 30f, yPos, infoTextPaint)

        // --- Итоги участников: общее время, число кругов, все ли круги группы пройдены ---
        val results = participants.map { prog ->
            val lapTimesMap = prog.lapTimes.associateBy { it.lap }
            // This counts entries, so it can differ from the number of distinct laps when lapTimes
            // holds repeated or extra lap numbers.
            val completed = prog.lapTimes.size
            val groupId = participantToGroup[prog.athlete.id]
            // An athlete with no mapping, or mapped to an id not found in groups, expects the
            // race's lap count; a found group with null laps also falls back to race.laps.
            val expectedLaps = groups.find { it.id == groupId }?.laps ?: race.laps
            // Example: with 3 expected laps and entries for laps 1 and 2 only, hasAll is false. If
            // expectedLaps is 0 or less, the range is empty and hasAll is true.
            val hasAll = (1..expectedLaps).all { lapTimesMap.containsKey(it) }
            // Split times further down are differences between these cumulative values, so the
            // last lap's time is the total.
            val totalTime = prog.lapTimes.maxOfOrNull { it.time } ?: 0L
            ParticipantResult(prog, totalTime, completed, hasAll)
        }

        // --- Таблица (данные) ---
        val tableLeft = 24f
        /**
         * The table is inset 24 units from each side of the page.
         */
        val tableRight = pageInfo.pageWidth - 24f
        /**
         * Headers and rows are 18 units tall. Text sits on a baseline 13 units below the row top,
         * which is why the drawing helpers subtract 13.
         */
        val headerHeight = 18f
        val rowHeight = 18f
        val boldPaint = Paint().apply { typeface = regularFont; textSize = 8f; isFakeBoldText = true }
        val rowTextPaint = Paint().apply { typeface = regularFont; textSize = 8f; color = Color.rgb(33, 33, 33) }
        /**
         * Used for the total column of REGISTERED and FINISHED rows.
         */
        val dnsTextPaint = Paint().apply { typeface = regularFont; textSize = 10f; color = Color.RED }
        val headerTextPaint = Paint().apply { typeface = regularFont; textSize = 11f; isFakeBoldText = true; color = Color.rgb(13, 71, 161) }
        val sectionTitlePaint = Paint().apply { typeface = regularFont; textSize = 11f; isFakeBoldText = true; color = Color.rgb(21, 101, 192) }
        /**
         * Used for status codes in lap cells and for totals of rows whose status is neither
         * REGISTERED nor FINISHED.
         */
        val timeInTablePaint = Paint().apply { typeface = regularFont; textSize = 8f; color = Color.rgb(255, 165, 0); isFakeBoldText = true }
        /**
         * No color is set, so the Paint default is used; this draws lap times in
         * drawTextWithCount.
         */
        val placePaint = Paint().apply { typeface = regularFont; textSize = 8f }

        val headerBgPaint = PdfStyles.headerFillPaint()
        val groupBorderPaint = PdfStyles.groupBackgroundPaint()
        /**
         * Despite the name, this thin line is passed to drawDataRowBg as the divider under each
         * data row.
         */
        val headerBorderPaint = PdfStyles.gridLinePaint()
        /**
         * Used for the header's top and bottom edges and, through closeTable, for the table's
         * outer sides and bottom.
         */
        val tableBorderPaint = PdfStyles.borderLinePaint()
        val evenRowPaint = PdfStyles.evenRowPaint()
        val oddRowPaint = PdfStyles.oddRowPaint()
        val cellTextPaint = Paint().apply { typeface = regularFont; textSize = 11f; color = Color.rgb(33, 33, 33) }
        val placePrintPaint = Paint().apply { typeface = regularFont; textSize = 11f; isFakeBoldText = true; color = Color.rgb(33, 33, 33) }

        // Время круга и место на круге в скобках; если время не помещается в ячейку, выводится только место
        fun drawTextWithCount(text: String, count: Int?, x: Float, y: Float, cellWidth: Float) {
            // Without a lap place, the time is drawn as is, with no width check.
            if (count == null) canvas.canvas.drawText(text, x, y, placePaint)
            else {
                val countText = " ($count)"
                // The place suffix is measured with the bold paint it is drawn with, while the
                // time is measured with placePaint.
                val countWidth = boldPaint.measureText(countText)
                val textMaxWidth = (cellWidth - 3f).coerceAtLeast(0f)
                val allowedTextWidth = (textMaxWidth - countWidth).coerceAtLeast(0f)
                // Example: cell 45 gives textMaxWidth 42. If " (3)" measures 14, 28 remains; a
                // time measuring 30 is dropped to "", and one measuring 25 is kept.
                val actualText = if (placePaint.measureText(text) <= allowedTextWidth) text else ""
                canvas.canvas.drawText(actualText, x, y, placePaint)
                val textWidth = placePaint.measureText(actualText)
                // The suffix follows the time but is clamped so it ends inside the cell. With an
                // empty time it starts at x.
                val countX = (x + textWidth).coerceAtMost(x + textMaxWidth - countWidth)
                // countX falls left of x only when the suffix alone is wider than the cell, and
                // then nothing more is drawn.
                if (countX >= x) canvas.canvas.drawText(countText, countX, y, boldPaint)
            }
        }

        /**
         * Draws the header band, returns the baseline of the first data row, and writes each lap
         * column's x into cumulativeLapX. That array must hold at least totalLaps slots. Example
         * with tableLeft 24: columns start at 36, 60, 84, 224 and 266, and the first lap column at
         * 368. With width 60 and 3 laps, the laps sit at 368, 428 and 488, Итого at 553 and Отст.
         * at 603.
         */
        fun drawTableHeaderRow(
            headerHeight: Float,
            canvas: CanvasHolder,
            tableLeft: Float,
            tableRight: Float,
            bgPaint: Paint,
            tableBorderPaint: Paint,
            headerTextPaint: Paint,
            startY: Float,
            cumulativeLapX: FloatArray,
            lapColWidth: Float,
            totalLaps: Int
        ): Float {
            // Band from 13 above the given baseline down to headerHeight below that top, matching
            // the row geometry.
            val top = startY - 13f
            val bottom = startY + headerHeight - 13f
            canvas.canvas.drawRect(tableLeft, top, tableRight, bottom, bgPaint)
            canvas.canvas.drawLine(tableLeft, top, tableRight, top, tableBorderPaint)
            canvas.canvas.drawLine(tableLeft, bottom, tableRight, bottom, tableBorderPaint)
            // These offsets (12, 24, 24, 140, 42, 102) must stay equal to the xCol steps in both
            // data-row loops, or headers and cells drift apart.
            var x = tableLeft + 12f; canvas.canvas.drawText("М", x, startY + 1f, headerTextPaint); x += 24
            canvas.canvas.drawText("№", x, startY + 1f, headerTextPaint); x += 24
            canvas.canvas.drawText("Фамилия Имя", x, startY + 1f, headerTextPaint); x += 140
            canvas.canvas.drawText("Год", x, startY + 1f, headerTextPaint); x += 42
            canvas.canvas.drawText("Команда", x, startY + 1f, headerTextPaint); x += 102
            // With totalLaps of 0 or less, no lap headers are drawn and Итого follows the team
            // column.
            for (i in 1..totalLaps) {
                canvas.canvas.drawText("Кр$i", x, startY + 1f, headerTextPaint)
                cumulativeLapX[i - 1] = x; x += lapColWidth
            }
            // The +5 and +55 offsets match where the data rows draw the total and the gap.
            canvas.canvas.drawText("Итого", x + 5f, startY + 1f, headerTextPaint)
            canvas.canvas.drawText("Отст.", x + 55f, startY + 1f, headerTextPaint)
            return startY + headerHeight
        }

        /**
         * Row 0 takes the even paint. Only the bottom divider is drawn; the top edge comes from
         * the header or the previous row's divider.
         */
        fun drawDataRowBg(evenColor: Paint, oddColor: Paint, canvas: CanvasHolder, tableLeft: Float, tableRight: Float, borderPaint: Paint, rowY: Float, rowHeight: Float, index: Int) {
            val bgPaint = if (index % 2 == 0) evenColor else oddColor
            val bottom = rowY + rowHeight - 13f
            canvas.canvas.drawRect(tableLeft, rowY - 13f, tableRight, bottom, bgPaint)
            canvas.canvas.drawLine(tableLeft, bottom, tableRight, bottom, borderPaint)
        }

        /**
         * Draws the two vertical sides from the header top (tableTop is the header baseline, hence
         * the minus 13) down to tableBottom, plus the bottom line. It runs before each page break
         * and when a table ends.
         */
        fun closeTable(canvas: CanvasHolder, tableLeft: Float, borderPaint: Paint, tableRight: Float, tableTop: Float, tableBottom: Float) {
            val top = tableTop - 13f
            canvas.canvas.drawLine(tableLeft, top, tableLeft, tableBottom, borderPaint)
            canvas.canvas.drawLine(tableRight, top, tableRight, tableBottom, borderPaint)
            canvas.canvas.drawLine(tableLeft, tableBottom, tableRight, tableBottom, borderPaint)
        }

        // основные группы
        var currentY = 206f
        /**
         * Without groups every participant goes to the ungrouped table. Participants mapped to a
         * group id not in groups appear in no table.
         */
        run {
            // The key is the athlete's value in participantToGroup. Athletes absent from the map,
            // or mapped to null, land under the null key and so in the ungrouped table.
            val participantsByGroup: Map<Long?, List<ParticipantResult>> = if (groups.isNotEmpty()) {
                results.groupBy { participantToGroup[it.participant.athlete.id] }
            } else mapOf(null to results)
            // Groups print in orderIndex order; a group with no results prints nothing at all, not
            // even its title.
            groups.sortedBy { it.orderIndex }.forEach { group ->
                val groupResults = participantsByGroup[group.id] ?: emptyList()
                if (groupResults.isNotEmpty()) {
                    // A new group starts on a fresh page when less than 150 units remain below the
                    // cursor; the new page's cursor starts at 60.
                    if (currentY > pageInfo.pageHeight - 150) {
                        document.finishPage(page)
                        page = document.startPage(pageInfo)
                        canvas.canvas = page.canvas
                        currentY = 60f
                    }

                    val groupTitlePaint = Paint().apply {
                        typeface = regularFont; textSize = 14f; isFakeBoldText = true; color = Color.rgb(21, 101, 192)
                    }
                    // The rounded box spans from 10 above the title baseline to 36 below it,
                    // covering the title and the info line.
                    canvas.canvas.drawRoundRect(RectF(tableLeft, currentY - 10f, tableRight, currentY + 36f), 8f, 8f, groupBorderPaint)
                    canvas.canvas.drawText("ГРУППА: ${group.name}", tableLeft + 8f, currentY, groupTitlePaint)
                    // This local yPos shadows the event-block cursor and starts 22 below the group
                    // title.
                    var yPos = currentY + 22f

                    // Group values override race values. The interval falls back to a value parsed
                    // from the race notes and then to 20.
                    val groupDistance = group.distance ?: race.distance
                    val groupLaps = group.laps ?: race.laps
                    val groupInterval = group.intervalBetweenAthletes ?: NotesParser.parseInterval(race.notes) ?: 20

                    // привилегированные типы старта, для которых интервал не отображается
                    val privilegedStartTypes = setOf(
                        "масс-старт", "mass_start", "group_start"
                    )
                    // Trimming and lowercasing make a value such as " Масс-старт " match
                    // "масс-старт" in the set.
                    val currentStartType = race.startType.trim().lowercase(Locale.getDefault())
                    val isPrivilegedType = currentStartType in privilegedStartTypes

                    val groupInfo = buildString {
                        append("Дистанция: ${DistanceFormatter.format(groupDistance)}")
                        append("   Кругов: $groupLaps")
                        append("   Спортсменов: ${groupResults.size}")
                        // The interval is printed only when it is positive and the start type is
                        // not in the set.
                        if (groupInterval > 0 && !isPrivilegedType) {
                            append("   Интервал: ${TimeFormatter.formatDurationRu(groupInterval)}")
                        }
                    }
                    canvas.canvas.drawText(groupInfo, tableLeft + 8f, yPos, infoTextPaint)
                    yPos += 20f
                    // tableTop holds the header baseline, which closeTable turns into the table's
                    // top edge.
                    var tableTop = yPos

                    // A missing status counts as ranked, like any status other than DNS, DNF or
                    // DSQ. The order of this list defines places, lap places and the best time.
                    val validForDisplay = groupResults.filter { result ->
                        val status = statuses[result.participant.athlete.id]
                        result.hasAllLaps && status !in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ)
                    }.sortedBy { it.totalTime }

                    // Rows are ranked athletes first, then anyone missing a lap whatever their
                    // status, then complete athletes with DNS, DNF or DSQ; each bucket is ordered
                    // by totalTime. Example: a DNF athlete missing lap 3 lands in bucket 1, ahead
                    // of a DSQ athlete with all laps.
                    val sortedAllResultsForDisplay = groupResults.sortedWith(
                        compareBy<ParticipantResult> { result ->
                            val status = statuses[result.participant.athlete.id]
                            when {
                                result.hasAllLaps && status !in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ) -> 0
                                !result.hasAllLaps -> 1
                                else -> 2
                            }
                        }.thenBy { it.totalTime }
                    )

                    // место каждого спортсмена на каждом круге среди финишировавших
                    val lapPlaces = mutableMapOf<Int, Map<Int, Int>>()
                    // For each lap, ranked athletes are ordered by split time, the cumulative time
                    // minus the previous lap's (0 for lap 1), and numbered from 1. Example: 300000
                    // after lap 1 and 610000 after lap 2 give a lap-2 split of 310000. Equal
                    // splits still get consecutive places.
                    for (lap in 1..groupLaps) {
                        val lapTimes = validForDisplay.mapNotNull { result ->
                            val lapTimesMap = result.participant.lapTimes.associateBy { it.lap }
                            // Athletes with no entry for this lap are left out of that lap's
                            // ranking.
                            val lapTime = lapTimesMap[lap] ?: return@mapNotNull null
                            val prevTime = if (lap > 1) lapTimesMap[lap - 1]?.time ?: 0L else 0L
                            LapDuration(result.participant.athlete.id, lapTime.time - prevTime)
                        }.sortedBy { it.time }
                        // Maps athlete id to place on this lap; if an id repeats, the later entry
                        // wins.
                        lapPlaces[lap] = lapTimes.mapIndexed { index, entry -> entry.athleteId to (index + 1) }.toMap()
                    }

                    // Lap columns narrow as laps grow: 8 laps get 45 units each, 12 get 35 and 20
                    // get 30.
                    val lapColWidth = when {
                        groupLaps <= 6 -> 60f
                        groupLaps <= 10 -> 45f
                        groupLaps <= 15 -> 35f
                        else -> 30f
                    }

                    // One x slot per lap, filled by drawTableHeaderRow; groupLaps must not be
                    // negative or the allocation throws.
                    val cumulativeLapX = FloatArray(groupLaps)
                    // From here yPos is the baseline of the first data row, 18 below the header
                    // baseline.
                    yPos = drawTableHeaderRow(headerHeight, canvas, tableLeft, tableRight, headerBgPaint, tableBorderPaint, headerTextPaint, yPos, cumulativeLapX, lapColWidth, groupLaps)

                    // The fastest ranked total, or 0 when nobody is ranked; gaps are measured from
                    // it.
                    val bestTimeOverall = validForDisplay.firstOrNull()?.totalTime ?: 0L
                    var rowIndex = 0
                    for (result in sortedAllResultsForDisplay) {
                        // The 1-based row position stands in as the start number when the athlete
                        // has none.
                        val index = rowIndex + 1
                        val athlete = result.participant.athlete
                        val startNum = result.participant.startNumber ?: index
                        // When the row baseline passes 80 above the page bottom, the current table
                        // is closed at the last row's bottom (yPos - 13). The table then continues
                        // on a new page under a "(продолжение)" title at 60 and a repeated header
                        // at 82.
                        if (yPos > pageInfo.pageHeight - 80) {
                            closeTable(canvas, tableLeft, tableBorderPaint, tableRight, tableTop, yPos - 13f)
                            document.finishPage(page)
                            page = document.startPage(pageInfo)
                            canvas.canvas = page.canvas
                            val continuedGroupTitle = "ГРУППА: ${group.name} (продолжение)"
                            canvas.canvas.drawText(continuedGroupTitle, tableLeft + 8f, 60f, sectionTitlePaint)
                            yPos = drawTableHeaderRow(headerHeight, canvas, tableLeft, tableRight, headerBgPaint, tableBorderPaint, headerTextPaint, 82f, cumulativeLapX, lapColWidth, groupLaps)
                            // Closes the repeated header on its own; the final closeTable later
                            // redraws the sides from tableTop to the real bottom.
                            closeTable(canvas, tableLeft, tableBorderPaint, tableRight, 82f, yPos - 13f)
                            // This page's table starts at its header.
                            tableTop = 82f
                        }
                        // rowIndex keeps counting across pages, so row striping continues instead
                        // of restarting.
                        drawDataRowBg(evenRowPaint, oddRowPaint, canvas, tableLeft, tableRight, headerBorderPaint, yPos, rowHeight, rowIndex)

                        // Athletes with no status entry are treated as REGISTERED for display.
                        val status = statuses[athlete.id] ?: ParticipantStatus.REGISTERED
                        val hasIssues = status in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ)
                        // indexOf relies on data-class equality; an athlete not in the ranked list
                        // gets 0 here and is shown with "-".
                        val validRank = validForDisplay.indexOf(result) + 1
                        val place = if (result.hasAllLaps && !hasIssues && validRank > 0) validRank.toString() else "-"

                        var xCol = tableLeft + 12f
                        canvas.canvas.drawText(place, xCol, yPos, placePrintPaint); xCol += 24
                        canvas.canvas.drawText(startNum.toString(), xCol, yPos, cellTextPaint); xCol += 24
                        val fullName = "${athlete.lastName} ${athlete.firstName}"
                        canvas.canvas.drawText(fullName, xCol, yPos, cellTextPaint); xCol += 140
                        canvas.canvas.drawText(athlete.birthYear.toString(), xCol, yPos, cellTextPaint); xCol += 42
                        canvas.canvas.drawText(athlete.team?.takeIf { it.isNotBlank() } ?: "-", xCol, yPos, cellTextPaint); xCol += 102

                        // If lapTimes repeats a lap number, the later entry is used.
                        val lapTimesMap = result.participant.lapTimes.associateBy { it.lap }
                        var lapXLocal = xCol
                        for (lap in 1..groupLaps) {
                            val lapTimeEntry = lapTimesMap[lap]
                            if (lapTimeEntry != null) {
                                val prevTime = if (lap > 1) lapTimesMap[lap - 1]?.time ?: 0L else 0L
                                val duration = lapTimeEntry.time - prevTime
                                val durationText = TimeFormatter.formatMinutesTimestamp(duration)
                                // Athletes without a lap place (unranked ones) get only the split
                                // time, with no place in brackets.
                                drawTextWithCount(durationText, lapPlaces[lap]?.get(athlete.id), lapXLocal, yPos, lapColWidth)
                                lapXLocal += lapColWidth
                            } else {
                                // A missing lap shows the status code for DNS, DNF or DSQ, and "-"
                                // otherwise.
                                val statusText = when (status) { ParticipantStatus.DNS -> "НС"; ParticipantStatus.DNF -> "НФ"; ParticipantStatus.DSQ -> "ДСК"; else -> "-" }
                                val statusPaint = if (status != ParticipantStatus.REGISTERED && status != ParticipantStatus.FINISHED) timeInTablePaint else rowTextPaint
                                canvas.canvas.drawText(statusText, lapXLocal, yPos, statusPaint)
                                lapXLocal += lapColWidth
                            }
                        }
                        // Status is checked before laps. Example: DNF with two laps shows "<total>
                        // (НФ)"; DNS always shows "НС"; no laps and no problem status shows "не
                        // стартовал"; a partial run without a problem status shows "-".
                        val totalText = when {
                            status == ParticipantStatus.DNS -> "НС"
                            status == ParticipantStatus.DNF -> if (result.completedLaps > 0) "${TimeFormatter.formatMinutesTimestamp(result.totalTime)} (НФ)" else "НФ"
                            status == ParticipantStatus.DSQ -> if (result.completedLaps > 0) "${TimeFormatter.formatMinutesTimestamp(result.totalTime)} (ДСК)" else "ДСК"
                            result.completedLaps == 0 -> "не стартовал"
                            result.hasAllLaps -> TimeFormatter.formatMinutesTimestamp(result.totalTime)
                            else -> "-"
                        }
                        // REGISTERED and FINISHED rows use the red paint; any other status uses
                        // the orange one.
                        val totalPaint = if (status == ParticipantStatus.REGISTERED || status == ParticipantStatus.FINISHED) dnsTextPaint else timeInTablePaint
                        canvas.canvas.drawText(totalText, lapXLocal + 5f, yPos, totalPaint)
                        // The leader (rank 1) and unranked rows show "-". Example: best 600000 and
                        // this total 615000 pass 15000 to formatLrcTime.
                        val delta = if (result.hasAllLaps && !hasIssues && validRank > 1) TimeFormatter.formatLrcTime(result.totalTime - bestTimeOverall) else "-"
                        canvas.canvas.drawText(delta, lapXLocal + 55f, yPos, rowTextPaint)
                        // Rows advance by 18, so the next row's top falls on this row's divider.
                        yPos += rowHeight
                        rowIndex++
                    }
                    // The next section starts 22 below the last row's baseline.
                    closeTable(canvas, tableLeft, tableBorderPaint, tableRight, tableTop, yPos - 13f)
                    currentY = yPos + 22f
                }
            }
            // участники без группы
            val ungroupedResults = participantsByGroup[null] ?: emptyList()
            // The ungrouped table repeats the group logic, but uses race.laps for lap columns and
            // lap places and prints no group info line.
            if (ungroupedResults.isNotEmpty()) {
                if (currentY > pageInfo.pageHeight - 150) {
                    document.finishPage(page)
                    page = document.startPage(pageInfo)
                    canvas.canvas = page.canvas
                    currentY = 60f
                }
                // The section title sits at x 30; the header baseline follows 25 below it.
                canvas.canvas.drawText("БЕЗ ГРУППЫ", 30f, currentY, sectionTitlePaint)
                currentY += 25f
                var tableTop = currentY
                val validForDisplay = ungroupedResults.filter { r ->
                    val s = statuses[r.participant.athlete.id]
                    r.hasAllLaps && s !in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ)
                }.sortedBy { it.totalTime }
                val sortedAll = ungroupedResults.sortedWith(compareBy<ParticipantResult> { r ->
                    val s = statuses[r.participant.athlete.id]
                    when {
                        r.hasAllLaps && s !in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ) -> 0
                        !r.hasAllLaps -> 1
                        else -> 2
                    }
                }.thenBy { it.totalTime })
                val ungroupedLapPlaces = mutableMapOf<Int, Map<Int, Int>>()
                // Lap places here cover the race's lap count, since there is no group value to
                // use.
                for (lap in 1..race.laps) {
                    val times = validForDisplay.mapNotNull { r ->
                        val lapMap = r.participant.lapTimes.associateBy { it.lap }
                        lapMap[lap]?.let { LapDuration(r.participant.athlete.id, it.time - (if (lap > 1) lapMap[lap - 1]?.time ?: 0L else 0L)) }
                    }.sortedBy { it.time }
                    ungroupedLapPlaces[lap] = times.mapIndexed { i, e -> e.athleteId to (i + 1) }.toMap()
                }
                // Same width thresholds as the group tables.
                val lapWidth = when { race.laps <= 6 -> 60f; race.laps <= 10 -> 45f; race.laps <= 15 -> 35f; else -> 30f }
                val cumX = FloatArray(race.laps)
                currentY = drawTableHeaderRow(headerHeight, canvas, tableLeft, tableRight, headerBgPaint, tableBorderPaint, headerTextPaint, currentY, cumX, lapWidth, race.laps)
                val bestTime = validForDisplay.firstOrNull()?.totalTime ?: 0L
                var row = 0
                for (r in sortedAll) {
                    val idx = row + 1
                    val athlete = r.participant.athlete
                    val startNum = r.participant.startNumber ?: idx
                    // Page break as in the group tables: close, finish, then a continuation title
                    // at 60 and a header at 82.
                    if (currentY > pageInfo.pageHeight - 80) {
                        closeTable(canvas, tableLeft, tableBorderPaint, tableRight, tableTop, currentY - 13f)
                        document.finishPage(page)
                        page = document.startPage(pageInfo)
                        canvas.canvas = page.canvas
                        canvas.canvas.drawText("БЕЗ ГРУППЫ (продолжение)", tableLeft + 8f, 60f, sectionTitlePaint)
                        currentY = drawTableHeaderRow(headerHeight, canvas, tableLeft, tableRight, headerBgPaint, tableBorderPaint, headerTextPaint, 82f, cumX, lapWidth, race.laps)
                        closeTable(canvas, tableLeft, tableBorderPaint, tableRight, 82f, currentY - 13f)
                        tableTop = 82f
                    }
                    // row parity carries across page breaks here too.
                    drawDataRowBg(evenRowPaint, oddRowPaint, canvas, tableLeft, tableRight, headerBorderPaint, currentY, rowHeight, row)
                    val status = statuses[athlete.id] ?: ParticipantStatus.REGISTERED
                    val hasIssues = status in listOf(ParticipantStatus.DNS, ParticipantStatus.DNF, ParticipantStatus.DSQ)
                    val rank = validForDisplay.indexOf(r) + 1
                    val place = if (r.hasAllLaps && !hasIssues && rank > 0) rank.toString() else "-"
                    var xCol = tableLeft + 12f
                    canvas.canvas.drawText(place, xCol, currentY, placePrintPaint); xCol += 24
                    canvas.canvas.drawText(startNum.toString(), xCol, currentY, cellTextPaint); xCol += 24
                    val fullName = "${athlete.lastName} ${athlete.firstName}"
                    canvas.canvas.drawText(fullName, xCol, currentY, cellTextPaint); xCol += 140
                    canvas.canvas.drawText(athlete.birthYear.toString(), xCol, currentY, cellTextPaint); xCol += 42
                    canvas.canvas.drawText(athlete.team?.takeIf { it.isNotBlank() } ?: "-", xCol, currentY, cellTextPaint); xCol += 102
                    val lapMap = r.participant.lapTimes.associateBy { it.lap }
                    var lapX = xCol
                    for (lap in 1..race.laps) {
                        val lapEntry = lapMap[lap]
                        if (lapEntry != null) {
                            val prev = if (lap > 1) lapMap[lap - 1]?.time ?: 0L else 0L
                            val splitMs = lapEntry.time - prev
                            val splitText = TimeFormatter.formatMinutesTimestamp(splitMs)
                            drawTextWithCount(splitText, ungroupedLapPlaces[lap]?.get(athlete.id), lapX, currentY, lapWidth)
                            lapX += lapWidth
                        } else {
                            val statusText = when (status) { ParticipantStatus.DNS -> "НС"; ParticipantStatus.DNF -> "НФ"; ParticipantStatus.DSQ -> "ДСК"; else -> "-" }
                            val statusPaint = if (status != ParticipantStatus.REGISTERED && status != ParticipantStatus.FINISHED) timeInTablePaint else rowTextPaint
                            canvas.canvas.drawText(statusText, lapX, currentY, statusPaint)
                            lapX += lapWidth
                        }
                    }
                    val totalText = when {
                        status == ParticipantStatus.DNS -> "НС"
                        status == ParticipantStatus.DNF -> if (r.completedLaps > 0) "${TimeFormatter.formatMinutesTimestamp(r.totalTime)} (НФ)" else "НФ"
                        status == ParticipantStatus.DSQ -> if (r.completedLaps > 0) "${TimeFormatter.formatMinutesTimestamp(r.totalTime)} (ДСК)" else "ДСК"
                        r.completedLaps == 0 -> "не стартовал"
                        r.hasAllLaps -> TimeFormatter.formatMinutesTimestamp(r.totalTime)
                        else -> "-"
                    }
                    val totalPaint = if (status == ParticipantStatus.REGISTERED || status == ParticipantStatus.FINISHED) dnsTextPaint else timeInTablePaint
                    canvas.canvas.drawText(totalText, lapX + 5f, currentY, totalPaint)
                    // Gap to the fastest ranked ungrouped athlete; the leader and unranked rows
                    // get "-".
                    val delta = if (r.hasAllLaps && !hasIssues && rank > 1) TimeFormatter.formatLrcTime(r.totalTime - bestTime) else "-"
                    canvas.canvas.drawText(delta, lapX + 55f, currentY, rowTextPaint)
                    currentY += rowHeight
                    row++
                }
                closeTable(canvas, tableLeft, tableBorderPaint, tableRight, tableTop, currentY - 13f)
                // Together with the 22 added just below, the signatures sit 44 below the last
                // ungrouped row.
                currentY += 22f
            }
        }

        // --- Подписи судей ---
        var sigY = currentY + 22f
        /**
         * Signatures move to a new page when less than 120 units remain; on that page they sit at
         * 60.
         */
        if (sigY > pageInfo.pageHeight - 120) {
            document.finishPage(page)
            page = document.startPage(pageInfo)
            canvas.canvas = page.canvas
            sigY = 60f
        }
        val sigPaint = Paint().apply { typeface = regularFont; textSize = 14f; color = Color.rgb(33, 33, 33) }
        /**
         * Control trainings get a single coach line; other races get judge and secretary lines.
         */
        if (!isControlTraining) {
            // The race's own name wins over the settings value; if both are blank, an underscore
            // field is printed instead.
            val effectiveJudgeName = race.judgeName.takeIf { it.isNotBlank() } ?: judgeNameFromSettings
            val effectiveSecretaryName = race.secretaryName.takeIf { it.isNotBlank() } ?: secretaryNameFromSettings

            canvas.canvas.drawText(
                "Главный судья: ${effectiveJudgeName.takeIf { it.isNotBlank() } ?: "____________________"}  ______________",
                30f, sigY, sigPaint
            )
            // The secretary shares the judge's baseline and starts at x 450.
            canvas.canvas.drawText(
                "Секретарь: ${effectiveSecretaryName.takeIf { it.isNotBlank() } ?: "____________________"}  ______________",
                450f, sigY, sigPaint
            )
        } else {
            canvas.canvas.drawText("Тренер: ${race.coachName.takeIf { it.isNotBlank() } ?: "____________________"}  ______________", 30f, sigY, sigPaint)
        }

        // --- Служебная сноска ---
        val genDate = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
        /**
         * The footer goes only on the page that is current at this point, 30 units above its
         * bottom edge.
         */
        val footY = pageInfo.pageHeight - 30f
        canvas.canvas.drawText(
            "Сгенерировано в приложении MeltaTo, $genDate",
            30f, footY,
            Paint().apply { typeface = regularFont; textSize = 10f; textAlign = Paint.Align.LEFT; color = Color.GRAY }
        )

        /**
         * The last page must be finished before the document is handed to savePdf.
         */
        document.finishPage(page)
        val dateFormatter = SimpleDateFormat("dd_MM_yyyy", Locale.getDefault())
        val currentDate = dateFormatter.format(Date())
        /**
         * Built from the race name, race type and today's date as dd_MM_yyyy.
         */
        val fileName = "${race.name}_${race.type}_$currentDate.pdf"
        /**
         * Only failures inside savePdf are caught; they are printed, logged with the message, and
         * turned into a null result.
         */
        return try {
            PdfStyles.savePdf(document, context, fileName, share, "Протокол результатов ${race.name}")
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("TrainingProtocolGenerator", "Ошибка создания PDF: ${e.message}", e)
            null
        }
    }
}

/** One athlete's duration of one lap, for the lap places. */
private data class LapDuration(val athleteId: Int, val time: Long)
