package com.example.ui

import com.example.data.model.ApprovalStatus
import com.example.data.model.AvailabilityStatus
import com.example.data.model.ListingType
import com.example.data.model.PropertyListing

/**
 * value must be a List, or the cast throws ClassCastException; each upstream list yields one
 * filtered list, even if empty.
 */
class ShortStayVrindavanCollector<T>(private val collector: kotlinx.coroutines.flow.FlowCollector<List<PropertyListing>>) : kotlinx.coroutines.flow.FlowCollector<T> { override suspend fun emit(value: T) { val pass = (value as List<PropertyListing>).filter {
                                                        // All four conditions must hold; only the city
                                                        // compares case-insensitively.
                                                        it.listingType == ListingType.SHORT_STAY &&
                                                        it.city.equals("Vrindavan", true) &&
                                                        it.approvalStatus == ApprovalStatus.APPROVED &&
                                                        it.availabilityStatus == AvailabilityStatus.AVAILABLE }
                                                    collector.emit(pass) } }
