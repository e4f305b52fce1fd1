/*
 * Runs a single test that launches the real activity with native graphics and waits for Compose to
 * settle. It then prints every text in the unmerged semantics tree and draws the window's decor
 * view into a bitmap. The start screen is chosen by JVM system properties read at run time, so one
 * class covers any route, action or onboarding state.
 */
package art.dinkel.anchor

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in Robolectric, the stand-in for the phone: MainActivity through
 * AnchorApplication, with the system properties `route` or `action` as the intent carries them;
 * `onboarded` first completes onboarding with its defaults, as a user would have done before.
 * Prints the texts that the screen shows and saves a screenshot as target/screen.png.
 * Not part of the test suite: the README names the command that runs it.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Onboarding is written through a fresh repository before launch, so the activity finds it
        // on its first load.
        if (System.getProperty("onboarded") != null) createRepositorySafely(context).completeOnboarding(repairReminder = true)
        val intent = Intent(context, MainActivity::class.java)
        // A missing property leaves the intent without that extra or action, which gives the plain
        // launcher start.
        System.getProperty("route")?.let { intent.putExtra("route", it) }
        System.getProperty("action")?.let { intent.action = it }
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitForIdle()
            println("---- screen texts ----")
            // The unmerged tree is used so that texts inside merged nodes such as buttons are each
            // listed on their own.
            texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach(::println)
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The decor view must already be laid out; a width or height of zero makes
                // createBitmap throw IllegalArgumentException.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                val file = File("target/screen.png")
                // The quality value 100 is ignored for PNG, which is lossless. The path is
                // relative to the working directory, and the target directory must exist or
                // outputStream throws FileNotFoundException.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("---- screenshot: ${file.absolutePath} ----")
            }
        }
    }

    /**
     * Walks depth first, listing a node's own texts before its children's. A node without a Text
     * property adds nothing.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
}
