package com.example.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.ApprovalStatus
import com.example.ui.AppScreen
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajPendingOrange
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale

private val adminTabs = listOf("Properties", "Users", "Leads", "Short Stays", "Audit Log")

/** Admin moderation: listings, users, interest leads, short-stay bookings and the location audit log. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminPortalScreen(viewModel: BrajvaasViewModel, onBack: () -> Unit) {
    BackHandler { onBack() }

    val tab by viewModel.adminTab.collectAsState()
    val properties by viewModel.allProperties.collectAsState()
    val users by viewModel.usersList.collectAsState()
    val leads by viewModel.userInterestLeads.collectAsState()
    val bookings by viewModel.shortStayBookings.collectAsState()
    val logs by viewModel.locationAuditLogs.collectAsState()
    val pendingCount by viewModel.pendingListingsCount.collectAsState()
    val indianFormat = NumberFormat.getNumberInstance(Locale("en", "IN"))
    val logFormat = remember { SimpleDateFormat("dd MMM, hh:mm a", Locale("en", "IN")) }

    // Id of the listing whose rejection reason (or, with requestChanges, change note) is being
    // typed; null while no dialog is open.
    var rejectId by remember { mutableStateOf<String?>(null) }
    var rejectReason by remember { mutableStateOf("") }
    var requestChanges by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Admin Portal", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.testTag("admin_back_btn")) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { viewModel.navigateTo(AppScreen.WEB_ADMIN_PANEL) }, modifier = Modifier.testTag("open_web_admin_btn")) {
                        Icon(Icons.Default.Language, contentDescription = "Web Admin Panel")
                    }
                    IconButton(onClick = { viewModel.clearAllPostings() }, modifier = Modifier.testTag("clear_all_postings_btn")) {
                        Icon(Icons.Default.DeleteSweep, contentDescription = "Clear all postings")
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            Text(
                "Pending approvals: $pendingCount",
                color = BrajPendingOrange, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).testTag("admin_pending_count")
            )
            ScrollableTabRow(selectedTabIndex = tab, edgePadding = 0.dp) {
                adminTabs.forEachIndexed { i, title ->
                    Tab(
                        selected = tab == i,
                        onClick = { viewModel.setAdminTab(i) },
                        text = { Text(title) },
                        modifier = Modifier.testTag("admin_tab_$i")
                    )
                }
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize().testTag("admin_list"),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                when (tab) {
                    0 -> items(properties) { prop ->
                        Card(Modifier.fillMaxWidth().testTag("admin_property_${prop.id}")) {
                            AdminPropertyManagementCardContent(
                                prop, indianFormat,
                                onReject = { rejectId = it; rejectReason = ""; requestChanges = false },
                                // Approve passes true (approve with the verified badge); Request Changes
                                // passes false and asks for the note that keeps the listing pending.
                                onApprove = { id, approve ->
                                    if (approve) viewModel.adminApproveProperty(id, true)
                                    else { rejectId = id; rejectReason = ""; requestChanges = true }
                                },
                                onToggleVerify = { viewModel.adminToggleVerification(it) },
                                onDelete = { viewModel.deleteProperty(it) }
                            ).invoke(this)
                        }
                    }
                    1 -> items(users) { user ->
                        Card(Modifier.fillMaxWidth().testTag("admin_user_${user.id}")) {
                            AdminUserCardContent(user, onToggleKyc = { viewModel.toggleUserKyc(it) }, onDeleteUser = { viewModel.deleteUser(it) })
                        }
                    }
                    2 -> items(leads) { lead ->
                        Card(Modifier.fillMaxWidth().testTag("admin_lead_${lead.id}")) {
                            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                Text("${lead.userName} (${lead.userPhone})", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                                Text("${lead.leadType}: ${lead.propertyTitle}, ${lead.propertyLocality} • ₹${indianFormat.format(lead.propertyPrice)}", fontSize = 12.sp)
                                Text("Location: ${lead.userExactLocation}", fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                                if (lead.adminNotes.isNotBlank()) Text("Notes: ${lead.adminNotes}", fontSize = 11.sp)
                                Text("Status: ${lead.status}", color = BrajEmeraldPrimary, fontWeight = FontWeight.SemiBold, fontSize = 12.sp, modifier = Modifier.testTag("lead_status_${lead.id}"))
                                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                    listOf("Contacted", "Visit Scheduled", "Closed").forEach { status ->
                                        OutlinedButton(
                                            onClick = { viewModel.updateLeadStatus(lead.id, status) },
                                            contentPadding = PaddingValues(horizontal = 8.dp),
                                            modifier = Modifier.testTag("lead_${status.lowercase().replace(' ', '_')}_${lead.id}")
                                        ) { Text(status, fontSize = 11.sp) }
                                    }
                                }
                            }
                        }
                    }
                    3 -> items(bookings) { booking ->
                        Card(Modifier.fillMaxWidth()) { with(AdminShortStaysBookingCardContent(booking)) { Content() } }
                    }
                    else -> items(logs) { log ->
                        Card(Modifier.fillMaxWidth()) { with(AdminLocationAuditCardContent(log, logFormat)) { Content() } }
                    }
                }
            }
        }
    }

    rejectId?.let { id ->
        AlertDialog(
            onDismissRequest = { rejectId = null },
            title = { Text(if (requestChanges) "Request changes" else "Reject listing") },
            text = {
                OutlinedTextField(
                    value = rejectReason,
                    onValueChange = { rejectReason = it },
                    label = { Text("Reason for the poster") },
                    modifier = Modifier.fillMaxWidth().testTag("reject_reason_field")
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        if (!requestChanges) viewModel.adminRejectProperty(id, rejectReason)
                        else properties.find { it.id == id }?.let {
                            viewModel.updatePropertyDetails(it.copy(approvalStatus = ApprovalStatus.PENDING_APPROVAL, adminFeedback = rejectReason))
                        }
                        rejectId = null
                    },
                    modifier = Modifier.testTag("reject_confirm_btn")
                ) { Text(if (requestChanges) "Send" else "Reject") }
            },
            dismissButton = {
                TextButton(onClick = { rejectId = null }, modifier = Modifier.testTag("reject_cancel_btn")) { Text("Cancel") }
            }
        )
    }
}
