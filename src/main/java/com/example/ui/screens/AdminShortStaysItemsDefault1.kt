package com.example.ui.screens

object AdminShortStaysItemsDefault1 : Function1<Any?, Any?> {
  /**
   * Ignores its argument and always returns null.
   */
  override fun invoke(p1: Any?): Any? {
    return null
  }
}
