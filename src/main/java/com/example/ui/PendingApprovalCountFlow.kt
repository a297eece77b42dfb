package com.example.ui

import com.example.data.model.PropertyListing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of [Int] values produced from the upstream flow by [PendingApprovalCountCollector].
 */
class PendingApprovalCountFlow(
    private val upstream: Flow<List<PropertyListing>>
) : Flow<Int> {
    /**
     * Each collect call starts a new collection of upstream with a new collector wrapping this
     * downstream, so the flow is cold.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        this.upstream.collect(PendingApprovalCountCollector(collector))
    }
}
