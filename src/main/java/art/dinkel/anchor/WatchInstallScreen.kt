/*
 * Shows a short instruction and one button that sends an ACTION_VIEW intent for a market: URI. The
 * URI is built from the running app's own package name, so whichever store app handles it opens
 * this app's page.
 */
package art.dinkel.anchor

import android.content.Intent
import android.net.Uri
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import art.dinkel.anchor.ui.AnchorColors

/** The watch app comes from the phone's store; this screen only opens the store's page. */
@Composable
fun WatchInstallScreen(activity: FragmentActivity, onBack: () -> Unit) {
    AnchorScreen("Uhr-App", onBack) {
        AnchorCard(accent = AnchorColors.Calm) {
            Text("Die Uhr-App installierst du über den Store deines Telefons. Danach startest du ANKER auch am Handgelenk.")
            PrimaryWide(
                "Im Store öffnen",
                onClick = { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))) },
            )
        }
    }
}
