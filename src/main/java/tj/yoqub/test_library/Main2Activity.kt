/*
 * Screen started by ItemClickListener. onCreate fills the title and text views from the intent
 * extras whose keys are in the companion, then wires the close control.
 */
package tj.yoqub.test_library

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.DismissClickListener
import bek.tj.ayollar_fiqhi.R

/**
 * Shows one chapter: its title and its scrollable text, with a control that closes it.
 */
class Main2Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main2)
        // getStringExtra gives null when the extra is absent, and a TextView shows null as empty
        // text.
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<TextView>(R.id.tvText).text = intent.getStringExtra(EXTRA_TEXT)
        // MainActivityTest expects a click on this control to finish this activity.
        findViewById<TextView>(R.id.btnClose).setOnClickListener(DismissClickListener(this, 0))
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_TEXT = "text"
    }
}
