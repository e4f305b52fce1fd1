package art.dinkel.anchor

import android.content.Intent
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.ui.AnchorColors

/** Data stays on the device: export it as text, or delete it all. */
@Composable
fun PrivacyScreen(repo: AnchorRepository, activity: FragmentActivity, onBack: () -> Unit, onChanged: () -> Unit) {
    AnchorScreen("Datenschutz", onBack) {
        AnchorCard(accent = AnchorColors.Green) {
            Text("Alle Daten bleiben auf diesem Gerät. Kein Konto, keine Cloud, keine Werbung.")
            PrimaryWide(
                "Exportieren",
                onClick = {
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, repo.exportJson())
                    activity.startActivity(Intent.createChooser(send, "ANKER-Daten exportieren"))
                },
            )
        }
        OutlinedButton(onClick = { repo.deleteAll(); onChanged() }) { Text("Alle Daten löschen", color = AnchorColors.Red) }
    }
}
