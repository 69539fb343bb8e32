package com.ixbeno.ui.profile.languages

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.ixbeno.R
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.SetLanguage
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus

/**
 * The languages the user speaks, up to five ("data": the current ones, comma-separated). The
 * chosen ones come first; a tap moves a language in or out of them. Done hands the choice to the
 * edit screen. (This generation's form of the earlier LanguagesActivity.)
 */
class LanguagesActivity : EmptyActivity() {

    override val layoutId: Int = R.layout.activity_languages

    /** The chosen languages, then every other known one. */
    private val items = ArrayList<String>()

    private var selectedCount = 0

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val chosen = intent.getCharSequenceExtra("data")?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
        items.addAll(chosen)
        items.addAll(DimenUtil.getStringArray(R.array.languages).filter { it !in chosen })
        selectedCount = chosen.size
        with(findViewById<Toolbar>(R.id.toolbar)) {
            setNavigationIcon(R.mipmap.btn_back)
            setNavigationOnClickListener { finish() }
            inflateMenu(R.menu.menu_done)
            setOnMenuItemClickListener {
                EventBus.post(SetLanguage(items.subList(0, selectedCount).joinToString(",")))
                finish()
                true
            }
        }
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = ChipsLayoutManager.newBuilder(this).setOrientation(ChipsLayoutManager.HORIZONTAL).build()
        list.adapter = LanguageAdapter()
    }

    /** Positions: the chosen languages, one separator, then the others. */
    private inner class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = items.size + 1

        override fun getItemViewType(position: Int) = if (position == selectedCount) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = if (viewType == 1) {
                inflater.inflate(R.layout.item_empty, parent, false).apply {
                    // Taller while nothing is chosen.
                    layoutParams = layoutParams.apply {
                        height = resources.getDimensionPixelSize(if (selectedCount == 0) R.dimen._56dp else R.dimen._24dp)
                        width = resources.displayMetrics.widthPixels
                    }
                }
            } else {
                inflater.inflate(R.layout.item_languages, parent, false)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position == selectedCount) return
            val chosen = position < selectedCount
            val view = holder.itemView
            view.findViewById<TextView>(R.id.language).text = items[if (chosen) position else position - 1]
            view.findViewById<View>(R.id.delete).visibility = if (chosen) View.VISIBLE else View.INVISIBLE
            view.findViewById<View>(R.id.languageLayout).isSelected = chosen
            view.setOnClickListener {
                val at = holder.adapterPosition
                if (at < selectedCount) {
                    // Leaves the chosen ones: it becomes the first of the others.
                    items.add(selectedCount - 1, items.removeAt(at))
                    selectedCount -= 1
                    notifyDataSetChanged()
                } else if (at > selectedCount && selectedCount < 5) {
                    items.add(selectedCount, items.removeAt(at - 1))
                    selectedCount += 1
                    notifyDataSetChanged()
                }
            }
        }
    }
}
