/*
 * Shows the admin dashboard page inside a WebView, below a line with the server URL from
 * webServerUrl. The HTML comes from getAdminWebHtml and is loaded with that URL as its base. The
 * system back and the top bar arrow both call onBack.
 */
package com.example.ui.screens

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.example.ui.BrajvaasViewModel
import com.example.ui.theme.BrajEmeraldPrimary

/** The admin web dashboard (served by AdminWebServer) shown in a WebView, with the server's address. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebAdminPortalScreen(viewModel: BrajvaasViewModel, onBack: () -> Unit) {
    // BackHandler takes the system back while this screen is composed, so leaving always goes
    // through the same onBack as the arrow.
    BackHandler { onBack() }
    val url by viewModel.webServerUrl.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Web Admin Panel", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.testTag("web_admin_back_btn")) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            Text(url, color = BrajEmeraldPrimary, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(16.dp).testTag("web_admin_url"))
            // The base URL is the server's, so the page's fetch('/api/...') calls reach it.
            AndroidView(
                factory = { ctx ->
                    WebView(ctx).apply {
                        // WebView has JavaScript off by default, and the dashboard's buttons and
                        // fetch calls run as script.
                        settings.javaScriptEnabled = true
                        // Without a chrome client the page's prompt() and alert() are cancelled.
                        webChromeClient = WebChromeClient()
                        // The factory runs once, when the view is created, so the page loads with
                        // the URL and HTML of that moment. A later change to url updates the Text
                        // above but does not reload the WebView.
                        loadDataWithBaseURL(url, viewModel.getAdminWebHtml(), "text/html", "utf-8", null)
                    }
                },
                modifier = Modifier.fillMaxSize().testTag("web_admin_webview")
            )
        }
    }
}
