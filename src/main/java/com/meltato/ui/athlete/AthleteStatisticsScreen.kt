/*
 * Shows one athlete's statistics as a Jetpack Compose screen. AthleteStatisticsScreen asks the
 * view model to load data for the given id and collects its state flow. The Scaffold body hands
 * that state to UiStateHandler, and the loaded statistics pass through StatisticsContentWrapper
 * into AthleteStatisticsContent. That function fills one LazyColumn through buildStatisticsItems
 * with a header, an overview, an optional empty-state card, and list sections for personal bests,
 * recent trainings and recent competitions. Each card composable wraps a Card and passes its
 * ColumnScope to a matching content or row composable. Distance, time, pace and age text come from
 * the view model, while each card formats dates with a remembered Russian-locale SimpleDateFormat.
 */
package com.meltato.ui.athlete

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.DirectionsRun
import androidx.compose.material.icons.automirrored.filled.TrendingDown
import androidx.compose.material.icons.automirrored.filled.TrendingFlat
import androidx.compose.material.icons.automirrored.filled.TrendingUp
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Route
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.meltato.data.statistics.AthleteDetailedStatistics
import com.meltato.data.statistics.CompetitionRecord
import com.meltato.data.statistics.PersonalBest
import com.meltato.data.statistics.TrainingRecord
import com.meltato.data.statistics.TrendDirection
import com.meltato.ui.common.UiState
import com.meltato.ui.common.UiStateHandler
import com.meltato.ui.theme.SportCompactTopBar
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Takes the State holder rather than its value, so state.value is read here inside the Scaffold
 * content and not in the screen function. The Scaffold's padding is applied so that content starts
 * below the top bar.
 */
@Composable
fun StatisticsScaffoldBody(
    state: State<UiState<AthleteDetailedStatistics>>,
    model: AthleteStatisticsViewModel,
    values: PaddingValues
) {
    Box(
        modifier = Modifier.padding(values),
        contentAlignment = Alignment.TopStart
    ) {
        // UiStateHandler receives the current UiState, and its content lambda is given the loaded
        // AthleteDetailedStatistics to draw. What it shows for other states is decided inside
        // UiStateHandler.
        UiStateHandler(state.value) { statistics ->
            StatisticsContentWrapper(model, statistics)
        }
    }
}

@Composable
fun AthleteHeader(
    statistics: AthleteDetailedStatistics,
    model: AthleteStatisticsViewModel
) {
    // Builds initials from the first character of the first name, then of the last name. For
    // "Anna" and "Ivanova" this gives "AI". If both names are empty, or their first characters are
    // whitespace, the result is blank and ifBlank replaces it with "?". The header text itself
    // shows the last name first.
    val initials = buildString {
        statistics.firstName.firstOrNull()?.let { append(it) }
        statistics.lastName.firstOrNull()?.let { append(it) }
    }.ifBlank { "?" }

    Card {
        AthleteHeaderContent(
            statistics = statistics,
            initials = initials,
            model = model,
            columnScope = this
        )
    }
}

@Composable
fun AthleteStatisticsContent(
    statistics: AthleteDetailedStatistics,
    model: AthleteStatisticsViewModel
) {
    // hasData is false only when every count, total and rate is zero or below and every list is
    // empty. avgPace, gender and team are not checked. The flag only decides whether
    // EmptyStatisticsCard is added. The header and overview items are always built.
    val hasData = statistics.totalTrainings > 0 ||
            statistics.totalCompetitions > 0 ||
            statistics.totalDistance > 0 ||
            statistics.totalTime > 0 ||
            statistics.attendanceRate > 0 ||
            statistics.personalBests.isNotEmpty() ||
            statistics.progressData.isNotEmpty() ||
            statistics.recentTrainings.isNotEmpty() ||
            statistics.recentCompetitions.isNotEmpty() ||
            statistics.podiumFinishes > 0

    // Every item is spaced 16dp apart inside 16dp content padding, so section titles and cards
    // share the same gap.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        buildStatisticsItems(
            hasData = hasData,
            statistics = statistics,
            model = model,
            lazyListScope = this
        )
    }
}

/**
 * The default model comes from viewModel(), so it is scoped to the nearest ViewModelStoreOwner and
 * outlives recompositions of this screen.
 */
@Composable
fun AthleteStatisticsScreen(athleteId: Int, onBackClick: () -> Unit, model: AthleteStatisticsViewModel = viewModel()) {
    // collectAsState subscribes to statisticsState for as long as this screen stays in
    // composition. Each new emission recomposes the readers of state.value.
    val state = model.statisticsState.collectAsState()

    // Keyed on athleteId, so loadStatistics runs once on first composition and again only when a
    // different id is passed. It does not rerun on ordinary recomposition.
    LaunchedEffect(athleteId) {
        model.loadStatistics(athleteId)
    }

    Scaffold(
        topBar = {
            StatisticsTopBarContent(onBackClick)
        }
    ) { values ->
        StatisticsScaffoldBody(state, model, values)
    }
}

// Keeps the private screen referenced with a no-op back action and the default view model.
@Composable
private fun AthleteStatisticsScreenUsageAnchor() {
    AthleteStatisticsScreen(0, {})
}

/**
 * Lays out one personal best as a trophy icon tile followed by a column of distance, time, event
 * name and date. The weighted column takes all the width left after the fixed 48dp tile and the
 * 16dp gap.
 */
@Composable
fun PersonalBestCardContent(
    model: AthleteStatisticsViewModel,
    best: PersonalBest,
    format: SimpleDateFormat,
    scope: ColumnScope
) {
    with(scope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The tile uses the same orange as the icon tint, at 10% alpha, so the icon stands out
            // against a faint version of its own colour.
            Surface(
                modifier = Modifier.size(48.dp),
                shape = RoundedCornerShape(12.dp),
                color = Color(0xFFFFA726).copy(alpha = 0.1f)
            ) {
                // contentDescription is null, so accessibility services skip the icon. The card's
                // meaning is carried by the texts next to it.
                Icon(
                    imageVector = Icons.Default.EmojiEvents,
                    contentDescription = null,
                    modifier = Modifier.padding(12.dp),
                    tint = Color(0xFFFFA726)
                )
            }

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = model.formatDistance(best.distance),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = model.formatTime(best.time),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Text(
                    text = best.eventName,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // best.date is formatted with the formatter handed in by PersonalBestCard. That
                // formatter uses the "dd.MM.yyyy" pattern, so the date shows as two-digit day and
                // month and a four-digit year, separated by dots.
                Text(
                    text = format.format(best.date),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

@Composable
fun CompetitionRecordCard(
    record: CompetitionRecord,
    model: AthleteStatisticsViewModel
) {
    // remember keeps one formatter per card across recompositions instead of building a new one
    // each time. The Russian locale makes the MMM part render as a Russian month abbreviation.
    val dateFormat = remember { SimpleDateFormat("dd MMM yyyy", Locale.forLanguageTag("ru")) }

    // Gold, silver and bronze for the podium places.
    val backgroundColor = when (record.position) {
        // The position is matched on its own, regardless of isPodium. Places 1 to 3 get the medal
        // colours, and any other value, including zero or negatives, falls to the theme's
        // surfaceVariant.
        1 -> Color(0xFFFFD700)
        2 -> Color(0xFFC0C0C0)
        3 -> Color(0xFFCD7F32)
        else -> MaterialTheme.colorScheme.surfaceVariant
    }

    // Only a card flagged isPodium gets a tinted container. With position 2 and isPodium true, the
    // card shows silver at 10% alpha and the badge shows full silver. With position 5 and isPodium
    // false, the card uses default colours and no badge is drawn.
    val cardColors = if (record.isPodium) {
        CardDefaults.cardColors(
            containerColor = backgroundColor.copy(alpha = 0.1f)
        )
    } else {
        CardDefaults.cardColors()
    }

    Card(colors = cardColors) {
        CompetitionRecordRow(
            record = record,
            backgroundColor = backgroundColor,
            primaryColor = MaterialTheme.colorScheme.onSurface,
            dateFormat = dateFormat,
            model = model,
            columnScope = this,
        )
    }
}

@Composable
fun EmptyStatisticsCard() {
    // Shown only when buildStatisticsItems gets hasData false. The container is the secondary
    // container colour at 45% alpha.
    Card(
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.45f)
        )
    ) {
        Text(
            text = "Пока нет тренировок и соревнований",
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun OverviewCard(
    statistics: AthleteDetailedStatistics,
    model: AthleteStatisticsViewModel
) {
    Card {
        OverviewCardContent(
            statistics = statistics,
            model = model,
            columnScope = this,
        )
    }
}

/**
 * Uses a numeric date pattern, unlike the month-name patterns used by the competition and training
 * cards.
 */
@Composable
fun PersonalBestCard(
    best: PersonalBest,
    model: AthleteStatisticsViewModel,
) {
    val dateFormat = remember { SimpleDateFormat("dd.MM.yyyy", Locale.forLanguageTag("ru")) }

    Card {
        PersonalBestCardContent(
            model = model,
            best = best,
            format = dateFormat,
            scope = this,
        )
    }
}

/**
 * One column holding an icon, a bold value and a small label beneath it. The overview places
 * several of these in a row.
 */
@Composable
fun StatItem(
    icon: ImageVector,
    label: String,
    value: String,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The label doubles as the icon's contentDescription, so screen readers announce what the
        // value counts.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = value,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = label,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

@Composable
fun TrainingRecordCard(
    record: TrainingRecord,
    model: AthleteStatisticsViewModel,
) {
    // The pattern has day and month but no year, so trainings from different years with the same
    // day and month show the same date text.
    val dateFormat = remember { SimpleDateFormat("dd MMM", Locale.forLanguageTag("ru")) }

    Card {
        TrainingRecordRow(
            record = record,
            dateFormat = dateFormat,
            model = model,
            columnScope = this,
        )
    }
}

@Composable
fun TrendIndicator(direction: TrendDirection) {
    // The when covers all three TrendDirection entries without an else branch. Adding an entry to
    // the enum will therefore stop this from compiling until a case is added. The Triple is
    // destructured into the icon, the colour and the label.
    val (icon, color, text) = when (direction) {
        TrendDirection.UP -> Triple(
            Icons.AutoMirrored.Default.TrendingUp,
            Color(0xFF4CAF50),
            "Прогресс"
        )
        TrendDirection.DOWN -> Triple(
            Icons.AutoMirrored.Default.TrendingDown,
            Color(0xFFF44336),
            "Спад"
        )
        TrendDirection.STABLE -> Triple(
            Icons.AutoMirrored.Default.TrendingFlat,
            Color(0xFF9E9E9E),
            "Стабильно"
        )
    }

    // The background is the trend colour at 10% alpha, and the same colour at full strength tints
    // the icon and text inside.
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = color.copy(alpha = 0.1f)
    ) {
        TrendIndicatorContent(
            icon = icon,
            text = text,
            color = color,
        )
    }
}

/**
 * This is a plain function, not a composable. It runs inside the LazyColumn builder and only
 * registers items, which are composed lazily as they scroll into view. The order of registration
 * is the on-screen order.
 */
fun buildStatisticsItems(
    hasData: Boolean,
    statistics: AthleteDetailedStatistics,
    model: AthleteStatisticsViewModel,
    lazyListScope: LazyListScope
) {
    with(lazyListScope) {
        item {
            AthleteHeaderLazyItem(
                statistics = statistics,
                model = model,
                lazyItemScope = this,
            )
        }

        item {
            OverviewLazyItem(
                statistics = statistics,
                model = model,
                lazyItemScope = this,
            )
        }

        // When hasData is false, the empty card comes straight after the header and overview.
        // Since the three lists are then all empty, none of the sections below add anything.
        if (!hasData) {
            item { EmptyStatisticsCard() }
        }

        // Each section adds its title item only when its list is non-empty, so no heading appears
        // without rows under it. Rows are passed to items without keys, so each one is identified
        // by its index.
        if (statistics.personalBests.isNotEmpty()) {
            item {
                SectionTitle("Личные рекорды")
            }
            items(statistics.personalBests) { best ->
                PersonalBestCard(best, model)
            }
        }

        if (statistics.recentTrainings.isNotEmpty()) {
            item {
                SectionTitle("Последние тренировки")
            }
            items(statistics.recentTrainings) { record ->
                TrainingRecordCard(record, model)
            }
        }

        if (statistics.recentCompetitions.isNotEmpty()) {
            item {
                SectionTitle("Последние соревнования")
            }
            items(statistics.recentCompetitions) { record ->
                CompetitionRecordCard(record, model)
            }
        }

    }
}

@Composable
fun AthleteInitialsText(
    initials: String,
) {
    Box(contentAlignment = Alignment.Center) {
        Text(
            text = initials,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }
}

@Composable
fun StatisticsTopBarContent(
    onBackClick: () -> Unit,
) {
    SportCompactTopBar("Статистика", onBackClick)
}

/**
 * The medal badge appears only for podium records. For other records the text column starts at the
 * card's left padding.
 */
@Composable
fun CompetitionRecordRow(
    record: CompetitionRecord,
    backgroundColor: Color,
    primaryColor: Color,
    dateFormat: SimpleDateFormat,
    model: AthleteStatisticsViewModel,
    columnScope: ColumnScope,
) {
    with(columnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The circle is filled with the full-strength colour from the position match, while
            // CompetitionRecordCard uses the same colour at 10% alpha for the whole card.
            if (record.isPodium) {
                Surface(
                    modifier = Modifier.size(48.dp),
                    shape = CircleShape,
                    color = backgroundColor
                ) {
                    CompetitionPositionBadge(
                        record = record,
                        color = primaryColor,
                    )
                }
            }

            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = record.name,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                // Dates here come from record.creationTime, formatted with the card's "dd MMM
                // yyyy" Russian formatter.
                Text(
                    text = dateFormat.format(record.creationTime),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = model.formatTime(record.time),
                        style = MaterialTheme.typography.bodyMedium,
                        color = primaryColor
                    )
                    // Shows the place against the field size, for example position 2 of 15 gives
                    // "Место: 2/15".
                    Text(
                        text = "Место: ${record.position}/${record.totalParticipants}",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}

/**
 * Turns a percentage into the 0..1 fraction LinearProgressIndicator expects. An attendanceRate of
 * 75 gives 0.75f.
 */
private fun attendanceFraction(statistics: AthleteDetailedStatistics): Float =
    statistics.attendanceRate.toFloat() / 100f

@Composable
fun AthleteHeaderContent(
    statistics: AthleteDetailedStatistics,
    initials: String,
    model: AthleteStatisticsViewModel,
    columnScope: ColumnScope,
) {
    with(columnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A fixed 64dp circle holding the initials. The name column takes the remaining width
            // and the trend indicator sits at the row's end.
            Surface(
                modifier = Modifier.size(64.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer
            ) {
                AthleteInitialsText(initials)
            }

            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = "${statistics.lastName} ${statistics.firstName}",
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.Bold
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The age number comes from model.getAge with the birth year and is followed
                    // by a fixed Russian word for years.
                    Text(
                        text = "${model.getAge(statistics.birthYear)} лет",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // The separator dot and gender letter show only when gender is not null. Only
                    // the exact string "Мужской" gives "М". Any other non-null value, including an
                    // empty string, gives "Ж".
                    if (statistics.gender != null) {
                        Text(
                            text = "•",
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        Text(
                            text = if (statistics.gender == "Мужской") "М" else "Ж",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
                // The team line is skipped when team is null. A non-null empty team still adds an
                // empty Text.
                if (statistics.team != null) {
                    Text(
                        text = statistics.team,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }

            TrendIndicator(statistics.performanceTrend)
        }
    }
}

@Composable
fun OverviewLazyItem(
    statistics: AthleteDetailedStatistics,
    model: AthleteStatisticsViewModel,
    lazyItemScope: LazyItemScope,
) {
    OverviewCard(statistics, model)
}

@Composable
fun StatisticsContentWrapper(model: AthleteStatisticsViewModel, statistics: AthleteDetailedStatistics) {
    AthleteStatisticsContent(statistics, model)
}

/**
 * Builds the overview card from up to three blocks separated by dividers: counts, distance and
 * pace, then attendance. The blocks share 12dp vertical spacing.
 */
@Composable
fun OverviewCardContent(
    statistics: AthleteDetailedStatistics,
    model: AthleteStatisticsViewModel,
    columnScope: ColumnScope,
) {
    with(columnScope) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Обзор",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )

            // The three counts are always shown, even when they are all zero. SpaceAround spreads
            // them evenly across the card's width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                StatItem(
                    icon = Icons.AutoMirrored.Default.DirectionsRun,
                    label = "Тренировок",
                    value = "${statistics.totalTrainings}"
                )
                StatItem(
                    icon = Icons.Default.EmojiEvents,
                    label = "Соревнований",
                    value = "${statistics.totalCompetitions}"
                )
                StatItem(
                    icon = Icons.Default.Star,
                    label = "Призовых",
                    value = "${statistics.podiumFinishes}"
                )
            }

            // The distance block, and with it any pace, appears only when totalDistance is
            // positive. A known avgPace is therefore hidden if the distance total is zero.
            if (statistics.totalDistance > 0) {
                HorizontalDivider()
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top
                ) {
                    StatItem(
                        icon = Icons.Default.Route,
                        label = "Дистанция",
                        value = model.formatDistance(statistics.totalDistance)
                    )
                    // avgPace is nullable. When it is null the row holds only the distance item.
                    // When present, it is converted to Double before model.formatPace formats it.
                    statistics.avgPace?.let { avgPace ->
                        StatItem(
                            icon = Icons.Default.Speed,
                            label = "Средний темп",
                            value = model.formatPace(avgPace.toDouble())
                        )
                    }
                }
            }

            // The attendance row is hidden when the rate is zero or below. The label and bar split
            // the free width 1:2, and the percentage text keeps its natural width after 8dp start
            // padding.
            if (statistics.attendanceRate > 0) {
                HorizontalDivider()
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Посещаемость",
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.weight(1f)
                    )
                    // progress is given as a lambda, so the indicator reads the fraction when it
                    // draws.
                    LinearProgressIndicator(
                        progress = { attendanceFraction(statistics) },
                        modifier = Modifier
                            .weight(2f)
                            .height(8.dp),
                        trackColor = MaterialTheme.colorScheme.surfaceVariant
                    )
                    // toInt truncates toward zero, so a fractional rate such as 87.6 shows as
                    // "87%" while the bar uses the full value.
                    Text(
                        text = "${statistics.attendanceRate.toInt()}%",
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }
            }
        }
    }
}

@Composable
fun AthleteHeaderLazyItem(
    statistics: AthleteDetailedStatistics,
    model: AthleteStatisticsViewModel,
    lazyItemScope: LazyItemScope,
) {
    AthleteHeader(statistics, model)
}

@Composable
fun TrendIndicatorContent(
    icon: ImageVector,
    text: String,
    color: Color,
) {
    // Stacks the trend icon above its label, both tinted with the trend colour and centred
    // horizontally. 8dp of padding separates them from the tinted Surface edge.
    Column(
        modifier = Modifier.padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Icon(
            imageVector = icon,
            contentDescription = text,
            modifier = Modifier.size(24.dp),
            tint = color
        )
        Text(
            text = text,
            color = color,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Prefixes the position with "#", so position 3 shows "#3". The horizontal padding makes the pill
 * in the circular Surface wider than it is tall.
 */
@Composable
fun RankBadgeText(position: Int) {
    Text(
        text = "#$position",
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
        style = MaterialTheme.typography.bodyMedium,
        fontWeight = FontWeight.Bold
    )
}

@Composable
fun CompetitionPositionBadge(
    record: CompetitionRecord,
    color: Color,
) {
    Box(contentAlignment = Alignment.Center) {
        // The podium place is shown as a bare number inside the 48dp circle that
        // CompetitionRecordRow draws.
        Text(
            text = record.position.toString(),
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = color
        )
    }
}

/**
 * The name and date column takes the remaining width. Time and place appear to its right only when
 * the record has them.
 */
@Composable
fun TrainingRecordRow(
    record: TrainingRecord,
    dateFormat: SimpleDateFormat,
    model: AthleteStatisticsViewModel,
    columnScope: ColumnScope,
) {
    with(columnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = record.raceName,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    text = dateFormat.format(record.date),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            // A null time adds nothing. Otherwise it is converted with toLong before
            // model.formatTime formats it.
            record.time?.let { time ->
                Text(
                    text = model.formatTime(time.toLong()),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            // A null position means no badge. Otherwise it is converted with toInt and drawn in a
            // tertiary-container circle.
            record.position?.let { position ->
                Surface(
                    shape = CircleShape,
                    color = MaterialTheme.colorScheme.tertiaryContainer
                ) {
                    RankBadgeText(position.toInt())
                }
            }
        }
    }
}

/**
 * A bold heading used as its own lazy item above each non-empty section, so it scrolls together
 * with the section's cards.
 */
@Composable
private fun SectionTitle(title: String) {
    Text(
        text = title,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold
    )
}
