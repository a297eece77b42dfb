/*
 * Hosts the app's single-activity Compose UI: the activity gets a view model, routes the system
 * back button to it and renders BrajvaasApp with it. BrajvaasApp reads the view model's state
 * flows, and the current screen value picks which screen composable fills the scaffold. For a set
 * of top-level screens it also shows a bottom navigation bar. Notifications pop up as snackbars
 * and are cleared once shown. The filter sheet and receipt dialog are drawn above everything while
 * their state asks for them. Every user action goes back as a call on the view model, so the
 * screens keep almost no state of their own.
 */
package com.example

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.AssignmentTurnedIn
import androidx.compose.material.icons.filled.Bookmarks
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.outlined.Assignment
import androidx.compose.material.icons.outlined.Bookmarks
import androidx.compose.material.icons.outlined.Chat
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.AppScreen
import com.example.ui.BrajvaasViewModel
import com.example.ui.components.FilterBottomSheet
import com.example.ui.components.RentReceiptDialog
import com.example.ui.screens.AdminPortalScreen
import com.example.ui.screens.AuthScreen
import com.example.ui.screens.ChatConversationScreen
import com.example.ui.screens.HomeScreen
import com.example.ui.screens.ManagedAgreementsScreen
import com.example.ui.screens.MessagesScreen
import com.example.ui.screens.PostPropertyScreen
import com.example.ui.screens.PropertyDetailScreen
import com.example.ui.screens.RentPayScreen
import com.example.ui.screens.ShortStaysScreen
import com.example.ui.screens.SupportCenterScreen
import com.example.ui.screens.UserActivityScreen
import com.example.ui.screens.WebAdminPortalScreen
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajSaffronGold

/** The launcher activity: the view model outlives configuration changes; the UI is BrajvaasApp. */
class MainActivity : ComponentActivity() {
    /**
     * The viewModels() delegate is lazy, and its first read happens inside onCreate. Reading it
     * from a constructor or field initializer would throw, because the activity is not yet
     * attached to its application.
     */
    private val viewModel: BrajvaasViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run before setContent and the back callback are installed, because
        // ComponentActivity sets up its owners and saved state there.
        super.onCreate(savedInstanceState)
        // Screens' own BackHandlers are added later and so run first; this one walks the screen
        // stack and leaves the app only from its bottom.
        onBackPressedDispatcher.addCallback(this) { if (!viewModel.navigateBack()) finish() }
        // The same view model instance is handed down to every screen, so they all read and change
        // one shared state holder.
        setContent { BrajvaasApp(viewModel) }
    }
}

@Composable
fun BrajvaasApp(viewModel: BrajvaasViewModel) {
    // Each collectAsState subscribes for as long as this composition lives. Any new value from one
    // of these flows recomposes BrajvaasApp, and the when block below then picks the screen again.
    val currentScreen by viewModel.currentScreen.collectAsState()
    val showFilterSheet by viewModel.showFilterSheet.collectAsState()
    val filter by viewModel.filter.collectAsState()
    val selectedProperty by viewModel.selectedProperty.collectAsState()
    val activeReceipt by viewModel.activeReceiptRecord.collectAsState()
    val notification by viewModel.notification.collectAsState()
    val pendingCount by viewModel.pendingListingsCount.collectAsState()
    val shortlistedIds by viewModel.shortlistedPropertyIds.collectAsState()
    val agreements by viewModel.agreements.collectAsState()

    // remember keeps one host across recompositions. A new host on each pass would drop the
    // snackbar that is showing and lose its queue.
    val snackbarHostState = remember { SnackbarHostState() }
    // The effect is keyed on the notification value. showSnackbar suspends until the snackbar is
    // dismissed or times out, so clearNotification runs only after the message has left. Clearing
    // it to null restarts the effect, which then does nothing. If a new notification arrives while
    // one is showing, the old coroutine is cancelled before it can clear, and the new message
    // takes its place.
    LaunchedEffect(notification) {
        notification?.let { alert ->
            snackbarHostState.showSnackbar(alert.message)
            viewModel.clearNotification()
        }
    }

    // Bottom bar is only shown on the top-level destinations
    val showBottomBar = currentScreen in listOf(
        AppScreen.HOME,
        AppScreen.USER_ACTIVITY,
        AppScreen.MANAGED_AGREEMENTS,
        AppScreen.MESSAGES,
        AppScreen.RENT_PAY,
        AppScreen.SUPPORT
    )

    // Scaffold measures the bottom bar and the snackbar host and passes the space they take as
    // innerPadding. The router box below applies it, so screens are not drawn under the bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            if (showBottomBar) {
                // There are five items. RENT_PAY and SUPPORT are in the list above, so the bar
                // shows on them too, but no item matches them, so none is highlighted there.
                // navigationBars insets lift the bar clear of the system navigation area.
                NavigationBar(
                    containerColor = MaterialTheme.colorScheme.surface,
                    tonalElevation = 6.dp,
                    windowInsets = WindowInsets.navigationBars
                ) {
                    // Selection is shown twice: by the selected flag and by swapping to the filled
                    // icon on the active destination.
                    NavigationBarItem(
                        selected = currentScreen == AppScreen.HOME,
                        onClick = { viewModel.navigateTo(AppScreen.HOME) },
                        icon = {
                            Icon(
                                imageVector = if (currentScreen == AppScreen.HOME) Icons.Filled.Home else Icons.Outlined.Home,
                                contentDescription = "Explore"
                            )
                        },
                        modifier = Modifier.testTag("nav_explore"),
                        label = { Text("Explore", fontSize = 11.sp, fontWeight = FontWeight.ExtraBold) }
                    )
                    NavigationBarItem(
                        selected = currentScreen == AppScreen.USER_ACTIVITY,
                        onClick = { viewModel.navigateTo(AppScreen.USER_ACTIVITY) },
                        icon = {
                            BadgedBox(badge = {
                                if (shortlistedIds.isNotEmpty()) {
                                    // The badge appears only when at least one property is
                                    // shortlisted, and it shows the size of the set. For example,
                                    // three saved ids give "3".
                                    Badge(containerColor = BrajSaffronGold) {
                                        Text(shortlistedIds.size.toString())
                                    }
                                }
                            }) {
                                Icon(
                                    imageVector = if (currentScreen == AppScreen.USER_ACTIVITY) Icons.Filled.Bookmarks else Icons.Outlined.Bookmarks,
                                    contentDescription = "My Activity"
                                )
                            }
                        },
                        modifier = Modifier.testTag("nav_activity"),
                        label = { Text("Saved", fontSize = 11.sp, fontWeight = FontWeight.ExtraBold) }
                    )
                    // POST_PROPERTY is not in the bottom-bar list, so the bar disappears once this
                    // item is tapped. The item is therefore never drawn in its selected state.
                    NavigationBarItem(
                        selected = currentScreen == AppScreen.POST_PROPERTY,
                        onClick = { viewModel.navigateTo(AppScreen.POST_PROPERTY) },
                        icon = { Icon(Icons.Filled.AddCircle, contentDescription = "Post") },
                        modifier = Modifier.testTag("nav_post"),
                        label = { Text("Post Ad", fontSize = 11.sp, fontWeight = FontWeight.ExtraBold) }
                    )
                    NavigationBarItem(
                        selected = currentScreen == AppScreen.MANAGED_AGREEMENTS,
                        onClick = { viewModel.navigateTo(AppScreen.MANAGED_AGREEMENTS) },
                        icon = {
                            BadgedBox(badge = {
                                if (agreements.isNotEmpty()) {
                                    // The badge counts every agreement in the collected list and
                                    // is hidden when the list is empty.
                                    Badge(containerColor = BrajEmeraldPrimary, contentColor = Color.White) {
                                        Text(agreements.size.toString())
                                    }
                                }
                            }) {
                                Icon(
                                    imageVector = if (currentScreen == AppScreen.MANAGED_AGREEMENTS) Icons.Filled.AssignmentTurnedIn else Icons.Outlined.Assignment,
                                    contentDescription = "Agreements"
                                )
                            }
                        },
                        modifier = Modifier.testTag("nav_agreements"),
                        label = { Text("Agreements", fontSize = 11.sp, fontWeight = FontWeight.ExtraBold) }
                    )
                    NavigationBarItem(
                        selected = currentScreen == AppScreen.MESSAGES,
                        onClick = { viewModel.navigateTo(AppScreen.MESSAGES) },
                        icon = {
                            Icon(
                                imageVector = if (currentScreen == AppScreen.MESSAGES) Icons.Filled.Chat else Icons.Outlined.Chat,
                                contentDescription = "Messages"
                            )
                        },
                        modifier = Modifier.testTag("nav_messages"),
                        label = { Text("Chat", fontSize = 11.sp, fontWeight = FontWeight.ExtraBold) }
                    )
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { innerPadding ->
        // Main Content Router Box
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Each AppScreen value maps to one screen composable. The screens given onBack call
            // navigateBack and ignore its Boolean result. So an in-screen back arrow at the bottom
            // of the stack does nothing, while the system back button in onCreate finishes the
            // activity.
            when (currentScreen) {
                // HOME, MESSAGES, RENT_PAY, SUPPORT and USER_ACTIVITY get no onBack. They leave
                // either through the bottom bar or the system back button.
                AppScreen.HOME -> HomeScreen(viewModel)
                AppScreen.PROPERTY_DETAIL -> {
                    // The detail screen draws whatever selectedProperty currently holds, so that
                    // property must be set before the screen is switched to PROPERTY_DETAIL.
                    PropertyDetailScreen(
                        property = selectedProperty,
                        viewModel = viewModel,
                        onBack = { viewModel.navigateBack() }
                    )
                }
                AppScreen.POST_PROPERTY -> {
                    PostPropertyScreen(
                        viewModel = viewModel,
                        onBack = { viewModel.navigateBack() }
                    )
                }
                AppScreen.ADMIN_PORTAL -> {
                    AdminPortalScreen(
                        viewModel = viewModel,
                        onBack = { viewModel.navigateBack() }
                    )
                }
                AppScreen.MESSAGES -> {
                    MessagesScreen(viewModel)
                }
                AppScreen.CHAT_DETAIL -> {
                    ChatConversationScreen(
                        viewModel = viewModel,
                        onBack = { viewModel.navigateBack() }
                    )
                }
                AppScreen.RENT_PAY -> {
                    RentPayScreen(viewModel)
                }
                AppScreen.SUPPORT -> {
                    SupportCenterScreen(viewModel)
                }
                AppScreen.AUTH -> {
                    AuthScreen(
                        viewModel = viewModel,
                        onBack = { viewModel.navigateBack() }
                    )
                }
                AppScreen.USER_ACTIVITY -> {
                    UserActivityScreen(viewModel)
                }
                AppScreen.MANAGED_AGREEMENTS -> {
                    // MANAGED_AGREEMENTS shows the bottom bar and also takes an onBack, so it can
                    // be left both ways.
                    ManagedAgreementsScreen(
                        viewModel = viewModel,
                        onBack = { viewModel.navigateBack() }
                    )
                }
                AppScreen.SHORT_STAYS -> {
                    ShortStaysScreen(
                        viewModel = viewModel,
                        onBack = { viewModel.navigateBack() }
                    )
                }
                AppScreen.WEB_ADMIN_PANEL -> {
                    WebAdminPortalScreen(
                        viewModel = viewModel,
                        onBack = { viewModel.navigateBack() }
                    )
                }
            }
        }
    }

    // The sheet is drawn after the Scaffold, so it sits above the screen and the bar. Closing it
    // goes through toggleFilterSheet(false), which keeps the view model's flag the only record of
    // whether the sheet is open.
    if (showFilterSheet) {
        // The sheet starts from the filter collected above and passes any edited filter back to
        // updateFilter. The next emission of filter then reaches every screen that reads it.
        FilterBottomSheet(
            currentFilter = filter,
            onApplyFilter = { newFilter -> viewModel.updateFilter(newFilter) },
            onDismiss = { viewModel.toggleFilterSheet(false) }
        )
    }

    // The dialog stays up while activeReceiptRecord is non-null. Both buttons close it by clearing
    // that record in the view model.
    activeReceipt?.let { rec ->
        RentReceiptDialog(
            record = rec,
            onDismiss = { viewModel.dismissReceipt() },
            onDownload = {
                viewModel.showNotification("Receipt ${rec.receiptNumber} saved & ready to share!")
                viewModel.dismissReceipt()
            }
        )
    }
}
