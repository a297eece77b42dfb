package com.example.ui

import com.example.data.model.UserInterestLead
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted list of leads to the number of leads whose status starts with "New".
 */
class NewLeadsCountFlow(
    private val upstream: Flow<List<UserInterestLead>>
) : Flow<Int> {
    /**
     * Cold: every collect re-collects upstream and emits one count for each upstream list.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        this.upstream.collect(NewLeadsCountCollector(collector))
    }
}
