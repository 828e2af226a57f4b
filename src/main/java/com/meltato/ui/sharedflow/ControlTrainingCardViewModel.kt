/*
 * Keeps the state behind a training card screen and renders it as a start protocol PDF.
 * loadTraining opens three database flows (the race, its participants and its groups), and each
 * collector fills its StateFlow and then calls recalculateStartTimes, which turns the latest race,
 * groups and start-number map into HH:mm:ss start times written back into participants. A separate
 * collector copies settings values into private fields. generateStartProtocolPdf reads the current
 * snapshot of the flows and draws one table per group through PdfStyles. deleteTraining acts on
 * the race the flows last delivered, so it does nothing until loadTraining has produced one.
 */
package com.meltato.ui.sharedflow

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.meltato.MeltaToApplication
import com.meltato.data.Athlete
import com.meltato.data.Race
import com.meltato.data.RaceGroup
import unnamed.DistanceFormatter
import unnamed.PdfStyles
import unnamed.TimeFormatter
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Extends AndroidViewModel so the Application can reach the database; every coroutine here runs in
 * viewModelScope and is cancelled when the view model is cleared.
 */
class ControlTrainingCardViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast throws ClassCastException if the view model is created with any Application of
     * another class.
     */
    private val database = (application as MeltaToApplication).database
    private val raceDao = database.raceDao()

    // Данные о тренере (хранятся в настройках)
    private var coachEmailFromSettings = ""
    private var coachPhoneFromSettings = ""
    private var coachAddressFromSettings = ""
    private var coachNotesFromSettings = ""

    // Данные о главном судье
    private var headJudgeNameFromSettings = ""
    private var headJudgeContactFromSettings = ""
    private var headJudgeNotesFromSettings = ""

    // Данные о секретаре
    private var secretaryNameFromSettings = ""
    private var secretaryContactFromSettings = ""
    private var secretaryNotesFromSettings = ""

    /**
     * Stays null until the race flow emits; recalculateStartTimes, generateStartProtocolPdf and
     * deleteTraining all return early while it is null.
     */
    private val _training = MutableStateFlow<Race?>(null)
    val training: StateFlow<Race?> = _training.asStateFlow()
    /**
     * Each triple is athlete, start number (null when none is assigned) and start time text; the
     * participant collector first stores offsets here, and recalculateStartTimes then overwrites
     * them with clock times.
     */
    private val _participants = MutableStateFlow<List<Triple<Athlete, Int?, String>>>(emptyList())
    val participants: StateFlow<List<Triple<Athlete, Int?, String>>> = _participants.asStateFlow()
    /**
     * Groups in DAO order with their athletes; an empty list switches recalculateStartTimes to
     * flat mode and the PDF to a single untitled table.
     */
    private val _groups = MutableStateFlow<List<Pair<RaceGroup, List<Athlete>>>>(emptyList())
    val groups: StateFlow<List<Pair<RaceGroup, List<Athlete>>>> = _groups.asStateFlow()
    // Ключ — athleteId, значение — стартовый номер.
    private val _athleteStartNumbers = MutableStateFlow<Map<Int, Int>>(emptyMap())
    /**
     * Holds only participants whose start number is non-null, and recalculateStartTimes drops any
     * group athlete missing from it.
     */
    val athleteStartNumbers: StateFlow<Map<Int, Int>> = _athleteStartNumbers.asStateFlow()

    /**
     * Collects settings for the view model's whole lifetime; a null emission leaves the previous
     * values in place, so the fields keep their empty defaults until a non-null row arrives.
     */
    init {
        viewModelScope.launch {
            database.settingsDao().getSettings().collect { settings ->
                if (settings != null) {
                    coachEmailFromSettings = settings.coachEmail
                    coachPhoneFromSettings = settings.coachPhone
                    coachAddressFromSettings = settings.coachAddress
                    coachNotesFromSettings = settings.coachNotes
                    headJudgeNameFromSettings = settings.headJudgeName
                    headJudgeContactFromSettings = settings.headJudgeContact
                    headJudgeNotesFromSettings = settings.headJudgeNotes
                    secretaryNameFromSettings = settings.secretaryName
                    secretaryContactFromSettings = settings.secretaryContact
                    secretaryNotesFromSettings = settings.secretaryNotes
                }
            }
        }
    }

    /**
     * Any exception from the DAO turns into null, so callers treat a failed lookup like a missing
     * athlete and drop that participant.
     */
    private suspend fun getAthleteById(athleteId: Int): Athlete? = try {
        database.athleteDao().getAthleteByIdSuspend(athleteId)
    } catch (_: Exception) {
        null
    }

    /**
     * Each call launches its own three collectors, and earlier ones keep running. Because their
     * emissions arrive in any order, each collector ends with recalculateStartTimes, which returns
     * early until both the race and participants exist.
     */
    fun loadTraining(trainingId: Long) {
        // Подписка на тренировку
        viewModelScope.launch {
            // The try wraps the whole collect, so one exception ends this subscription and later
            // race changes are no longer observed.
            try {
                raceDao.getRaceById(trainingId).collect { trainingData ->
                    _training.value = trainingData
                    recalculateStartTimes()
                }
            } catch (e: Exception) {
                Log.e("ControlTrainingCardVM", "Ошибка загрузки тренировки", e)
            }
        }

        // Участники + их стартовые времена.
        viewModelScope.launch {
            try {
                // The interval is the race's notes parsed as whole seconds, or 20 when notes are
                // not numeric or the race has not loaded yet.
                raceDao.getAllParticipantsForRace(trainingId).collect { participantsList ->
                    val intervalSeconds = _training.value?.notes?.toIntOrNull() ?: 20

                    // Спортсмены сначала запрашиваются по одному, по порядку списка
                    participantsList.forEach { participant ->
                        getAthleteById(participant.athleteId)
                    }

                    // Participants without a start number sort as 0, ahead of number 1.
                    val sortedList = participantsList.sortedBy { it.startNumber ?: 0 }

                    // Each athlete is fetched in its own async child of the collector's coroutine;
                    // awaitAll keeps the sorted order, and filterNotNull removes participants
                    // whose lookup returned null.
                    _participants.value = sortedList
                        .map { participant ->
                            async {
                                val athleteInfo = getAthleteById(participant.athleteId) ?: return@async null
                                // A missing number counts as 1 and so gets a zero offset; the
                                // triple still stores the original null.
                                val startNumber = participant.startNumber ?: 1
                                // Example: an interval of 20 and number 4 give (4 - 1) * 20 = 60
                                // s, passed on as 60000 ms.
                                val startOffsetSeconds = (startNumber - 1) * intervalSeconds
                                val startTime = startOffsetSeconds * 1000L
                                // This time is relative to the first starter, not a clock time,
                                // until recalculateStartTimes replaces it.
                                Triple(athleteInfo, participant.startNumber, TimeFormatter.formatHms(startTime))
                            }
                        }
                        .awaitAll()
                        .filterNotNull()

                    // Built from the raw list, so it includes participants whose athlete lookup
                    // failed; a repeated athleteId keeps the last number seen.
                    val startNumbersMap = mutableMapOf<Int, Int>()
                    participantsList.forEach { p ->
                        if (p.startNumber != null) {
                            startNumbersMap[p.athleteId] = p.startNumber
                        }
                    }
                    // Published before recalculateStartTimes runs because the grouped branch reads
                    // this map for numbers.
                    _athleteStartNumbers.value = startNumbersMap

                    // Nothing changes here until the training has loaded, so the offsets computed
                    // above stay in place until its collector recalculates them.
                    recalculateStartTimes()
                }
            } catch (e: Exception) {
                Log.e("ControlTrainingCardVM", "Ошибка загрузки участников", e)
            }
        }

        // The group collector also runs recalculateStartTimes, so start times follow group edits
        // without a participant change.
        viewModelScope.launch {
            try {
                raceDao.getGroupsForRace(trainingId).collect { groupsList ->
                    val groupsWithAthletes = groupsList
                        .map { group ->
                            async {
                                // Each group's athletes are queried in a separate async, and
                                // awaitAll returns them in groupsList order, which becomes the
                                // order of start blocks and PDF tables.
                                val groupAthletes = raceDao.getParticipantsForGroup(trainingId, group.id)
                                Pair(group, groupAthletes)
                            }
                        }
                        .awaitAll()
                    // Assigned before recalculating so the grouped branch sees the new groups.
                    _groups.value = groupsWithAthletes
                    // Every collector calls this, as the training, participants or groups may come
                    // last. It reads _participants and then overwrites it, keeping each athlete
                    // and number but replacing the time.
                    recalculateStartTimes()
                }
            } catch (e: Exception) {
                Log.e("ControlTrainingCardVM", "Ошибка загрузки групп", e)
            }
        }
    }

    // Пересчитывает стартовые времена на основе групп и интервалов
    private fun recalculateStartTimes() {
        // Returns without changing participants until the race is loaded and at least one
        // participant exists.
        val training = _training.value ?: return
        val groups = _groups.value
        val allParticipants = _participants.value
        if (allParticipants.isEmpty()) return

        // Only hours and minutes are taken, with seconds zeroed. If fewer than two colon-separated
        // parts come back, startCalendar keeps the current wall-clock time, seconds included.
        val raceStartTimeStr = TimeFormatter.firstToken(training.scheduledTime)
        val startCalendar = Calendar.getInstance()
        val parts = raceStartTimeStr.split(":")
        if (parts.size >= 2) {
            startCalendar.set(Calendar.HOUR_OF_DAY, parts[0].toIntOrNull() ?: 0)
            startCalendar.set(Calendar.MINUTE, parts[1].toIntOrNull() ?: 0)
            startCalendar.set(Calendar.SECOND, 0)
            startCalendar.set(Calendar.MILLISECOND, 0)
        }

        // Both intervals are in seconds: the gap between consecutive athletes, with a default of
        // 20, and the extra pause between consecutive groups.
        val intervalBetweenAthletes = training.notes.toIntOrNull() ?: 20
        val intervalBetweenGroups = training.groupInterval

        // Filled in start order and then swapped in whole, so observers never see a half-built
        // list.
        val newParticipants = mutableListOf<Triple<Athlete, Int?, String>>()

        // Only the order comes from start numbers here; the numbers' values do not affect the
        // times.
        if (groups.isEmpty()) {
            // Плоский режим: все участники стартуют с единым интервалом.
            val baseCalendar = startCalendar.clone() as Calendar
            var athleteIndex = 0

            // Nulls sort as 0. Example: a 10:00 start, a 30 s interval and three athletes give
            // 10:00:00, 10:00:30 and 10:01:00.
            allParticipants.sortedBy { it.second ?: 0 }.forEach { (athlete, startNumber, _) ->
                if (athleteIndex > 0) {
                    baseCalendar.add(Calendar.SECOND, intervalBetweenAthletes)
                }
                // Only the time of day is printed, so a start list that passes midnight wraps to
                // 00:xx:xx.
                val startTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(baseCalendar.time)
                newParticipants.add(Triple(athlete, startNumber, startTime))
                athleteIndex++
            }
        } else {
            // One calendar runs across all groups, so each group continues from where the previous
            // one ended.
            val baseCalendar = startCalendar.clone() as Calendar
            var firstAthleteOverall = true

            // Inside the loop, a group's own intervalBetweenAthletes overrides the race's
            // per-athlete interval.
            groups.forEachIndexed { groupIndex, (group, groupAthletes) ->
                val groupInterval = group.intervalBetweenAthletes ?: intervalBetweenAthletes

                // Получаем участников группы с их номерами
                val groupParticipants = groupAthletes.mapNotNull { athlete ->
                    val number = _athleteStartNumbers.value[athlete.id]
                    // An athlete is kept only with both a number in _athleteStartNumbers and an
                    // entry in the current participants, and the number comes from the map.
                    // Athletes in no group get no entry in newParticipants, and an athlete listed
                    // in two groups gets two.
                    val participant = allParticipants.find {
                        it.first.id == athlete.id
                    }

                    if (number != null && participant != null) {
                        Triple(participant.first, number, "")
                    } else {
                        null
                    }
                }.sortedBy { it.second }

                // Распределяем участников группы с соблюдением интервала
                groupParticipants.forEach { (athlete, startNumber, _) ->
                    // Для всех участников (кроме самого первого) добавляем время
                    if (!firstAthleteOverall) {
                        // The first athlete of a later group also gets its group's interval.
                        // Example: group 1 starts 10:00:00 and 10:00:30, the group pause is 60 and
                        // group 2's interval is 20, so group 2 starts at 10:01:50.
                        baseCalendar.add(Calendar.SECOND, groupInterval)
                    }
                    firstAthleteOverall = false

                    val startTime = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                        .format(baseCalendar.time)

                    newParticipants.add(Triple(athlete, startNumber, startTime))
                }

                // Добавляем задержку между группами (если это не последняя группа)
                if (groupIndex < groups.size - 1 && groupParticipants.isNotEmpty()) {
                    // Skipped after the last group and after empty groups, so an empty group adds
                    // no pause.
                    baseCalendar.add(Calendar.SECOND, intervalBetweenGroups)
                }
            }
        }

        // Later calls read this list as input, so an athlete left out by the grouped branch stays
        // out until the participant collector emits again.
        _participants.value = newParticipants
    }

    /**
     * Deletes whatever race _training holds and does nothing while it is null; onSuccess runs
     * inside viewModelScope.
     */
    fun deleteTraining(trainingId: Long, onSuccess: () -> Unit) {
        viewModelScope.launch {
            val currentRace = _training.value ?: return@launch
            try {
                raceDao.delete(currentRace)
                onSuccess()
            } catch (e: Exception) {
                Log.e("ControlTrainingCardVM", "❌ Ошибка при удалении тренировки", e)
                // Repeats the same delete once; if that also throws, the error is only logged and
                // onSuccess is not called.
                try {
                    raceDao.delete(currentRace)
                    onSuccess()
                } catch (e2: Exception) {
                    Log.e("ControlTrainingCardVM", "❌ Ошибка локального удаления", e2)
                }
            }
        }
    }

    fun generateStartProtocolPdf(context: Context, share: Boolean = false): Intent? {
        // Runs on the caller's thread from the current StateFlow values; it returns null with no
        // race loaded or when saving throws.
        val training = _training.value ?: return null
        val groups = _groups.value
        // Участники по стартовому номеру, без номера — в конце.
        val participants = _participants.value.sortedBy { it.second ?: Int.MAX_VALUE }

        val typeface = PdfStyles.loadTypeface(context)
        val document = PdfStyles.createDocument()

        val pageInfo = PdfStyles.pageInfo()
        val pageWidth = pageInfo.pageWidth.toFloat()
        val pageHeight = pageInfo.pageHeight.toFloat()

        // These are vars because startNewPage swaps them, and the local functions below capture
        // the variables, so they always draw on the current page.
        var page = document.startPage(pageInfo)
        var canvas = page.canvas

        // The table is inset 24 from each side edge; the left inset matches the first column's x.
        val tableLeft = 24f
        val tableRight = pageWidth - 24f
        val textX = 30f

        // Заголовок документа
        val headerPaint = Paint().apply {
            this.typeface = typeface
            textSize = 24f
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
            color = Color.rgb(13, 71, 161)
        }

        // Информация о тренировке
        val trainingNamePaint = Paint().apply {
            this.typeface = typeface
            textSize = 21f
            isFakeBoldText = true
            color = Color.rgb(21, 101, 192)
        }

        val infoPaint = Paint().apply {
            this.typeface = typeface
            textSize = 14f
            color = Color.rgb(33, 33, 33)
        }

        val groupTitlePaint = Paint().apply {
            this.typeface = typeface
            textSize = 14f
            isFakeBoldText = true
            color = Color.rgb(21, 101, 192)
        }

        val headerTextPaint = Paint().apply {
            this.typeface = typeface
            textSize = 11f
            isFakeBoldText = true
            color = Color.rgb(13, 71, 161)
        }

        val cellPaint = Paint().apply {
            this.typeface = typeface
            textSize = 11f
            color = Color.rgb(33, 33, 33)
        }

        val captionPaint = Paint().apply {
            this.typeface = typeface
            textSize = 10f
            color = Color.GRAY
        }

        val headerFillPaint = PdfStyles.headerFillPaint()
        val groupBackgroundPaint = PdfStyles.groupBackgroundPaint()
        val gridLinePaint = PdfStyles.gridLinePaint()
        val borderLinePaint = PdfStyles.borderLinePaint()
        val evenRowPaint = PdfStyles.evenRowPaint()
        val oddRowPaint = PdfStyles.oddRowPaint()

        // yPos is the text baseline for the next line and is advanced after each draw; the local
        // helpers read and move it.
        var yPos = 30f
        canvas.drawText("СТАРТОВЫЙ ПРОТОКОЛ", pageWidth / 2, yPos, headerPaint)
        yPos += 36f

        // Форматируем дату и время (компактно: "Дата: ДД.ММ.ГГГГ    Время: ЧЧ:ММ")
        val dateStr = java.text.SimpleDateFormat(
            "dd.MM.yyyy",
            Locale.getDefault()
        ).format(training.creationTime)
        // An empty scheduled time or location prints as "-" rather than leaving a gap after the
        // label.
        val startTime = TimeFormatter.firstToken(training.scheduledTime).ifBlank { "-" }
        val locationStr = training.location.ifBlank { "-" }
        val cityStr = training.city.ifBlank { "-" }

        canvas.drawText(training.name, textX, yPos, trainingNamePaint)
        yPos += 28f

        canvas.drawText("Дата: $dateStr    Время: $startTime", textX, yPos, infoPaint)
        yPos += 22f

        // формат "п.X" — посёлок, "с.X" — село, любое другое — город. Срезаем префикс, если он есть.
        val locationLabel = when {
            // Example: "п.Луговой" is labelled Посёлок, while "г.Тверь" is labelled Город but
            // still loses its prefix below.
            cityStr.startsWith("п.") -> "Посёлок"
            cityStr.startsWith("с.") -> "Село"
            else -> "Город"
        }
        // The prefix's two characters are cut when the second one is a dot, so "с. Ивановка" and
        // "с.Ивановка" become "Ивановка".
        val cityName = if (cityStr.length >= 3 && cityStr[1] == '.') cityStr.substring(2).trim() else cityStr
        canvas.drawText("Место проведения: $locationStr,  $locationLabel: $cityName", textX, yPos, infoPaint)
        yPos += 22f

        // A true isControlTraining prints "Тренировка"; any other race prints "Соревнование".
        val trainingType = if (training.isControlTraining) "Тренировка" else "Соревнование"
        canvas.drawText("Вид спорта: ${training.type}  |  Тип старта: ${training.startType}  |  $trainingType", textX, yPos, infoPaint)
        yPos += 22f

        // The race's groupInterval in seconds, the same value used as the pause between groups.
        val groupIntervalStr = TimeFormatter.formatDurationRu(training.groupInterval)
        canvas.drawText("Интервал между группами: $groupIntervalStr", textX, yPos, infoPaint)
        yPos += 30f

        // X-координаты столбцов таблицы
        val colNum = 24f
        // These are left column edges: each column runs to the next edge and the last one to
        // tableRight, and cell text starts 4 to the right of its edge.
        val colName = 119f
        val colYear = 289f
        val colTeam = 339f
        val colTime = 464f

        // Finishes the current page before starting another, so no page is left open; the default
        // top leaves room above the first line.
        fun startNewPage(top: Float = 44f) {
            document.finishPage(page)
            page = document.startPage(pageInfo)
            canvas = page.canvas
            yPos = top
        }

        // Рисует шапку таблицы и возвращает Y первой строки данных
        fun drawTableHeader(yStart: Float): Float {
            // The header band spans yStart - 13 to yStart + 5, and the returned yStart + 18 is the
            // first data baseline. Example: yStart 100 fills 87 to 105 and returns 118, whose row
            // then spans 105 to 123.
            val lineTop = yStart - 13f
            val nextY = yStart + 18f
            val lineBottom = nextY - 13f
            canvas.drawRect(tableLeft, lineTop, tableRight, lineBottom, headerFillPaint)
            canvas.drawLine(tableLeft, lineTop, tableRight, lineTop, borderLinePaint)
            canvas.drawLine(tableLeft, lineBottom, tableRight, lineBottom, borderLinePaint)
            val textY = yStart + 1f
            canvas.drawText("Старт. номер", colNum + 4f, textY, headerTextPaint)
            canvas.drawText("Фамилия Имя", colName + 4f, textY, headerTextPaint)
            canvas.drawText("Год", colYear + 4f, textY, headerTextPaint)
            canvas.drawText("Команда", colTeam + 4f, textY, headerTextPaint)
            canvas.drawText("Время старта", colTime + 4f, textY, headerTextPaint)
            return nextY
        }

        // Draws only the inner column dividers; the outer table borders are drawn separately.
        fun drawVerticalGridLines(yTop: Float, yBottom: Float) {
            val colPositions = floatArrayOf(colName, colYear, colTeam, colTime)
            for (x in colPositions) {
                canvas.drawLine(x, yTop, x, yBottom, gridLinePaint)
            }
        }

        // The band starts 13 above the baseline so text sits inside it; even indexes and odd
        // indexes alternate fills, with a divider on the bottom edge.
        fun drawDataRow(rowY: Float, rowHeight: Float, index: Int) {
            val fill = if (index % 2 == 0) evenRowPaint else oddRowPaint
            val rowTop = rowY - 13f
            val rowBottom = rowY + rowHeight - 13f
            canvas.drawRect(tableLeft, rowTop, tableRight, rowBottom, fill)
            canvas.drawLine(tableLeft, rowBottom, tableRight, rowBottom, gridLinePaint)
        }

        // Example: a 29-character name with a limit of 28 keeps 25 characters plus "...", 28 in
        // total.
        fun trimText(value: String, maxChars: Int): String {
            if (value.length <= maxChars) return value
            if (maxChars <= 3) return value.take(maxChars)
            return value.take(maxChars - 3) + "..."
        }

        // With groups, each table holds the participants whose athlete id is in that group,
        // ordered by number with nulls last, and participants in no group get no row; without
        // groups, one null-group entry holds everyone.
        val bodyRows: List<Pair<RaceGroup?, List<Triple<Athlete, Int?, String>>>> =
            if (groups.isNotEmpty()) {
                groups.map { (group, athletes) ->
                    Pair(
                        group,
                        participants.filter { p -> athletes.any { it.id == p.first.id } }
                            .sortedBy { it.second ?: Int.MAX_VALUE }
                    )
                }
            } else {
                listOf(Pair<RaceGroup?, List<Triple<Athlete, Int?, String>>>(null, participants))
            }

        // Empty groups are skipped entirely, title and table included.
        bodyRows.forEach { (group, groupParticipants) ->
            if (groupParticipants.isEmpty()) return@forEach

            // Если места под группу мало — новая страница.
            if (yPos > pageHeight - 150f) {
                // Starts the group on a new page when fewer than 150 units remain below the
                // baseline.
                startNewPage()
            }

            // Название группы.
            val groupName = group?.name ?: "Без группы"
            // Each value falls back to the race's own value when there is no group or the group's
            // field is null.
            val groupDistance = group?.distance ?: training.distance
            val distanceStr = DistanceFormatter.format(groupDistance)
            val groupLaps = group?.laps ?: training.laps
            val intervalFromGroup = group?.intervalBetweenAthletes ?: (training.notes.toIntOrNull() ?: 20)
            val earliestStartTime = groupParticipants.minByOrNull { parseTimeToMillis(it.third) }?.third

            // Заливка фона группы
            canvas.drawRoundRect(
                RectF(tableLeft, yPos - 10f, tableRight, yPos + 36f),
                8f, 8f,
                groupBackgroundPaint
            )
            canvas.drawText("ГРУППА: $groupName", tableLeft + 8f, yPos, groupTitlePaint)
            yPos += 18f

            // A zero or negative interval leaves the interval out of the info line.
            val intervalSuffix = if (intervalFromGroup > 0)
                "   Интервал: ${TimeFormatter.formatDurationRu(intervalFromGroup)}" else ""
            canvas.drawText(
                "Дистанция: $distanceStr   Кругов: $groupLaps   Спортсменов: ${groupParticipants.size}$intervalSuffix",
                tableLeft + 8f,
                yPos,
                infoPaint
            )
            yPos += 18f

            // The header's yStart; borders start 13 above it, at the header's top edge, and it is
            // reset at each page break so the lines on the new page start at the repeated header.
            var tableStartYForThisGroup = yPos
            yPos = drawTableHeader(tableStartYForThisGroup)

            // Before a row is drawn, a page break happens when its baseline is within 90 of the
            // bottom.
            groupParticipants.forEachIndexed { index, (athlete, startNumber, startTime) ->
                // Разрыв страницы по участникам: вертикальные линии заканчиваются на прежней
                // странице под последней строкой, на новой рисуются заголовок группы (без заливки)
                // и шапка таблицы, после чего строки продолжаются.
                if (yPos > pageHeight - 90f) {
                    // The lines close the part of the table on the old page and end at yPos - 2,
                    // just past the last row's bottom edge at yPos - 13.
                    drawVerticalGridLines(tableStartYForThisGroup, yPos - 2f)
                    // Внешние границы таблицы на текущей странице
                    canvas.drawLine(tableLeft, tableStartYForThisGroup - 13f,
                        tableLeft, yPos - 2f,
                        borderLinePaint)
                    canvas.drawLine(tableRight, tableStartYForThisGroup - 13f,
                        tableRight, yPos - 2f,
                        borderLinePaint)
                    startNewPage()

                    canvas.drawText("ГРУППА: $groupName (продолжение)", tableLeft + 8f, yPos, groupTitlePaint)
                    yPos += 22f

                    tableStartYForThisGroup = yPos
                    yPos = drawTableHeader(tableStartYForThisGroup)
                    // Marks dividers through the repeated header; the lines drawn after the loop
                    // cover this span again from the new start.
                    drawVerticalGridLines(tableStartYForThisGroup, tableStartYForThisGroup + 18f)
                }

                // The index counts across the whole group, so row striping continues unbroken over
                // a page break.
                drawDataRow(yPos, 18f, index)

                val athleteName = "${athlete.lastName} ${athlete.firstName}"
                val formattedAthleteName = trimText(athleteName, 28)
                // A null or blank team prints as "-".
                val team = athlete.team?.trim().orEmpty().ifBlank { "-" }
                val formattedTeam = trimText(team, 20)

                // Centered midway between colNum and colName, at 71.5, and set 2 lower than the
                // other cells' baseline.
                val numberPaint = Paint().apply {
                    this.typeface = typeface
                    textSize = 11f
                    textAlign = Paint.Align.CENTER
                    color = Color.rgb(33, 33, 33)
                }
                canvas.drawText(
                    startNumber?.toString() ?: "-",
                    (colNum + colName) / 2f,
                    yPos + 2f, numberPaint
                )

                canvas.drawText(formattedAthleteName, colName + 4f, yPos, cellPaint)
                canvas.drawText(athlete.birthYear.toString(), colYear + 4f, yPos, cellPaint)
                canvas.drawText(formattedTeam, colTeam + 4f, yPos, cellPaint)
                canvas.drawText(startTime.ifBlank { "-" }, colTime + 4f, yPos, cellPaint)

                yPos += 18f
            }

            // The bottom edge of the last row: its baseline plus 18 minus 13.
            val bottomAfterGroup = yPos - 13f
            // Вертикальные линии - проходят от шапки до конца таблицы
            drawVerticalGridLines(tableStartYForThisGroup, bottomAfterGroup)
            canvas.drawLine(
                tableLeft, tableStartYForThisGroup - 13f,
                tableLeft, bottomAfterGroup,
                borderLinePaint
            )
            canvas.drawLine(
                tableRight, tableStartYForThisGroup - 13f,
                tableRight, bottomAfterGroup,
                borderLinePaint
            )
            canvas.drawLine(
                tableLeft, tableStartYForThisGroup - 13f,
                tableRight, tableStartYForThisGroup - 13f,
                borderLinePaint
            )
            canvas.drawLine(
                tableLeft, bottomAfterGroup,
                tableRight, bottomAfterGroup,
                borderLinePaint
            )

            // Leaves a gap before the next group's title band.
            yPos += 22f
        }

        // Нижний колонтитул
        val footerPaint = Paint().apply {
            this.typeface = typeface
            textSize = 10f
            textAlign = Paint.Align.LEFT
            color = Color.GRAY
        }

        // The footer is drawn only on the last page, 30 above its bottom edge.
        val currentDate = java.text.SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
        yPos = pageHeight - 30f
        canvas.drawText(
            "Сгенерировано в приложении MeltaTo, $currentDate",
            textX, yPos,
            footerPaint
        )

        // Pages replaced in startNewPage were finished there, so only the last one is still open
        // here.
        document.finishPage(page)

        // Сохранение файла: "Название_Тип_Дата.pdf"
        val currentDateForFilename = java.text.SimpleDateFormat("dd_MM_yyyy", Locale.getDefault()).format(Date())
        // The file name uses today's date, not the race's creation date, and takes the name and
        // type as they are.
        val filename = "${training.name}_${training.type}_$currentDateForFilename.pdf"

        // Any exception from savePdf is logged and turned into a null result.
        return try {
            PdfStyles.savePdf(
                document, context, filename, share,
                "Стартовый протокол ${training.name}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("ControlTrainingCard", "Ошибка создания PDF: ${e.message}", e)
            null
        }
    }

    /**
     * Парсит строки "HH:MM" или "HH:MM:SS" в миллисекунды.
     */
    private fun parseTimeToMillis(timeStr: String): Long {
        // Unparsable parts count as 0, and any other part count gives 0, so "-" and "" both come
        // out as midnight. Example: "10:01:30" gives 36000 + 60 + 30 = 36090 s, or 36090000 ms.
        val parts = timeStr.split(":")
        val totalSeconds = when (parts.size) {
            2 -> (parts[0].toIntOrNull() ?: 0) * 3600L + (parts[1].toIntOrNull() ?: 0) * 60L
            3 -> (parts[0].toIntOrNull() ?: 0) * 3600L + (parts[1].toIntOrNull() ?: 0) * 60L + (parts[2].toIntOrNull() ?: 0)
            else -> 0L
        }
        return totalSeconds * 1000
    }
}
