/*
 * Renders a dashboard card that shows one connection moment, picked from the defaults by the
 * stored moment count, and a button that opens the "connections" route.
 */
package art.dinkel.anchor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.Defaults

internal class DashboardCalmCardConnection(
    private val repo: AnchorRepository,
    private val nav: (String) -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        SectionTitle("Verbindung stärken")
        // The index wraps around. For example, 7 stored moments and 5 defaults show entry 2. The
        // defaults list must not be empty.
        Text(
            Defaults.connectionMoments[repo.moments().size % Defaults.connectionMoments.size],
        )
        TextButton(onClick = { nav("connections") }) { Text(editActionLabel) }
    }
}
