/*
 * Shows a list of users built from a string passed in the intent, titles the screen by its type
 * and opens a user's profile on click. initialize stores the "data" extra on recyclerViewModel
 * before the base setup runs, then maps type codes to titles. createItemView draws
 * UserItemViewModel entries as UserCardModel(false) and everything else as EmptyItemView.
 * initListeners turns adapter clicks into item models and forwards the ItemClickEvent ones to
 * KeyboardUtils.openUserProfile.
 */
package com.prilevio.app.activities.kotlin.recommend

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.belnovia.AutoDisposer
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.itemClicks
import com.belnovia.recyclerviewmodel.BaseViewModel
import com.belnovia.recyclerviewmodel.ListModel
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.base.BaseListActivity
import com.prilevio.app.fragments.kotlin.base.views.EmptyItemView
import com.prilevio.app.fragments.kotlin.sudy.ItemClickEvent
import com.prilevio.app.fragments.kotlin.sudy.UserCardModel
import com.prilevio.app.fragments.kotlin.sudy.UserItemViewModel
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.ex.UserSession

class UserPushActivity : BaseListActivity<PushViewModel>() {

    override fun createViewModel(): PushViewModel {
        return PushViewModel()
    }

    override fun initialize(bundle: Bundle?) {
        // Set before super.initialize so the base setup already has it; the value is null when the
        // extra is missing.
        viewModel.recyclerViewModel.data = intent.getStringExtra("data")
        // After this runs, a type outside "1" to "7", or null, matches no branch below and keeps
        // the existing title.
        super.initialize(bundle)

        // The push type picks the screen title
        when (viewModel.recyclerViewModel.type) {
            "1" -> supportActionBar?.setTitle(UserSession.getString(R.string.start_chatting_immediately))
            "2" , "7"-> supportActionBar?.setTitle(UserSession.getString(R.string.wanna_view_more_photos))
            "3" , "5"-> supportActionBar?.setTitle(UserSession.getString(R.string.your_nearest_newbie))
            "4", "6" -> supportActionBar?.setTitle(UserSession.getString(R.string.check_out_who_are_well_liked))
        }
    }

    override fun createItemView(viewModel: BaseViewModel<out com.belnovia.ListItem>): com.belnovia.recyclerviewmodel.ItemRecyclerView<*, *> {
        // Any other view model gets an EmptyItemView instead of a card.
        return if (viewModel is UserItemViewModel) UserCardModel(false)
        else EmptyItemView()
    }

    override fun initListeners() {
        super.initListeners()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // The lambda uses its argument as an index into the list held by viewModel.recyclerViewModel. Only
        // ItemClickEvent values reach the handler that opens the user.
        val d = (recyclerView.adapter as RecyclerAdapter).itemClicks().map {
            (viewModel.recyclerViewModel.currentModel() as ListModel).items()[it].currentModel()
        }.ofType(ItemClickEvent::class.java).subscribe {
            KeyboardUtils.openUserProfile(
                this, it.userId, it.name, it.avatar
            )
        }
        // Ties the click subscription to disposables so it is released along with the others held
        // there.
        AutoDisposer.addTo(d, disposables)
    }
}
