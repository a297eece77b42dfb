package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// The brajX names of the colours in Color.kt, and the colours only these names use.
val brajEmeraldPrimary = BrajEmeraldPrimary
val brajEmeraldContainer = BrajEmeraldContainer
val brajOnEmeraldContainer = BrajOnEmeraldContainer
val brajSaffronGold = BrajSaffronGold
val brajSaffronGoldContainer = BrajSaffronGoldContainer
val brajPendingOrange = BrajPendingOrange
val brajVerifiedGreen = BrajVerifiedGreen
val brajPendingOrangeContainer = Color(0xFFFFE0CC)
val brajVerifiedGreenContainer = Color(0xFFD7F0DA)
val brajRejectedRed = Color(0xFFC62828)
val brajRejectedRedContainer = Color(0xFFFDE0E0)
val brajSkyBlue = Color(0xFF0277BD)
