/*
 * Wraps a per-item content-type lambda as an index lookup; out-of-range indices throw.
 */
package com.example.ui.screens

fun <T> AdminShortStaysItemContentTypeAt(contentType: (T) -> Any?, items: List<T>): Function1<Int, Any?> =
    object : Function1<Int, Any?> {
        override fun invoke(index: Int): Any? =
            contentType(items[index])
    }
