/*
 * Names the app's fixed palette as Compose colors, each written as a 32-bit ARGB literal whose
 * leading FF byte makes it fully opaque.
 */
package art.dinkel.anchor.ui

import androidx.compose.ui.graphics.Color

object AnchorColors {
    /**
     * Background, Surface and SurfaceHigh step from dark to lighter greys, so raised layers stand
     * apart from the base.
     */
    val Background: Color = Color(0xFF090A0C)
    val Surface: Color = Color(0xFF111318)
    val SurfaceHigh: Color = Color(0xFF1A1D24)
    val Outline: Color = Color(0xFF2D323B)
    val Text: Color = Color(0xFFF4F6F8)
    val TextMuted: Color = Color(0xFF9CA4B2)
    val TextSoft: Color = Color(0xFFC7CED8)
    val Calm: Color = Color(0xFF7C8CFF)
    val Green: Color = Color(0xFF4DD17F)
    val Yellow: Color = Color(0xFFFFC766)
    val Red: Color = Color(0xFFFF716A)
    val DarkRed: Color = Color(0xFFFF4E78)
}
