package unnamed

import androidx.navigation.NavController

/** The navigation a screen is handed instead of callbacks; it goes through the app's NavHost. */
class AppNavigator(private val navController: NavController) {
    fun navigateBack() {
        navController.popBackStack()
    }
}
