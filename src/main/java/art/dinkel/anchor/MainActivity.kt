/*
 * Starts the UI: it opens the repository, publishes shortcuts, then takes the first screen and
 * entry source from the launching intent and hands them to AnchorApp.
 */
package art.dinkel.anchor

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity

import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.EntrySource
import art.dinkel.anchor.platform.AnchorShortcuts

class MainActivity : FragmentActivity() {
    private lateinit var repo: AnchorRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repo = createRepositorySafely(this)
        // Shortcut publishing failures are ignored.
        runCatching { AnchorShortcuts.publish(this) }
        // A "route" extra wins; without it, the anchor-now action opens "red" and any other launch
        // opens "dashboard".
        val start = intent?.getStringExtra("route") ?: if (intent?.action == "art.dinkel.anchor.ACTION_ANCHOR_NOW") "red" else "dashboard"
        // A "source" extra that names no EntrySource becomes null through runCatching and then
        // falls back the same way as the route.
        val source = intent?.getStringExtra("source")?.let { runCatching { EntrySource.valueOf(it) }.getOrNull() }
            ?: if (intent?.action == "art.dinkel.anchor.ACTION_ANCHOR_NOW") EntrySource.SHORTCUT else EntrySource.PHONE_APP
        setContent { AnchorApp(repo = repo, initialRoute = start, source = source, activity = this) }
    }
}
