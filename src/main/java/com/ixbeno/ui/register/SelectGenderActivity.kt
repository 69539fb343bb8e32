package com.ixbeno.ui.register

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
import com.ixbeno.utils.UserHolder
import com.ixbeno.utils.UserRefreshEvent
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.startActivity

/**
 * Sign-up step after the Daddy/Baby choice: the user's gender, sexual orientation and
 * relationship status, one choice in each group, kept in UserHolder. Next opens
 * RegisterInputInfoActivity once every group is answered. (This generation's form of the
 * earlier RegisterSelectGenderActivity.)
 */
class SelectGenderActivity : EmptyActivity() {

    override val layoutId: Int = R.layout.activity_register_select_gender

    private class Title(val text: String)

    /** Options sharing a group form one single choice. */
    private class Option(val text: String, val group: Int, val value: String, var selected: Boolean)

    private val items: List<Any> by lazy {
        val info = UserHolder.registerInfo()
        val relationships = DimenUtil.getStringArray(R.array.relationship)
        listOf(
                Title(DimenUtil.getString(R.string.what_gender_are_you)),
                Option(DimenUtil.getString(R.string.male), GENDER, "1", info.sex == "1"),
                Option(DimenUtil.getString(R.string.female), GENDER, "0", info.sex == "0"),
                Title(DimenUtil.getString(R.string.what_your_sexual_orientation)),
                Option(DimenUtil.getString(R.string.straight), ORIENTATION, "0", info.sexOrientation == "0"),
                Option(DimenUtil.getString(R.string.gay), ORIENTATION, "1", info.sexOrientation == "1"),
                Option(DimenUtil.getString(R.string.bisexual), ORIENTATION, "2", info.sexOrientation == "2"),
                Title(DimenUtil.getString(R.string.what_your_relationship))) +
                RELATIONSHIPS.mapIndexed { i, value -> Option(relationships[i], RELATIONSHIP, value, info.relationship == value) }
    }

    private val next by lazy { findViewById<TextView>(R.id.next) }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        with(findViewById<Toolbar>(R.id.toolbar)) {
            setNavigationIcon(R.mipmap.btn_login_back)
            setNavigationOnClickListener { finish() }
        }
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = ChipsLayoutManager.newBuilder(this).setOrientation(ChipsLayoutManager.HORIZONTAL).build()
        list.adapter = ChoiceAdapter()
        checkNextEnabled()
        next.setOnClickListener {
            val chosen = items.filterIsInstance<Option>().filter { it.selected }.associate { it.group to it.value }
            with(UserHolder.registerInfo()) {
                sex = chosen.getValue(GENDER)
                sexOrientation = chosen.getValue(ORIENTATION)
                relationship = chosen.getValue(RELATIONSHIP)
            }
            UserHolder.save()
            startActivity<RegisterInputInfoActivity>()
        }
    }

    override fun subscribeEvents() {
        // Once the account is saved, the sign-up screens close.
        disposables.add(EventBus.observe(UserRefreshEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { finish() })
    }

    private fun checkNextEnabled() {
        next.isEnabled = items.filterIsInstance<Option>().count { it.selected } == 3
    }

    private inner class ChoiceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = if (items[position] is Title) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 0) R.layout.item_register_sub_title else R.layout.item_register_chip
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            if (viewType == 0) {
                // A title takes a whole row: the screen width less 32dp on each side.
                view.layoutParams = view.layoutParams.apply {
                    width = resources.displayMetrics.widthPixels - DimenUtil.dpToPx(32).toInt() * 2
                }
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            if (item is Title) {
                view.findViewById<TextView>(R.id.subTitle).text = item.text
            } else if (item is Option) {
                val chip = view.findViewById<TextView>(R.id.chips)
                view.findViewById<View>(R.id.chipsLayout).isSelected = item.selected
                chip.setTextColor(DimenUtil.getColor(if (item.selected) R.color.c6 else R.color.c5))
                chip.text = item.text
                chip.setOnClickListener {
                    // Tapping the chosen option keeps it, so an answered group stays answered.
                    if (!item.selected) {
                        items.filterIsInstance<Option>().filter { it.group == item.group }.forEach { it.selected = false }
                        item.selected = true
                        notifyDataSetChanged()
                        checkNextEnabled()
                    }
                }
            }
        }
    }

    companion object {
        private const val GENDER = 0
        private const val ORIENTATION = 2
        private const val RELATIONSHIP = 3

        /** What the server stores for the relationship array's entries, in its order. */
        private val RELATIONSHIPS = listOf("Single", "Relationship", "Married")
    }
}
