package com.example.ui

import com.example.data.model.PropertyListing
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect starts a fresh collection of the upstream flow through the filtering collector.
 */
class ArchivedListingsFlow(private val upstream: Flow<List<PropertyListing>>) : Flow<List<PropertyListing>> { override suspend fun collect(collector: FlowCollector<List<PropertyListing>>) { upstream.collect(ArchivedListingsCollector(collector)) } }
