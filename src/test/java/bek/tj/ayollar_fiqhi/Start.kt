/*
 * Starts MainActivity as MainActivityTest does, so that its result can be looked at by eye.
 * GraphicsMode NATIVE makes Robolectric draw with real graphics, so the saved bitmap holds actual
 * pixels.
 */
package bek.tj.ayollar_fiqhi

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start example (mvn -q test -Dtest=Start): starts the app, prints the titles that the list
 * shows and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling delivers the posted ad loads before the window is drawn, so the banner shows up
        // in the image.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Only rows that have been laid out are children, so this prints the titles that fit on
        // the screen.
        for (i in 0 until list.childCount) {
            println(list.getChildAt(i).findViewById<TextView>(R.id.tt).text)
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory. For PNG, the quality 100 is ignored,
        // because the format is lossless.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
