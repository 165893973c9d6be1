/*
 * Click handler created for each list row. It starts Main2Activity through the adapter's context
 * and passes the row's title and text as extras.
 */
package app.adapter

import android.content.Intent
import android.view.View
import tj.yoqub.test_library.Main2Activity

/**
 * Opens the chapter of the tapped row in Main2Activity.
 */
class ItemClickListener(
    val position: Int,
    val adapter: ItemAdapter,
    val item: ListItem
) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(adapter.context, Main2Activity::class.java)
        // The keys are the constants in Main2Activity's companion, which its onCreate reads back.
        intent.putExtra(Main2Activity.EXTRA_TITLE, item.title)
        intent.putExtra(Main2Activity.EXTRA_TEXT, item.text)
        adapter.context.startActivity(intent)
    }
}
