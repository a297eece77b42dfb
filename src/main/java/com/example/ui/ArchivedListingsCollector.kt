/*
 * Wraps a downstream collector and forwards each incoming listing list with every AVAILABLE
 * listing removed, so any other status passes through.
 */
package com.example.ui

import com.example.data.model.AvailabilityStatus
import com.example.data.model.PropertyListing
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the listings whose status is not AVAILABLE.
class ArchivedListingsCollector(private val collector: FlowCollector<List<PropertyListing>>) : FlowCollector<List<PropertyListing>> { override suspend fun emit(value: List<PropertyListing>) { val pass = value.filter { it.availabilityStatus != AvailabilityStatus.AVAILABLE }
                                                    // Emits even an empty list, keeping one output per
                                                    // input.
                                                    collector.emit(pass) } }
