package art.dinkel.anchor

import androidx.compose.runtime.Composer
import androidx.fragment.app.FragmentActivity
import art.dinkel.anchor.data.AnchorRepository
import art.dinkel.anchor.model.EntrySource

class MainActivityContent(private val repository: AnchorRepository, private val initialRoute: String, private val source: EntrySource, private val activity: FragmentActivity, private val index: Int) : Function2<Composer?, Int?, Any?> {
    /**
     * Both arguments pass through unchecked, so a null composer or changed reaches
     * mainActivityContent unchanged.
     */
    override fun invoke(composer: Composer?, changed: Int?): Any? = mainActivityContent(repository, initialRoute, source, activity, index, composer, changed)
}
