package com.example.ui

import com.example.data.model.UserInterestLead
import kotlinx.coroutines.flow.FlowCollector

/**
 * Counts the leads whose status starts with "New" and emits that count downstream.
 */
class NewLeadsCountCollector(
    private val downstream: FlowCollector<Int>
) : FlowCollector<List<UserInterestLead>> {
    override suspend fun emit(value: List<UserInterestLead>) {
        // The prefix match is case-sensitive, so "new" or " New" is not counted. An empty list
        // emits 0.
        val newLeadsCount = value.count { it.status.startsWith("New") }
        this.downstream.emit(newLeadsCount)
    }
}
