package com.meltato.ui.navigation

/**
 * Соединение между какой то иконкой с её экраном
 */
data class ScreenNavigationItem(
    val route: String,
    val iconRes: Int,      // (value R.drawable.<smth>)
    val label: String
)
