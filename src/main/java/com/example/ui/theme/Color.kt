package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// The app's colours. Some files call them brajX: ColorAliases.kt points those names at these values.
val BrajEmeraldPrimary = Color(0xFF0F5A47)
val BrajEmeraldContainer = Color(0xFFCDEBE0)
val BrajOnEmeraldContainer = Color(0xFF063B2E)
val BrajEmeraldLight = Color(0xFFE8F5F1)
val BrajSaffronGold = Color(0xFFB86200)
val BrajSaffronGoldContainer = Color(0xFFFFE8B8)
val BrajOnSaffronContainer = Color(0xFF5C3D00)
val BrajPendingOrange = Color(0xFFD84315)
val BrajVerifiedGreen = Color(0xFF2E7D32)
