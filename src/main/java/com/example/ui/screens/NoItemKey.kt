/*
 * A key function that returns null for every value, so no key is given.
 */
package com.example.ui.screens

private object NoItemKey : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
