package com.example.ui

import com.example.data.model.PropertyListing
import com.example.data.model.VisitedPropertyRecord

/** Pairs each visit record with its listing and visit timestamp, skipping visits whose listing is unknown. */
internal class BrajvaasViewModelVisitedPropertiesWithListing : suspend (
    List<PropertyListing>,
    List<VisitedPropertyRecord>
) -> List<Pair<PropertyListing, Long>> {
    override suspend fun invoke(
        props: List<PropertyListing>,
        visits: List<VisitedPropertyRecord>
    ): List<Pair<PropertyListing, Long>> {
        // If two listings share an id, the last one wins.
        val propMap = props.associateBy { it.id }
        // Visit order and repeat visits are kept. Visits with no matching listing are dropped.
        return visits.mapNotNull { visit ->
            propMap[visit.propertyId]?.let { prop -> Pair(prop, visit.visitedTimestamp) }
        }
    }
}
