/*
 * Starts the app through the shared test harness, prints every text on the Home screen's semantics
 * trees and the admin server's URL, then keeps the app running.
 */
package com.example

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import org.junit.Test

/**
 * The app's start (README): MainActivity under Robolectric, its host here. Prints what the Home
 * screen shows and the admin web server's URL, then keeps the app, and so its admin server, up
 * for -Dapp.seconds seconds. Left out of the test run; started with -Dtest=StartApp.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        rule.waitForIdle()
        println("=== Home screen ===")
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { root ->
            fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
                // The nested walk recurses depth-first through every descendant, and one node can
                // print several texts.
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
                node.children.forEach(::walk)
            }
            walk(root)
        }
        println("=== Admin web server: ${viewModel.webServerUrl.value} ===")
        // Without -Dapp.seconds the default "0" skips waiting. Each one-second sleep is followed
        // by waitForIdle so the UI keeps being processed.
        repeat(System.getProperty("app.seconds", "0").toInt()) {
            Thread.sleep(1000)
            rule.waitForIdle()
        }
    }
}
