package com.ixbeno.ui.common

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.ArrayAdapter
import android.widget.ListView
import com.ixbeno.R
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.Address
import com.ixbeno.utils.SetAddressValue
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus

/**
 * Picks where the user lives: a country (the hot ones first), then its state, then a city; a
 * level the place lacks is skipped. The choice goes to the edit screen as a SetAddressValue.
 * The places are the rows "country<TAB>state<TAB>city" of res/raw/address.txt. (This
 * generation's form of the earlier ChooseAddressActivity.)
 */
class ChooseAddressActivity : EmptyActivity() {

    override val layoutId: Int = R.layout.activity_choose_address

    private val places: List<List<String>> by lazy {
        resources.openRawResource(R.raw.address).bufferedReader().readLines()
                .filter { it.isNotBlank() }
                .map { line -> line.split("\t").map { it.trim() } + listOf("", "") }
    }

    private val list by lazy { findViewById<ListView>(R.id.addressList) }

    /** What is chosen so far: country, then state. */
    private val chosen = ArrayList<String>()

    private var shown: List<String> = emptyList()

    private var closing = false

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val hot = DimenUtil.getStringArray(R.array.hot_country).toList()
        show(R.string.countries, hot + places.map { it[0] }.distinct().sorted().filter { it !in hot })
        list.setOnItemClickListener { _, _, position, _ -> choose(shown[position]) }
    }

    private fun show(title: Int, names: List<String>) {
        setTitle(title)
        shown = names
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
    }

    private fun choose(name: String) {
        if (closing) return
        chosen.add(name)
        val inCountry = places.filter { it[0] == chosen[0] }
        if (chosen.size == 1) {
            val states = inCountry.map { it[1] }.filter { it.isNotEmpty() }.distinct().sorted()
            if (states.isNotEmpty()) return show(R.string.states, states)
            // No states: the cities follow the country directly.
            chosen.add("")
        }
        val cities = inCountry.filter { it[1] == chosen[1] }.map { it[2] }.filter { it.isNotEmpty() }.distinct().sorted()
        if (chosen.size == 2 && cities.isNotEmpty()) return show(R.string.cities, cities)
        while (chosen.size < 3) chosen.add("")
        closing = true
        EventBus.post(SetAddressValue(Address(chosen[0], chosen[1], chosen[2])))
        // A screen that asked for a result (the filter) gets the place as extras.
        setResult(RESULT_OK, Intent().putExtra("COUNTRY", chosen[0]).putExtra("STATE", chosen[1]).putExtra("CITY", chosen[2]))
        // A moment for the tap to show before the screen closes.
        Handler().postDelayed({ finish() }, 350)
    }
}
