/*
 * Launches CenterActivity with fixed experience options stored in preferences and waits until more
 * than two visible texts are on screen. It prints those texts and saves a PNG of the window to
 * target/screen.png. Native graphics mode makes the draw call produce real pixels.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnerix.center.ui.CenterPreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import testutil.AppTest
import java.io.File

/** The start command (see README): runs the launcher against the stub backend and writes what it shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram : AppTest() {

    @Test
    fun start() {
        prefs.edit().putString(CenterPreferences.EXPERIENCE_OPTIONS_KEY, "1,2,3,8,14,-1").commit()
        val root = launchCenter().window.decorView
        waitUntil { texts(root).size > 2 }
        println("== The screen shows ==\n" + texts(root).joinToString("\n"))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Picture: ${file.absolutePath} ==")
    }

    /**
     * Depth-first in child order; a hidden view drops its whole subtree, and blank texts are left
     * out.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
