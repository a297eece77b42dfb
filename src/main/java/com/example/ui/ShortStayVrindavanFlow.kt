package com.example.ui

import com.example.data.model.PropertyListing

/**
 * Each collect starts a fresh collection of the upstream flow through the filtering collector.
 */
class ShortStayVrindavanFlow(private val unsafeTransform: kotlinx.coroutines.flow.Flow<List<PropertyListing>>) : kotlinx.coroutines.flow.Flow<List<PropertyListing>> { override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<PropertyListing>>) { unsafeTransform.collect(com.example.ui.ShortStayVrindavanCollector<List<PropertyListing>>(collector)) } }
