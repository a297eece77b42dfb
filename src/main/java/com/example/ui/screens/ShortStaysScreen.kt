/*
 * Shows the view model's vrindavanShortStays flow as a scrolling list of cards inside a Scaffold
 * with a back arrow. The list recomposes each time the flow emits a new list. Each card passes its
 * stay to viewModel.selectProperty. Leaving the screen always goes through the caller's onBack,
 * from both the system back gesture and the top-bar arrow, so the caller decides what back means.
 */
package com.example.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldPrimary
import com.example.ui.theme.BrajOnSaffronContainer
import com.example.ui.theme.BrajSaffronGoldContainer
import com.example.ui.theme.BrajVerifiedGreen
import java.text.NumberFormat
import java.util.Locale

/** Approved, available Vrindavan short stays; a tap opens the listing's detail and booking form. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShortStaysScreen(
    viewModel: BrajvaasViewModel,
    onBack: () -> Unit
) {
    // While this screen is in composition, system back is intercepted and sent to the same onBack
    // as the arrow. Without this, the back press would fall through to the host's default
    // handling.
    BackHandler { onBack() }

    // collectAsState starts from the flow's current value and triggers recomposition on every
    // emission, so the list always mirrors the latest emitted list.
    val stays by viewModel.vrindavanShortStays.collectAsState()
    // An en-IN formatter groups digits the Indian way: 150000 renders as 1,50,000 and 2500 as
    // 2,500. It is rebuilt on each recomposition of this function.
    val indianFormat = NumberFormat.getNumberInstance(Locale("en", "IN"))

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Vrindavan Short Stays", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.testTag("short_stays_back_btn")) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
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
                .background(MaterialTheme.colorScheme.background)
                .testTag("short_stays_list"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // With an empty list, this message is the only row, because the items call below then
            // adds nothing.
            if (stays.isEmpty()) {
                item {
                    Text(
                        "No short stays are available right now.",
                        modifier = Modifier.testTag("short_stays_empty_text")
                    )
                }
            }
            // Keying by id keeps each card tied to its stay when the list changes. LazyColumn
            // requires keys to be unique, so two stays with the same id would throw at layout.
            items(stays, key = { it.id }) { stay ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { viewModel.selectProperty(stay) }
                        .testTag("short_stay_card_${stay.id}"),
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = BrajSaffronGoldContainer)
                ) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(stay.title, fontWeight = FontWeight.Bold, color = BrajOnSaffronContainer)
                        Text(stay.locality, fontSize = 12.sp)
                        Text(
                            "₹${indianFormat.format(stay.pricePerNight)} / night",
                            color = BrajEmeraldPrimary,
                            fontWeight = FontWeight.ExtraBold
                        )
                        // The badge appears only for verified stays. Unverified cards simply omit
                        // the line and show no warning.
                        if (stay.isVerified) {
                            Text("✓ Verified", color = BrajVerifiedGreen, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}
