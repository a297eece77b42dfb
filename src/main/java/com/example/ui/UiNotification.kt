package com.example.ui

/** A message for the UI; [id] defaults to the creation time in milliseconds. */
data class UiNotification(
    val id: Long = System.currentTimeMillis(),
    val message: String
)
