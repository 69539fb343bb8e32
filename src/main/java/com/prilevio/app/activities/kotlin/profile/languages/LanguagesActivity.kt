/*
 * Lets the user choose up to five languages, shown as wrapping chips. The comma-separated "data"
 * extra seeds the selection. The adapter keeps the selected languages at the front of one list,
 * followed by a separator row and then every other language. Taps move a language across the
 * separator by reordering that list and shifting selectedCount. The done menu passes the leading
 * selected entries to UserSession.onLanguageSelected and finishes.
 */
package com.prilevio.app.activities.kotlin.profile.languages

import android.content.res.Resources
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.activities.kotlin.base.BasePresenter
import com.prilevio.app.activities.kotlin.base.BaseView
import com.prilevio.app.bus.events.LanguageSelectedEvent
import com.prilevio.app.utils.DeviceUtils
import com.prilevio.app.utils.kotlin.ex.UserSession
import kotlinx.android.synthetic.main.activity_languages.*

class LanguagesActivity : BaseActivity<BasePresenter, BaseView>() {

    override val layoutId: Int = R.layout.activity_languages

    override var presenter: BasePresenter = BasePresenter()

    override fun initialize(savedInstanceState: Bundle?) {
        // Empty pieces are dropped, so "en,,fr" yields [en, fr] and a missing extra yields an
        // empty list.
        val data = intent.getStringExtra("data")
        val languages = (data?.split(",") ?: ArrayList())
            .filter { it.isNotEmpty() }

        val adapter = LanguageAdapter(languages)
        toolbar.setNavigationIcon(R.mipmap.btn_back)
        supportActionBar?.setTitle(R.string.languages)
        // A horizontal ChipsLayoutManager wraps the language chips across lines.
        recyclerView.layoutManager = ChipsLayoutManager.newBuilder(this).setOrientation(ChipsLayoutManager.HORIZONTAL).build()
        recyclerView.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Any item reaching here is handled as "done". Because the selected languages lead the
    // adapter's list, subList(0, selectedCount) is exactly the selection.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val adapter: LanguageAdapter = (recyclerView.adapter as LanguageAdapter)
        val languages = adapter.items.subList(0, adapter.selectedCount)
        // For example, [English, French] becomes "English,French".
        val data = languages.joinToString(separator = ",") { it }
        UserSession.onLanguageSelected(LanguageSelectedEvent(data))
        finish()
        return super.onOptionsItemSelected(item)
    }

    class LanguageAdapter(languages: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
        /**
         * Holds the languages without the separator. An adapter position p maps to items[p] before
         * the separator and to items[p - 1] after it.
         */
        val items: ArrayList<String> = ArrayList()
        /**
         * Counts the selected languages at the front of items and is also the separator's adapter
         * position.
         */
        var selectedCount: Int = 0

        init {
            // Names are read through DeviceUtils.defaultLocaleResources, and the locale captured
            // here is set back on the app resources afterwards.
            val resources: Resources = UserSession.app.resources
            val locale = resources.configuration.locale
            val strLanguages: Array<String> = DeviceUtils.defaultLocaleResources(UserSession.app.resources).getStringArray(R.array.languages)
            DeviceUtils.setLocale(UserSession.app.resources, locale)
            // Every incoming language counts as selected, with no five-item cap applied here.
            selectedCount = languages.size
            // selected languages first, followed by every other known language
            val unselected = strLanguages
                .filter { !languages.contains(it) }
            // For example, incoming [French] with array [English, French, German] gives items
            // [French, English, German] and selectedCount 1.
            languages.plus(unselected).forEach {
                items.add(it)
            }
        }

        /**
         * Types 1 and 2 both inflate item_empty and differ only in height, 56dp versus 24dp.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when(viewType){
                1 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
                    val layoutParams = view.layoutParams
                    layoutParams.height = UserSession.dimensionPixelSize(R.dimen._56dp)
                    view.layoutParams = layoutParams
                    EmptyLargeHolder(view, view)
                }
                2 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
                    val layoutParams = view.layoutParams
                    layoutParams.height = UserSession.dimensionPixelSize(R.dimen._24dp)
                    view.layoutParams = layoutParams
                    EmptySmallHolder(view, view)
                }
                else -> LanguageHolder(parent, LayoutInflater.from(parent.context).inflate(R.layout.item_languages, parent, false))
            }
        }

        // one extra item separates the selected languages from the rest
        override fun getItemCount(): Int {
            // For example, 3 languages give 4 rows, with the separator at selectedCount.
            return items.size + 1
        }

        // 0: language, 1: separator with nothing selected, 2: separator after the selected languages
        override fun getItemViewType(position: Int): Int {
            return if(position == selectedCount){
                if(selectedCount == 0) 1 else 2
            }else{
                0
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(getItemViewType(position) == 0){
                val holder = holder.itemView
                if(position < selectedCount){
                    (holder.findViewById(R.id.language) as TextView).text = DeviceUtils.localizeLanguage(items[position])
                    (holder.findViewById(R.id.delete) as ImageView).visibility = View.VISIBLE
                    (holder.findViewById(R.id.languageLayout) as LinearLayout).isSelected = true
                    // This moves the language to the last selected slot and then shrinks the
                    // selection, so it becomes the first unselected item. For example, with
                    // [A,B,C,D] and count 2, tapping A gives [B,A,C,D] with count 1, and positions
                    // 0..2 are rebound.
                    holder.setOnClickListener {
                        val language = items.removeAt(position)
                        items.add(selectedCount - 1, language)
                        notifyItemRangeChanged(position, selectedCount - position + 1)
                        selectedCount -= 1
                    }
                }else{
                    (holder.findViewById(R.id.language) as TextView).text = DeviceUtils.localizeLanguage(items[position - 1])
                    (holder.findViewById(R.id.delete) as ImageView).visibility = View.INVISIBLE
                    (holder.findViewById(R.id.languageLayout) as LinearLayout).isSelected = false
                    // Adapter position p reads items[p - 1] because of the separator. For example,
                    // with [B,A,C,D] and count 1, tapping D at position 4 gives [B,D,A,C] with
                    // count 2, and positions 1..4 are rebound.
                    holder.setOnClickListener {
                        // Taps are ignored once five languages are selected.
                        if(selectedCount < 5){
                            val language = items.removeAt(position - 1)
                            items.add(selectedCount, language)
                            notifyItemRangeChanged(selectedCount, position - selectedCount + 1)
                            selectedCount += 1
                        }
                    }
                }
            }
        }

        /**
         * None of the holders adds behavior, because binding works on itemView directly.
         */
        class LanguageHolder(val group: ViewGroup, val view: View) : RecyclerView.ViewHolder(view){

        }

        /**
         * The same inflated view is passed as both arguments.
         */
        class EmptyLargeHolder(val view: View, viewItem: View) : RecyclerView.ViewHolder(viewItem){

        }

        class EmptySmallHolder(val view: View, viewItem: View) : RecyclerView.ViewHolder(viewItem){

        }
    }
}
