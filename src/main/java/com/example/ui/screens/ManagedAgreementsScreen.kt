/*
 * Shows a screen of rental agreements read from the view model's agreements flow: a fixed summary
 * card, a count line, then one row per agreement drawn by ManagedAgreementItem. A row's view-copy
 * action stores its record in local state, and that non-null state opens a dialog with the
 * agreement's parties, premises, rent, brokerage and verification details. Closing or dismissing
 * the dialog clears the state again. The system back gesture and the toolbar arrow both end in the
 * same onBack callback.
 */
package com.example.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.RentalAgreementTracker
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldLight
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajVerifiedGreen
import java.text.NumberFormat
import java.util.Locale

/**
 * The opt-in is required because the Material3 TopAppBar used below is marked experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManagedAgreementsScreen(
    viewModel: BrajvaasViewModel,
    onBack: () -> Unit
) {
    // While this screen is in composition, the system back press is intercepted and sent to
    // onBack, so it acts exactly like the toolbar arrow.
    BackHandler {
        onBack()
    }

    // Collecting as Compose state makes each new emission recompose the count line and the rows.
    val agreements by viewModel.agreements.collectAsState()
    // The en-IN locale groups digits the Indian way, so 150000 prints as 1,50,000. The same
    // formatter is passed to every row and to the dialog so that amounts look alike.
    val indianFormat = NumberFormat.getNumberInstance(Locale("en", "IN"))

    // Null means no dialog is shown, and a record means its dialog is open. The value is kept
    // across recompositions only, not across configuration changes.
    var viewAgreementDialogRecord by remember { mutableStateOf<RentalAgreementTracker?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Rental Agreements & Brokerage Ledgers", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.testTag("agreements_back_btn")
                    ) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(MaterialTheme.colorScheme.background),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // This header item holds only an icon and a title and reads no agreement data.
            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = BrajEmeraldLight),
                    shape = RoundedCornerShape(12.dp),
                    border = BorderStroke(1.dp, BrajEmeraldPrimary)
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Row {
                            Icon(Icons.Default.Assessment, contentDescription = null, tint = BrajEmeraldPrimary, modifier = Modifier.size(28.dp))
                            Spacer(Modifier.width(12.dp))
                            Text(
                                "BROKERAGE COMMISSION SUMMARY",
                                fontWeight = FontWeight.Black,
                                fontSize = 14.sp,
                                color = Color(0xFF064E3B)
                            )
                        }
                    }
                }
            }

            // The count comes from the current list size, so it changes together with the rows
            // below.
            item {
                Text("Active Rent Agreements (${agreements.size})", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            }

            // Keying rows by id keeps each row's state tied to its agreement when the list
            // changes. The ids must be unique, because LazyColumn rejects a repeated key. The
            // onViewCopy lambda is the only place that opens the dialog.
            items(agreements, key = { it.id }) { tracker ->
                ManagedAgreementItem(tracker, indianFormat, viewModel, onViewCopy = { viewAgreementDialogRecord = it })
            }
        }
    }

    // A delegated state property can't be smart-cast, so the checked value is copied into a local
    // for the dialog body to use.
    if (viewAgreementDialogRecord != null) {
        val record = viewAgreementDialogRecord!!
        // Tapping outside and pressing the button both reset the state to null, which removes the
        // dialog on the next recomposition.
        AlertDialog(
            onDismissRequest = { viewAgreementDialogRecord = null },
            confirmButton = {
                Button(onClick = { viewAgreementDialogRecord = null }) {
                    Text("Close Agreement Viewer")
                }
            },
            title = { Text("Digital Agreement Document Viewer", fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        "Agreement ID: ${record.agreementNumber}",
                        color = BrajEmeraldPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text("Tenant: ${record.tenantName}")
                    Text("Landlord: ${record.landlordName}")
                    Text("Premises: ${record.propertyTitle}, ${record.locality}")
                    // For example, a monthlyRent of 25000 is shown as ₹25,000.
                    Text("Monthly Rent: ₹${indianFormat.format(record.monthlyRent)}")
                    // The brokerage amount is read from the record as stored. It is not computed
                    // from the rent here.
                    Text("Brajvaas Brokerage (15 Days): ₹${indianFormat.format(record.brokerage15DaysFee)}")
                    HorizontalDivider()
                    Text("Status: ${record.agreementStatus.label}", fontWeight = FontWeight.Bold)
                    // The police clearance line is drawn in the verified green whatever its status
                    // label says.
                    Text("Police Clearance: ${record.policeVerificationStatus.label}", color = BrajVerifiedGreen, fontWeight = FontWeight.Bold)
                    Text("Police Ack Number: ${record.policeAckNumber}", color = Color.DarkGray, fontSize = 11.sp)
                }
            }
        )
    }
}
