/*
 * A singleton function that ignores its argument and always returns null.
 */
package com.example.ui.screens

object AdminShortStaysNoItemKey : Function1<Any?, Any?> {
  override fun invoke(value: Any?): Any? {
    return null
  }
}
