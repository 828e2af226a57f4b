/*
 * Registers the two group destinations on the navigation graph: the groups list and the edit-group
 * screen that editGroupRoute addresses. The list hands a group id to that route, or -1 for a new
 * group. The edit route declares groupId as an optional integer argument whose default is also -1,
 * so a route without the query opens the screen just as -1 does.
 */
package com.meltato.ui.group

import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.meltato.MeltaToApplication
import com.meltato.data.GroupRepositoryImpl
import com.meltato.ui.navigation.NavRoutes
import unnamed.AppNavigator

/** The groups list, opened beside the participants: `nav.navigate(GROUPS_ROUTE)`. */
const val GROUPS_ROUTE = "groups"

/** The edit-group screen of a group, or of a new group for -1. */
fun editGroupRoute(groupId: Int) = "${NavRoutes.EDIT_GROUP_SCREEN}?groupId=$groupId"

/** Group screens and their routes. */
fun NavGraphBuilder.groupRoutes(app: MeltaToApplication, nav: NavHostController) {
    composable(GROUPS_ROUTE) {
        // viewModel returns the model already stored for this back-stack entry, so the factory and
        // its repository only take effect the first time.
        val model: GroupViewModel = viewModel(
            factory = GroupViewModelFactory(GroupRepositoryImpl(app.database.groupDao(), app.database.athleteDao()))
        )
        GroupScreen(
            viewModel = model,
            onOpenGroup = { groupId -> nav.navigate(editGroupRoute(groupId)) },
            onBack = { nav.popBackStack() }
        )
    }
    composable(
        "${NavRoutes.EDIT_GROUP_SCREEN}?groupId={groupId}",
        arguments = listOf(navArgument("groupId") { type = NavType.IntType; defaultValue = -1 })
    ) {
        // The groupId argument is not passed to EditGroupScreen as a parameter here.
        EditGroupScreen(AppNavigator(nav))
    }
}
