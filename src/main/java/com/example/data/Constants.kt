package com.example.data

/** Base time of the seeded "prop_N" listings (1 Oct 2026, 00:00 IST), for their days listed. */
const val VAISHAV_START_MILLIS: Long = 1_790_793_000_000L
