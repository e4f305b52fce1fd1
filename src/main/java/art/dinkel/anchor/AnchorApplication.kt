package art.dinkel.anchor

import android.app.Application

import art.dinkel.anchor.platform.AnchorShortcuts

/**
 * Publishes shortcuts at process start, before any activity is created.
 */
class AnchorApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // If this fails, Anchor still opens normally.
        runCatching { AnchorShortcuts.publish(this) }
    }
}
