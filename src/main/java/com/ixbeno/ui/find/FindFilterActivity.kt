package com.ixbeno.ui.find

import android.os.Bundle
import android.widget.EditText
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.content.other.SudyFilterModel
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.FilterChangedEvent
import com.ixbeno.utils.JsonCache
import com.torririx.base.util.ex.EventBus

/**
 * The people lists' filter: ages and city. Applying saves it for the user and reloads the lists.
 */
class FindFilterActivity : EmptyActivity() {

    override val layoutId = R.layout.activity_find_filter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val cache = JsonCache.forUser(UserService.currentUser()?.user_id)
        val filter = cache.load(SudyFilterModel::class.java) ?: SudyFilterModel()
        val minAge = findViewById<EditText>(R.id.filterMinAge).apply { setText(filter.minAge.toString()) }
        val maxAge = findViewById<EditText>(R.id.filterMaxAge).apply { setText(filter.maxAge.toString()) }
        val city = findViewById<EditText>(R.id.filterCity).apply { setText(filter.city) }
        findViewById<android.view.View>(R.id.filterApply).setOnClickListener {
            cache.save(filter.copy(
                minAge = minAge.text.toString().toIntOrNull() ?: filter.minAge,
                maxAge = maxAge.text.toString().toIntOrNull() ?: filter.maxAge,
                city = city.text.toString().trim()
            ))
            EventBus.post(FilterChangedEvent)
            finish()
        }
    }
}
