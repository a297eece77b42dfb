/*
 * Wraps a per-item key lambda as an index lookup over items.
 */
package com.example.ui.screens

fun <T> AdminShortStaysItemKeyAt(key: (T) -> Any, items: List<T>): Function1<Int, Any> =
    object : Function1<Int, Any> {
        override fun invoke(index: Int): Any =
            key(items[index])
    }
