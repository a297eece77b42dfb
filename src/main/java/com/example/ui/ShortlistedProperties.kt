/*
 * Keeps the listings whose id is in the given set, in their input order.
 */
package com.example.ui

import com.example.data.model.PropertyListing

fun shortlistedProperties(props: List<PropertyListing>, ids: Set<String>): List<PropertyListing> = props.filter { it.id in ids }
