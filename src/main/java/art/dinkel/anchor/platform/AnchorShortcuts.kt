/*
 * Publishes four dynamic launcher shortcuts, each opening MainActivity. The anchor-now shortcut
 * carries a custom action string. The other three carry ACTION_VIEW with a route extra and a
 * source extra of SHORTCUT, which MainActivity has to read.
 */
package art.dinkel.anchor.platform

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import art.dinkel.anchor.MainActivity
import art.dinkel.anchor.R

/** The app's dynamic shortcuts, each opening MainActivity. */
object AnchorShortcuts {
    /**
     * setDynamicShortcuts replaces the whole dynamic set, so calling this on every start leaves
     * exactly these four ids.
     */
    fun publish(context: Context) {
        val anchorNow = Intent(context, MainActivity::class.java).setAction("art.dinkel.anchor.ACTION_ANCHOR_NOW")
        ShortcutManagerCompat.setDynamicShortcuts(
            context,
            listOf(
                shortcut(context, "anchor_now", R.string.shortcut_anchor_now_short, anchorNow),
                shortcut(context, "darkred", R.string.shortcut_darkred_short, routeIntent(context, "darkred")),
                shortcut(context, "journal", R.string.shortcut_journal_short, routeIntent(context, "journal")),
                shortcut(context, "repair", R.string.shortcut_repair_short, routeIntent(context, "repair")),
            ),
        )
    }

    /**
     * For these three shortcuts the route string equals the shortcut id; StartTest maps each id to
     * the title its screen shows.
     */
    private fun routeIntent(context: Context, route: String): Intent =
        Intent(context, MainActivity::class.java).setAction(Intent.ACTION_VIEW).putExtra("route", route).putExtra("source", "SHORTCUT")

    /**
     * All shortcuts share one icon, and the label resource sets only the short label.
     */
    private fun shortcut(context: Context, id: String, label: Int, intent: Intent): ShortcutInfoCompat =
        ShortcutInfoCompat.Builder(context, id)
            .setShortLabel(context.getString(label))
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_anchor))
            .setIntent(intent)
            .build()
}
