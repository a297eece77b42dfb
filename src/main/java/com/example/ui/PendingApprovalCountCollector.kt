package com.example.ui

import com.example.data.model.ApprovalStatus
import com.example.data.model.PropertyListing

/**
 * Emits one count per upstream list, zero included; a non-List value throws ClassCastException.
 */
class PendingApprovalCountCollector<T>(private val collector: kotlinx.coroutines.flow.FlowCollector<Int>) : kotlinx.coroutines.flow.FlowCollector<T> { override suspend fun emit(value: T) { val count = (value as List<PropertyListing>).count { it.approvalStatus == ApprovalStatus.PENDING_APPROVAL }
                                                    collector.emit(count) } }
