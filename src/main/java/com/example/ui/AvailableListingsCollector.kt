package com.example.ui

import com.example.data.model.AvailabilityStatus
import com.example.data.model.PropertyListing

// Passes on only the listings whose status is not AVAILABLE.
class AvailableListingsCollector<T>(private val collector: kotlinx.coroutines.flow.FlowCollector<List<PropertyListing>>) : kotlinx.coroutines.flow.FlowCollector<T> { override suspend fun emit(value: T) { val pass = (value as List<PropertyListing>).filter { it.availabilityStatus != AvailabilityStatus.AVAILABLE }
                                                    // An empty result is still emitted, so downstream
                                                    // sees every upstream update.
                                                    collector.emit(pass) } }
