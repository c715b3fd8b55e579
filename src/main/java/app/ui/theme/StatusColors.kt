package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/** Someone online now: the presence dot. */
val ColorScheme.online: Color get() = Color(0xFF22C55E)

/** A figure that went the good way. */
val ColorScheme.success: Color get() = Color(0xFF16A34A)

/** Messages from visitors in charts. */
val VisitorColor = Color(0xFF0EA5E9)

/** Messages from agents in charts. */
val AgentColor = Color(0xFF10B981)
