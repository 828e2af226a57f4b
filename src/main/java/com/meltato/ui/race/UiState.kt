/*
 * Builds a loading skeleton from shimmering bars of fixed sizes. The bars sit in a full-width
 * column, 12 dp apart, padded 16 dp horizontally and 8 dp vertically. Each bar is a ShimmerBox
 * given a width, a height and 4 dp rounded corners.
 */
package com.meltato.ui.race

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.meltato.ui.common.ShimmerBox

@Composable
fun CompetitionPlaceholder() {
    Column(Modifier.fillMaxWidth().padding(16.dp, 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        // The widest bar, 200 dp by 20 dp, sits on top.
        ShimmerBox(Modifier.width(200.dp).height(20.dp).clip(RoundedCornerShape(4.dp)))
        // Two 14 dp bars sit side by side, 12 dp apart, for a combined width of 232 dp.
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            ShimmerBox(Modifier.width(100.dp).height(14.dp).clip(RoundedCornerShape(4.dp)))
            ShimmerBox(Modifier.width(120.dp).height(14.dp).clip(RoundedCornerShape(4.dp)))
        }
        // The shortest bar closes the column.
        ShimmerBox(Modifier.width(80.dp).height(12.dp).clip(RoundedCornerShape(4.dp)))
    }
}
