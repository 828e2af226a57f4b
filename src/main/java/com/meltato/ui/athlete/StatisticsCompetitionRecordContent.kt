package com.meltato.ui.athlete

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.meltato.data.statistics.CompetitionRecord

class StatisticsCompetitionRecordContent(
    private val items: List<CompetitionRecord>,
    private val viewModel: AthleteStatisticsViewModel,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must be a valid index into items, or the lookup throws before any card is drawn.
        val record = items[index]
        CompetitionRecordCard(record, viewModel)
    }
}
