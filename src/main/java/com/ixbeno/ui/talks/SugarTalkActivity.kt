/*
 * Shows one talk item passed in through the launch intent. The header is either the talk image or
 * a padded question, the description is cut to three lines with a tappable expander, and two
 * answer-list pages sit under custom tabs. initView reads the item first. The lazy fragment list
 * and the event subscriptions read it afterwards, so it must be set before either is used. App bar
 * scrolling recolors the back icon and shifts the tabs under the status bar, and answer submit or
 * delete events for the same talk hide or reveal the answer button.
 */
package com.ixbeno.ui.talks

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belnovia.AutoDisposer
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.torririx.base.util.ErrorEvent
import com.torririx.base.util.ex.DimenUtil
import com.torririx.base.util.ex.EventBus
import com.torririx.base.util.ex.statusBarHeight
import com.ixbeno.R
import com.ixbeno.UserService
import com.ixbeno.ViewIds
import com.ixbeno.items.talks.ItemTalkModel
import com.ixbeno.ui.base.EmptyActivity
import com.ixbeno.utils.DeleteAnswerSuccess
import com.ixbeno.utils.SubmitAnswerSuccess
import com.ixbeno.utils.extensions.GlideBuilder
import com.ixbeno.utils.extensions.setMargins

import kotlin.math.abs
import kotlin.math.ceil

import lib.ui.statusbar.StatusBarHelper

import org.jetbrains.anko.internals.AnkoInternals

class SugarTalkActivity : EmptyActivity() {

	override val layoutId = R.layout.activity_sugar_talk

	override fun subscribeEvents() {
		val answerSubmitted = EventBus.observe(SubmitAnswerSuccess::class.java)
			.subscribe {
				// Events for other talks are ignored by comparing talkId.
				if (it.talkId == sugarTalksItem.talkId) {
					findViewById<MaterialButton>(ViewIds.answer).visibility = View.GONE
					// The toast goes through the button's handler with a 200 ms delay, so it is
					// queued after the button is hidden.
					findViewById<MaterialButton>(ViewIds.answer)
						.postDelayed(AnswerSuccessToast(), 200)
				}
			}
		AutoDisposer.addTo(answerSubmitted, disposables)
		val answerDeleted = EventBus.observe(DeleteAnswerSuccess::class.java)
			.subscribe {
				if (it.talkId == sugarTalksItem.talkId) {
					findViewById<MaterialButton>(ViewIds.answer).visibility = View.VISIBLE
				}
			}
		AutoDisposer.addTo(answerDeleted, disposables)
	}

	override fun initView(savedInstanceState: Bundle?) {
		StatusBarHelper.setTransparent(this, 0)
		// Must come first, because the lazy fragments and both event callbacks read
		// sugarTalksItem.
		sugarTalksItem = intent.getParcelableExtra("data")


		findViewById<ImageView>(ViewIds.back).setMargins(statusBarHeight())

		answerButton = findViewById(ViewIds.answer)

		if (sugarTalksItem.talkImage.isEmpty()) {
			findViewById<ImageView>(ViewIds.talkImage).visibility = View.GONE

			findViewById<TextView>(ViewIds.talkQuestion).let { talkQuestion ->
				talkQuestion.post {
					talkQuestion.setPadding(
						talkQuestion.paddingLeft,
						statusBarHeight() + findViewById<ImageView>(ViewIds.back).height + DimenUtil.dpToPx(40).toInt(),
						talkQuestion.paddingRight,
						talkQuestion.paddingBottom
					)
				}
			}

			// Without an image, the icon sits on the plain background and uses c1 from the start.
			findViewById<ImageView>(ViewIds.back).setColorFilter(DimenUtil.getColor(R.color.c1))
		} else {
			findViewById<ImageView>(ViewIds.talkImage).visibility = View.VISIBLE
			val builder = GlideBuilder(findViewById<ImageView>(ViewIds.talkImage), sugarTalksItem.talkImage.first())
			builder.setPlaceholder(R.mipmap.imagedefault_talks)
			builder.load()
		}

		findViewById<TextView>(ViewIds.talkQuestion).text = sugarTalksItem.talkQuestion
		findViewById<TextView>(ViewIds.talkDes).text = sugarTalksItem.talkDes
		// Already-answered items start with the answer button hidden.
		findViewById<MaterialButton>(ViewIds.answer).visibility = if (sugarTalksItem.haveAnswered) {
			View.GONE
		} else {
			View.VISIBLE
		}

		findViewById<ImageView>(ViewIds.back).setOnClickListener { onBackPressed() }

		val tabsPadding = findViewById<TabLayout>(ViewIds.tabs).paddingTop
		// i is 0 when the app bar is fully expanded and -totalScrollRange when it is fully
		// collapsed.
		findViewById<AppBarLayout>(ViewIds.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, i: Int ->
			if (sugarTalksItem.talkImage.isNotEmpty()) {
				val diff = abs(i)
				// safeHeight is the scroll distance still left before collapse, which is compared
				// to the image height to pick c1 or c6. For example, a range of 600 and i = -500
				// give 100.
				val safeHeight = abs(diff - appBarLayout.totalScrollRange)
				if (safeHeight <= findViewById<ImageView>(ViewIds.talkImage).height) {
					findViewById<ImageView>(ViewIds.back).setColorFilter(DimenUtil.getColor(R.color.c1))
				} else {
					findViewById<ImageView>(ViewIds.back).setColorFilter(DimenUtil.getColor(R.color.c6))
				}
			}

			// Top padding is tabsPadding + statusBarHeight - (totalScrollRange - |i|). With range
			// 600, status bar 24 and tabsPadding 0, i = -600 gives 24 and i = -590 gives 14, so
			// the tabs clear the status bar only near full collapse.
			findViewById<TabLayout>(ViewIds.tabs).setPadding(
				findViewById<TabLayout>(ViewIds.tabs).paddingLeft,
				tabsPadding + statusBarHeight() - abs(abs(i) - appBarLayout.totalScrollRange),
				findViewById<TabLayout>(ViewIds.tabs).paddingRight,
				findViewById<TabLayout>(ViewIds.tabs).paddingBottom
			)
		})

		findViewById<TextView>(ViewIds.talkDes).ellipsizeText(3, DimenUtil.getString(R.string.more))


		findViewById<MaterialButton>(ViewIds.answer).setOnClickListener {
			// Users who are not logged in get an error event instead of the submit screen.
			if (UserService.isLoggedIn()) {
				SubmitAnswerActivity.start(this, sugarTalksItem.talkId)
			} else {
				EventBus.post(ErrorEvent(DimenUtil.getString(R.string.after_passing_the_profile_review_you_can_add_answers)))
			}
		}

		findViewById<ViewPager>(ViewIds.viewPager).adapter = TalkPagerAdapter()
		findViewById<TabLayout>(ViewIds.tabs).setupWithViewPager(findViewById<ViewPager>(ViewIds.viewPager))
		// Must follow setupWithViewPager, which creates the tabs that setupTabs reads through
		// getTabAt.
		setupTabs(findViewById<TabLayout>(ViewIds.tabs), findViewById<ViewPager>(ViewIds.viewPager))

	}

	/**
	 * Lazy, so sugarTalksItem is read only when first needed, after initView has set it. Both
	 * pages get the same id, question and answer-count label, and differ only in the "data1"
	 * value.
	 */
	private val fragments by lazy {
		listOf(
			TalkAnswerListFragment().apply {
				arguments = bundleOf(
					"data" to sugarTalksItem.talkId,
					"data1" to "2",
					"data2" to sugarTalksItem.talkQuestion,
					"data3" to "${sugarTalksItem.answerCount} ${DimenUtil.getString(R.string.count_answers)}"
				)
			},
			TalkAnswerListFragment().apply {
				arguments = bundleOf(
					"data" to sugarTalksItem.talkId,
					"data1" to "1",
					"data2" to sugarTalksItem.talkQuestion,
					"data3" to "${sugarTalksItem.answerCount} ${DimenUtil.getString(R.string.count_answers)}"
				)
			}
		)
	}

	private fun setupTabs(tabs: TabLayout, viewPager: ViewPager) {
		val titles = arrayOf(DimenUtil.getString(R.string.hot), DimenUtil.getString(R.string.new_))
		(0..1).forEach {
			val tab = tabs.getTabAt(it)
			val textView = TextView(this)
			textView.layoutParams = ViewGroup.LayoutParams(DimenUtil.dpToPx(120).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
			textView.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
			if (it == 0) {
				textView.textSize = 18f
				textView.setTextColor(DimenUtil.getColor(R.color.c73))
			} else {
				textView.textSize = 15f
				textView.setTextColor(DimenUtil.getColor(R.color.c5))
			}
			textView.text = titles[it]
			textView.setPadding(DimenUtil.dpToPx(8).toInt(), 0, DimenUtil.dpToPx(8).toInt(), DimenUtil.dpToPx(10).toInt())
			tab?.customView = textView
		}

		// Highlights the selected tab title and resets the others while paging.
		viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {

			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
				// A zero offset means the pager has settled on position, so that tab is enlarged
				// and all others are reset.
				if (positionOffset == 0f) {
					(0 until fragments.size).forEach {
						val tab = tabs.getTabAt(it)
						val textView = tab?.customView as TextView?
						if (textView != null) {
							if (position == it) {
								textView.textSize = 18f
								textView.setTextColor(DimenUtil.getColor(R.color.c73))
							} else {
								textView.textSize = 15f
								textView.setTextColor(DimenUtil.getColor(R.color.c5))
							}
						}
					}
				} else {
					// While dragging, the tabs at the floor and ceiling of position + offset are
					// left untouched and all others are reset. For example, position 0 with offset
					// 0.4 gives 0 and 1, so with two tabs nothing is reset.
					val currentTab = (position + positionOffset).toInt()
					val nextTab = ceil(position + positionOffset).toInt()
					(0 until fragments.size).forEach {
						val tab = tabs.getTabAt(it)
						val textView = tab?.customView as TextView?
						if (textView != null) {
							if (currentTab != it && nextTab != it) {
								textView.textSize = 15f
								textView.setTextColor(DimenUtil.getColor(R.color.c5))
							}
						}
					}
				}
			}

			override fun onPageSelected(position: Int) {

			}
		})
	}

	inner class TalkPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {
		/**
		 * Returns the cached instances from the lazy list rather than creating new ones.
		 */
		override fun getItem(position: Int) = fragments[position]
		override fun getCount() = fragments.size
	}

	// Cuts the text after maxLine lines and appends replaceText as a span that restores the full text.
	private fun TextView.ellipsizeText(maxLine: Int, replaceText: String) {
		// The original text is stored only once, so a later call does not overwrite it with
		// truncated text. ExpandOnClickSpan restores the text from this tag.
		if (tag == null) {
			tag = text
		}
		viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				// Removed first so the truncation runs once, after the first layout has supplied
				// layout and lineCount.
				viewTreeObserver.removeOnGlobalLayoutListener(this)
				// maxLine <= 0 keeps only the first line. Otherwise the text is cut only when it
				// runs past maxLine lines, and shorter text is left as is.
				if (maxLine <= 0) {
					val lineEndIndex = layout.getLineEnd(0)
					val text = "${text.subSequence(0, lineEndIndex - replaceText.length - 2)}...$replaceText"
					setText(text)
					// LinkMovementMethod is what routes taps on the text to the click span.
					movementMethod = LinkMovementMethod.getInstance()
					val spannable = Html.fromHtml("$text")
					setText(linkifySpans(spannable, this@ellipsizeText, replaceText), TextView.BufferType.SPANNABLE)
				} else if (lineCount > maxLine) {
					val lineEndIndex = layout.getLineEnd(maxLine - 1)
					// The cut point leaves room for "..." and replaceText. For example, a line end
					// of 120 and a replaceText of length 4 keep characters 0 to 113.
					val text = "${text.subSequence(0, lineEndIndex - replaceText.length - 2)}...$replaceText"
					setText(text)
					movementMethod = LinkMovementMethod.getInstance()
					// Newlines become <br /> because Html.fromHtml would otherwise fold them into
					// spaces.
					val content = "$text".replace("\n", "<br />")
					val spannable = Html.fromHtml(content)
					setText(linkifySpans(spannable, this@ellipsizeText, replaceText), TextView.BufferType.SPANNABLE)
				}
			}
		})
	}

	private fun linkifySpans(spanned: Spanned, textView: TextView, textContent: String): SpannableStringBuilder {
		val plainText = spanned.toString()
		val spannable = SpannableStringBuilder(spanned)
		// The span covers the last occurrence of textContent in the text.
		if (plainText.contains(textContent)) {
			// lastIndexOf targets the appended label rather than an earlier match inside the
			// description.
			spannable.setSpan(ExpandOnClickSpan(textView, DimenUtil.getColor(R.color.c1), false), plainText.lastIndexOf(textContent), plainText.lastIndexOf(textContent) + textContent.length, 0)
		}
		return spannable
	}

	companion object Launcher {
		fun start(context: Context, sugarTalksItem: ItemTalkModel) {
			// The item goes out as the "data" extra that initView reads back.
			AnkoInternals.internalStartActivity(context, SugarTalkActivity::class.java, arrayOf("data" to sugarTalksItem))
		}
	}

	lateinit var sugarTalksItem: ItemTalkModel
	lateinit var answerButton: MaterialButton

	/**
	 * Applies color unless it is -1, and always sets underlining to the given flag.
	 */
	abstract class StyledClickableSpan(private var color: Int, private var underlined: Boolean) : ClickableSpan() {
		private var textSize: Float = -1f

		override fun updateDrawState(ds: TextPaint) {
			if (color != -1) {
				ds.color = color
			}
			if (textSize > 0) {
				ds.textSize = textSize
			}
			ds.isUnderlineText = underlined
		}
	}

	class ExpandOnClickSpan(private val textView: TextView, colorParam: Int, underline: Boolean) :
		StyledClickableSpan(colorParam, underline) {
		/**
		 * Reassigning layoutParams requests a new layout. The full text from tag is set without
		 * spans, and because the layout listener was already removed, the text stays expanded.
		 */
		override fun onClick(widget: View?) {
			textView.layoutParams = textView.layoutParams
			textView.setText(textView.tag.toString(), TextView.BufferType.SPANNABLE)
			textView.invalidate()
		}
	}
}
