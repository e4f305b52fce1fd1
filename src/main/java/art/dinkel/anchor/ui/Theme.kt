/*
 * Sets up the app's Material 3 look by mapping the shared palette onto a dark color scheme and
 * defining sans-serif text styles. AnchorTheme passes both to MaterialTheme, so any composable
 * inside its content reads these colors and styles through MaterialTheme. Both values are built
 * once per process as private file-level values, and every AnchorTheme call shares them.
 */
package art.dinkel.anchor.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * darkColorScheme fills any role not listed here, such as tertiary or the container colors, with
 * the library's dark defaults. Only the listed roles follow AnchorColors.
 */
private val AnchorScheme = darkColorScheme(
    primary = AnchorColors.Calm,
    onPrimary = Color.White,
    secondary = AnchorColors.Yellow,
    onSecondary = Color(0xFF1D1600),
    background = AnchorColors.Background,
    onBackground = AnchorColors.Text,
    surface = AnchorColors.Surface,
    onSurface = AnchorColors.Text,
    surfaceVariant = AnchorColors.SurfaceHigh,
    onSurfaceVariant = AnchorColors.TextSoft,
    error = AnchorColors.Red,
    onError = Color.White,
    outline = AnchorColors.Outline,
)

/**
 * Styles not set here, such as displayLarge, bodySmall or labelSmall, keep Material defaults. The
 * larger styles use negative letter spacing to tighten the text: -0.6sp at 34sp, down to -0.25sp
 * at 24sp.
 */
private val AnchorTypography = Typography(
    displaySmall = TextStyle(
        fontSize = 34.sp,
        lineHeight = 38.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.6).sp,
        fontFamily = FontFamily.SansSerif,
    ),
    headlineLarge = TextStyle(
        fontSize = 28.sp,
        lineHeight = 32.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.4).sp,
        fontFamily = FontFamily.SansSerif,
    ),
    headlineMedium = TextStyle(
        fontSize = 24.sp,
        lineHeight = 29.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.25).sp,
        fontFamily = FontFamily.SansSerif,
    ),
    titleLarge = TextStyle(
        fontSize = 20.sp,
        lineHeight = 26.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.SansSerif,
    ),
    titleMedium = TextStyle(
        fontSize = 16.sp,
        lineHeight = 22.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif,
    ),
    bodyLarge = TextStyle(
        fontSize = 16.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
    ),
    bodyMedium = TextStyle(
        fontSize = 14.sp,
        lineHeight = 20.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
    ),
    labelLarge = TextStyle(
        fontSize = 14.sp,
        lineHeight = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.SansSerif,
    ),
    labelMedium = TextStyle(
        fontSize = 12.sp,
        lineHeight = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.SansSerif,
    ),
)

@Composable
fun AnchorTheme(content: @Composable () -> Unit) {
    // Wrap any UI that reads MaterialTheme.colorScheme or MaterialTheme.typography in this call.
    // Outside it, that UI falls back to Material defaults.
    MaterialTheme(
        colorScheme = AnchorScheme,
        typography = AnchorTypography,
        content = content,
    )
}
