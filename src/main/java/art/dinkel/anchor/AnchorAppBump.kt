/*
 * Holds an activity, repository and optional refresh counter as a no-argument function that passes
 * them to anchorAppBump.
 */
package art.dinkel.anchor

import androidx.compose.runtime.MutableIntState
import androidx.fragment.app.FragmentActivity
import art.dinkel.anchor.data.AnchorRepository

class AnchorAppBump(private val context: FragmentActivity, private val repo: AnchorRepository, private val refresh: MutableIntState?) : () -> Unit {
    override fun invoke() {
        // Every call passes the same stored values, and refresh may be null.
        anchorAppBump(context, repo, refresh)
    }
}
