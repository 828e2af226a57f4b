package com.meltato.ui.athlete

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.meltato.data.statistics.TrainingRecord

class StatisticsTrainingRecordContent(
    private val items: List<TrainingRecord>,
    private val viewModel: AthleteStatisticsViewModel,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must be a valid index into items, or the lookup throws before any card is drawn.
        val record = items[index]
        TrainingRecordCard(record, viewModel)
    }
}
