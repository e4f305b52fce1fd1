/*
 * Renders a dashboard card with the daily focus text and a button to the "plans" route. The text
 * is read from the repository on every recomposition and is not held as state.
 */
package art.dinkel.anchor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import art.dinkel.anchor.data.AnchorRepository

internal class DashboardCalmCardFocus(
    private val repo: AnchorRepository,
    private val nav: (String) -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        SectionTitle("Heute nur ein Ziel")
        Text(repo.dailyFocus().text)
        TextButton(onClick = { nav("plans") }) { Text(editActionLabel) }
    }
}
