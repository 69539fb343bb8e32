/*
 * Shows a talk's detail screen, with an image ViewPager, a list and answer and like buttons, all
 * driven by TalkDetailViewModel. initView styles the buttons, measures the answer button and
 * installs the pager. initBinding then sends app-bar scrolling out to viewModel.action and feeds
 * each field of viewModel.model back into views through a mapper. Both the app-bar stream and the
 * pager's scroll-state listener write refreshLayout.isEnabled, so whichever fires last wins.
 */
package com.prilevio.app.activities.kotlin.talks.detailTest

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.belnovia.bindTo
import com.belnovia.recyclerviewmodel.RecyclerAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.support.design.widget.offsetChanges
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.text
import com.prilevio.app.R
import com.prilevio.app.activities.kotlin.BaseActivity
import com.prilevio.app.utils.kotlin.ex.UserSession
import com.prilevio.app.utils.kotlin.ex.ViewExtensions
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.activity_talk_detail.*

class TalkDetailActivity : BaseActivity<TalkDetailViewModel, TalkDetailModel>() {
    override val layoutId get() = R.layout.activity_talk_detail
    override val viewModel = TalkDetailViewModel()
    // Starts at the answer_layout_width dimen value and is replaced by writeAnswer's width once it
    // is laid out; animateLayout reads it as the expanded width.
    private var writeWidth = UserSession.height(R.dimen.answer_layout_width)

    override fun initView(savedInstanceState: Bundle?) {
        toolbarLayout.title = " "
        talkToolbar.setBackgroundColor(Color.TRANSPARENT)
        recyclerView.layoutManager = LinearLayoutManager(this)

        val drawable = GradientDrawable()
        drawable.cornerRadius = UserSession.height(R.dimen._4dp).toFloat()
        drawable.setColor(UserSession.color(R.color.c1))
        drawable.shape = GradientDrawable.RECTANGLE
        writeAnswer.background = drawable

        val drawable2 = GradientDrawable()
        drawable2.cornerRadius = UserSession.height(R.dimen._4dp).toFloat()
        drawable2.setColor(UserSession.color(R.color.c74))
        drawable2.shape = GradientDrawable.RECTANGLE
        likeLayout.background = drawable2

        ViewExtensions.doOnLayout(writeAnswer) {
            writeWidth = writeAnswer.width
            // Fresh params keep only width and height, so weight, gravity and margins from the
            // layout are dropped before animateLayout edits them.
            val layoutParams = writeAnswer.layoutParams as LinearLayout.LayoutParams
            writeAnswer.layoutParams = LinearLayout.LayoutParams(layoutParams.width, layoutParams.height)
        }

        // One page per URI in viewModel.currentModel().images, and each page view is its own key
        // object.
        viewPager.adapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
                if (`object` is View && container != null) {
                    container.removeView(`object`)
                }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return viewModel.currentModel().images.size
            }

            override fun instantiateItem(container: ViewGroup?, position: Int): Any {
                // The view is inflated without a parent and cast directly, so the root of
                // item_simple_drawee_view must be a SimpleDraweeView.
                val view = LayoutInflater.from(this@TalkDetailActivity).inflate(R.layout.item_simple_drawee_view, null)
                val draweeView = view as SimpleDraweeView
                draweeView.setImageURI(viewModel.currentModel().images[position])
                container?.addView(draweeView)
                return draweeView
            }
        }

        viewPager.addOnPageChangeListener( object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so refresh is off while a page is
                // dragged and back on when idle or settling.
                refreshLayout.isEnabled = state != 1
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

        })
    }

    override fun initBinding() {
        recyclerView.adapter = RecyclerAdapter(viewModel.listViewModel, ItemAdapterFactory)
        // The offset is 0 when the bar is fully expanded and negative while it collapses, so
        // refresh stays enabled only at full expansion. The flag is true while the visible bar
        // exceeds twice operatingLayout's height: with a 600px bar, a 100px operatingLayout and
        // offset -350, 250 > 200 gives true, while offset -450 gives 150, which is false.
        appBarLayout.offsetChanges()
                .doOnNext(Consumer<Int> { refreshLayout.isEnabled = it >= 0 })
                .map(Function<Int, Boolean> { appBarLayout.height + it > operatingLayout.height * 2 })
                .map(OperatingLayoutStateFactory)
                .bindTo(viewModel.action)
                .bindTo(disposables)

        readMore.clicks()
                .subscribe(Consumer<Unit> { description.text = "ajkshdkjashdkhaskjdhaskhdkjlskdflasdjlfjsadkjfklsahdjkfhsjkhfkhkfs dkjhfksadhkfjhdask hfkjdshfuiheiuf hwqkfh kdsh ahfkdhshdkfhaksf kjdshfkg asjgfyweg " })
                .bindTo(disposables)

        // distinctUntilChanged leaves the view alone when a new model repeats the same value.
        viewModel.model
                .map(TitleMapper)
                .distinctUntilChanged()
                .subscribe(sugatTitle.text())
                .bindTo(disposables)

        viewModel.model
                .map(SubtitleMapper)
                .distinctUntilChanged()
                .subscribe(description.text())
                .bindTo(disposables)

        viewModel.model
                .map(LikedMapper)
                .distinctUntilChanged()
                .subscribe(Consumer { t: Boolean ->
                    if (t) {
                        likeImage.isSelected = true
                        likeNumber.setTextColor(UserSession.color(R.color.c1))
                    } else {
                        likeImage.isSelected = false
                        likeNumber.setTextColor(UserSession.color(R.color.c6))
                    }
                })
                .bindTo(disposables)

        // skip(1) drops the first model before distinctUntilChanged, so the initial state never
        // animates. The second model then always passes and animates, even when its flag equals
        // the first.
        viewModel.model
                .map(WriteOpenMapper)
                .skip(1)
                .distinctUntilChanged()
                .subscribe(Consumer { t: Boolean ->
                    if (t) {
                        showIdea.text = UserSession.string(R.string.write_an_answer)
                        likeNumber.text = "19"
                        space.visibility = View.VISIBLE
                        likeSpace.visibility = View.VISIBLE
                        // Opening grows writeAnswer from the _32dp value to writeWidth and shows
                        // the spacers. The else branch runs the reverse animation and hides them.
                        animateLayout(ValueAnimator.ofInt(UserSession.height(R.dimen._32dp), writeWidth))
                    } else {
                        showIdea.text = ""
                        likeNumber.text = ""
                        space.visibility = View.GONE
                        likeSpace.visibility = View.GONE
                        animateLayout(ValueAnimator.ofInt(writeWidth, UserSession.height(R.dimen._32dp)))
                    }
                })
                .bindTo(disposables)
    }

    // Resizes the answer and like buttons in step with the animated answer width.
    private fun animateLayout(valueAnimator: ValueAnimator) {
        val long = UserSession.height(R.dimen._42dp)
        val short = UserSession.height(R.dimen._32dp)
        valueAnimator.addUpdateListener {
            // ofInt animators yield Int values, so parsing their string form gives the current
            // width.
            val value = Integer.parseInt(it.animatedValue.toString())
            // scale is 0 at writeWidth and 1 at short. With writeWidth 300, short 32, long 42 and
            // value 166, scale = 134/268 = 0.5, giving a height of 42 - 10 * 0.5 = 37.
            val scale = (writeWidth - value).toFloat() / (writeWidth - short)
            val layoutParams = writeAnswer.layoutParams
            val layoutHeight = (long - (long - short) * scale).toInt()
            layoutParams.width = value
            layoutParams.height = layoutHeight
            writeAnswer.layoutParams = layoutParams
            val likeLayoutParams = likeLayout.layoutParams
            likeLayoutParams.height = layoutHeight
            // The width shrinks from the _120dp value at scale 0 to short at scale 1. With that
            // value at 120 and the numbers above, 120 - 0.5 * 88 = 76.
            likeLayoutParams.width = (UserSession.height(R.dimen._120dp) - scale * (UserSession.height(R.dimen._120dp) - short)).toInt()
            likeLayout.layoutParams = likeLayoutParams
        }
        valueAnimator.duration = 200
        valueAnimator.start()
    }
}
