package com.meltato.ui.athlete

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.meltato.data.statistics.PersonalBest

class StatisticsPersonalBestContent(
    private val items: List<PersonalBest>,
    private val viewModel: AthleteStatisticsViewModel,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must be a valid index into items, or the lookup throws.
        val best = items[index]
        PersonalBestCard(best, viewModel)
    }
}
