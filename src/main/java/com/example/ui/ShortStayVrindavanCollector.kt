/*
 * Filters each upstream listing list down to short-stay listings in Vrindavan that are both
 * approved and available, then hands the result to the wrapped collector. ShortStayVrindavanFlow
 * wraps its downstream collector in this class, so this filter runs once for each list it
 * receives.
 */
package com.example.ui

import com.example.data.model.ApprovalStatus
import com.example.data.model.AvailabilityStatus
import com.example.data.model.ListingType
import com.example.data.model.PropertyListing
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each upstream list yields one filtered list, even if empty.
 */
class ShortStayVrindavanCollector(private val collector: FlowCollector<List<PropertyListing>>) : FlowCollector<List<PropertyListing>> { override suspend fun emit(value: List<PropertyListing>) { val pass = value.filter {
                                                        // All four checks must hold, and the city match
                                                        // ignores case, so "vrindavan" and "VRINDAVAN" both
                                                        // pass.
                                                        it.listingType == ListingType.SHORT_STAY &&
                                                        it.city.equals("Vrindavan", true) &&
                                                        it.approvalStatus == ApprovalStatus.APPROVED &&
                                                        it.availabilityStatus == AvailabilityStatus.AVAILABLE }
                                                    collector.emit(pass) } }
