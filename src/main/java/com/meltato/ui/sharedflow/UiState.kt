/*
 * Draws a loading placeholder for one group entry: two left-aligned shimmer bars stacked 8 dp
 * apart, inside a full-width column with 16 dp padding on the sides and 8 dp above and below.
 */
package com.meltato.ui.sharedflow

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
internal fun GroupPlaceholder() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The wider, taller bar comes first at 150 by 18 dp, above a shorter bar of 100 by 14 dp,
        // and both have 4 dp rounded corners.
        ShimmerBox(modifier = Modifier
            .width(150.dp)
            .height(18.dp)
            .clip(RoundedCornerShape(4.dp)))

        ShimmerBox(modifier = Modifier
            .width(100.dp)
            .height(14.dp)
            .clip(RoundedCornerShape(4.dp)))
    }
}
