/*
 * Returns the first listing whose id equals the given id, or null when none matches.
 */
package com.example.ui

import com.example.data.model.PropertyListing

fun selectedProperty(props: List<PropertyListing>, id: String?): PropertyListing? =
    props.find { it.id == id }
