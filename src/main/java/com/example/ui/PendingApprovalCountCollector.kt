/*
 * Turns each upstream listing list into the number of listings awaiting approval and forwards that
 * number to the wrapped Int collector.
 */
package com.example.ui

import com.example.data.model.ApprovalStatus
import com.example.data.model.PropertyListing
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits one count per upstream list, zero included.
 */
class PendingApprovalCountCollector(private val collector: FlowCollector<Int>) : FlowCollector<List<PropertyListing>> { override suspend fun emit(value: List<PropertyListing>) { val count = value.count { it.approvalStatus == ApprovalStatus.PENDING_APPROVAL }
                                                    // Other approval statuses add nothing, so an empty
                                                    // list yields 0.
                                                    collector.emit(count) } }
