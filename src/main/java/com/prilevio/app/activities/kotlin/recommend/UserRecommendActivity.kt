/*
 * Shows recommended users on paged, pull-to-refresh lists, one page and one tab per type string in
 * UserRecommendViewModel. initView builds every page up front, links each page's refresh gesture
 * to its own list view model, and hands the pages to a ViewPager. initBinding reads `views`, so it
 * relies on initView having run first. It draws tabs and the title from the view model's types and
 * index, sends swipes and tab clicks back as PageIndex actions, starts each list with a Refresh
 * and opens a profile when a user row is clicked.
 */
package com.prilevio.app.activities.kotlin.recommend

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import androidx.recyclerview.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnovia.bindModel
import com.belnovia.bindEvents
import com.belnovia.AutoDisposer
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.Refresh
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.belnovia.recyclerviewmodel.itemClicks
import com.belnovia.recyclerviewmodel.ListModel
import com.jakewharton.rxbinding2.support.v4.view.pageSelections
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.jakewharton.rxbinding2.view.clicks
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.bus.events.ShowNoDataLayout
import com.prilevio.app.fragments.kotlin.base.views.BaseListViewModel
import com.prilevio.app.fragments.kotlin.base.views.DefaultItemView
import com.prilevio.app.fragments.kotlin.sudy.UserItemModel
import com.prilevio.app.fragments.kotlin.sudy.UserItemView
import com.prilevio.app.fragments.kotlin.sudy.UserItemViewModel
import com.prilevio.app.utils.KeyboardUtils
import com.prilevio.app.utils.kotlin.PageIndex
import com.prilevio.app.utils.kotlin.ex.color
import com.prilevio.app.utils.kotlin.ex.resString
import com.prilevio.app.utils.kotlin.ex.toObservable
import kotlinx.android.synthetic.main.activity_user_recommend.*
import kotlinx.android.synthetic.main.activity_user_recommend.view.*
import kotlinx.android.synthetic.main.item_refresh_recycler.view.*

class UserRecommendActivity : BaseActivity<UserRecommendViewModel, UserRecommendState> () {

  override val layoutId = R.layout.activity_user_recommend
  override val viewModel = UserRecommendViewModel()
  // Page i here belongs to type i, tab i and pager position i. The list is filled in initView, so
  // reading it earlier throws.
  lateinit var views: List<View>

  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)

    // With four or fewer pages, this keeps every page attached while swiping, so no list is
    // rebuilt.
    viewPager.offscreenPageLimit = 3

    supportActionBar?.title = R.string.recommended_list.resString()
    toolbar.setNavigationIcon(R.mipmap.btn_back)

    // Pages are built once, from the types the view model holds at this moment.
    views = viewModel.currentModel().types.map {
      val view = LayoutInflater.from(this).inflate(R.layout.item_refresh_recycler, null, false)

      val listViewModel = viewModel.listViewModel(it)

      view.refreshLayout.setColorSchemeColors(R.color.c1.color)
      view.recyclerView.layoutManager = LinearLayoutManager(this)
      // Only UserItemViewModel items get a user row; every other item falls back to
      // DefaultItemView.
      view.recyclerView.adapter = RecyclerAdapter(listViewModel) { item -> if (item is UserItemViewModel) UserItemView(false) else DefaultItemView() }

      // A swipe-down sends Refresh to this page's list view model only, not to the other pages.
      AutoDisposer.addTo(view.refreshLayout.refreshes().map { _ -> Refresh }.bindTo(listViewModel.actions()), disposables)
      // The filter drops states the spinner already shows. post applies the change through the
      // view's message queue rather than inside the emission.
      AutoDisposer.addTo(listViewModel.state().map { model -> model.isRefreshing() }
          .filter { refresh -> refresh != view.refreshLayout.isRefreshing }
          .subscribe { refresh -> view.refreshLayout.post { view.refreshLayout.isRefreshing = refresh } }, disposables)

      view
    }
    viewPager.adapter = object : PagerAdapter() {
      override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Pages already exist, so this only attaches the stored view and returns it as the key
        // that isViewFromObject compares by equality.
        container?.addView(views[position])
        return views[position]
      }

      override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is View && container != null) container.removeView(`object`)
      }

      override fun isViewFromObject(view: View, `object`: Any) = view == `object`

      override fun getCount() = viewModel.currentModel().types.size

    }
  }

  override fun initBinding() {

    // take(1) applies only the first types list, so later changes to types never redraw the tabs.
    AutoDisposer.addTo(viewModel.bindModel { binding ->
      binding.property<List<String>> { value ->
        value.setTransformer { it.take(1) }
        value.addAction { behavior ->
          behavior.setSelector { it.types }
          behavior.setBehavior { types ->
            val layouts = arrayOf(tab1, tab2, tab3, tab4)
            // For types ["1","3"], tab1 gets the contact icon and tab2 the location icon, and tab3
            // and tab4 are hidden below. A code not listed keeps the layout's own image.
            for (i in 0 until types.size) {
              layouts[i].visibility = View.VISIBLE
              when (types[i]) {
                "1" -> layouts[i].tabImage.setImageResource(R.drawable.ic_user_recommend_contact)
                "2" -> layouts[i].tabImage.setImageResource(R.drawable.ic_user_recommend_photos_female)
                "3", "5" -> layouts[i].tabImage.setImageResource(R.drawable.ic_user_recommend_location)
                "4", "6" -> layouts[i].tabImage.setImageResource(R.drawable.ic_user_recommend_like)
                "7" -> layouts[i].tabImage.setImageResource(R.drawable.ic_user_recommend_photos_male)
              }
            }
            // Tabs without a type are hidden
            for (i in types.size until layouts.size) {
              // lastSpace is hidden whenever at least one tab is unused. With four types this loop
              // never runs.
              lastSpace.visibility = View.GONE
              layouts[i].visibility = View.GONE
            }
          }
        }
      }
      // distinctUntilChanged skips a repeated index, which happens when a tab click and the
      // pager's page selection both report the same page.
      binding.property<Int> { value ->
        value.setTransformer { it.distinctUntilChanged() }
        value.addAction { behavior ->
          behavior.setSelector { it.index }
          behavior.setBehavior { index ->
            val layouts = arrayOf(tab1, tab2, tab3, tab4)
            for (i in 0 until layouts.size) {
              // Only the selected tab shows its left image, line and triangle.
              layouts[i].isSelected = i == index
              if (i == index) {
                layouts[i].leftImage.visibility = View.VISIBLE
                layouts[i].line.visibility = View.VISIBLE
                layouts[i].triangle.visibility = View.VISIBLE
              } else {
                layouts[i].leftImage.visibility = View.GONE
                layouts[i].line.visibility = View.GONE
                layouts[i].triangle.visibility = View.GONE
              }
            }
            // The title comes from the type at the selected index, so index must be within types.
            when (viewModel.currentModel().types[index]) {
              "1" -> typeTitle.setText(R.string.start_chatting_immediately)
              "2", "7" -> typeTitle.setText(R.string.wanna_view_more_photos)
              "3", "5" -> typeTitle.setText(R.string.your_nearest_newbie)
              "4", "6" -> typeTitle.setText(R.string.check_out_who_are_well_liked)
            }
          }
        }
      }
    }, disposables)

    // Page swipes become PageIndex actions, keeping the view model's index in step with the pager.
    viewModel.bindEvents { binding ->
      binding.viewEvent<Int, ViewPager> { view ->
        view.observable { it.pageSelections() }
        view.actionBinding { action ->
          action.view(viewPager)
          action.action { index -> PageIndex(index) }
        }
      }
    }

    // Each page starts with one Refresh. A click index is looked up in the list's current items,
    // and rows that are not users are dropped.
    views.asSequence().map { it.recyclerView.adapter }.filterIsInstance(RecyclerAdapter::class.java).forEach { adapter ->
      adapter.viewModel.actions().onNext(Refresh)
      AutoDisposer.addTo(adapter.itemClicks()
          .map { index -> (adapter.viewModel.currentModel() as ListModel).items()[index] }
          .ofType(UserItemViewModel::class.java)
          .map { viewModel -> viewModel.currentModel() as UserItemModel }
          .subscribe { KeyboardUtils.openUserProfile(this, it.userId, it.name, it.avatar) }, disposables)
    }

    // zip pairs each tab with its position 0 to 3. A click moves the pager with animation, then
    // sends that position as PageIndex.
    arrayOf(tab1, tab2, tab3, tab4).zip(0 until 4).forEach {
      AutoDisposer.addTo(it.first.clicks().map { _ -> PageIndex(it.second) }
          .doOnNext { index -> viewPager.setCurrentItem(index.page, true) }.bindTo(viewModel.actions()), disposables)
    }

    // The extra is matched against the type strings. For example, "3" with types ["1","3"] gives
    // index 1, and the pager jumps there without animation. An unknown value gives -1, fails the
    // range check and leaves page 0.
    val data = intent.getStringExtra("data")
    if (!TextUtils.isEmpty(data)) {
      val index = viewModel.currentModel().types.indexOf(data)
      if (index in 0 until viewModel.currentModel().types.size) {
        viewPager.setCurrentItem(index, false)
        viewModel.actions().onNext(PageIndex(index))
      }
    }

    // onBind runs only for list view models that are BaseListViewModel, after each one has already
    // been sent its Refresh.
    views.asSequence().map { it.recyclerView.adapter }.filterIsInstance(RecyclerAdapter::class.java)
        .map { it.viewModel }.filterIsInstance(BaseListViewModel::class.java).forEach { it.onBind() }

    // The event's type must be a String equal to a type code. Events with other types or unknown
    // codes are ignored.
    AutoDisposer.addTo(ShowNoDataLayout::class.java.toObservable().subscribe {
      if (it.type is String) {
        val index = viewModel.currentModel().types.indexOf(it.type)
        if (index in 0 until viewModel.currentModel().types.size) {
          views[index].noDataLayout.visibility = if (it.show) View.VISIBLE else View.GONE
        }
      }
    }, disposables)
  }
}
