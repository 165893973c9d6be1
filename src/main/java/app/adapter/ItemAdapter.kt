/*
 * Shows a list of ListItem entries in a RecyclerView, one row per list index: each row, inflated
 * from recycler_it, displays the item's title and gets a click handler on its rel container.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bek.tj.ayollar_fiqhi.R

class ItemAdapter(
    val items: List<ListItem>,
    val context: Context
) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_it, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.title

        // Rebuilt on each bind with the current position, so a recycled holder carries the
        // listener of the row it now shows.
        holder.container.setOnClickListener(ItemClickListener(position, this, item))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView: TextView = view.findViewById(R.id.tt)
        val container: RelativeLayout = view.findViewById(R.id.rel)
    }
}
