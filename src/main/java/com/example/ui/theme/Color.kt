/*
 * Defines the app's fixed brand colours as top-level Compose Color constants, which screens share
 * for containers, the text on them and status marks.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each value is an ARGB literal whose leading FF makes the colour fully opaque.
 */
val BrajEmeraldPrimary = Color(0xFF0F5A47)
val BrajEmeraldContainer = Color(0xFFCDEBE0)
val BrajOnEmeraldContainer = Color(0xFF063B2E)
val BrajEmeraldLight = Color(0xFFE8F5F1)
val BrajSaffronGold = Color(0xFFB86200)
val BrajSaffronGoldContainer = Color(0xFFFFE8B8)
val BrajOnSaffronContainer = Color(0xFF5C3D00)
val BrajPendingOrange = Color(0xFFD84315)
val BrajVerifiedGreen = Color(0xFF2E7D32)
val BrajPendingOrangeContainer = Color(0xFFFFE0CC)
val BrajVerifiedGreenContainer = Color(0xFFD7F0DA)
val BrajRejectedRed = Color(0xFFC62828)
val BrajRejectedRedContainer = Color(0xFFFDE0E0)
val BrajSkyBlue = Color(0xFF0277BD)
