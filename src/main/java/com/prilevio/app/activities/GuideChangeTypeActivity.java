/*
 * Lets the user pick one of two types, "b" or "d", and reports the choice. The incoming "data"
 * extra preselects the matching view. A click on either view marks it selected, saves the type
 * through PrefUtils and, when a type was passed in, posts a UserTypeEvent, which GuideActivity
 * listens for. After a 300 ms delay the screen finishes, first opening GuideActivity when no type
 * was passed in.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilevio.app.events.RxBus;
import com.prilevio.app.events.UserTypeEvent;
import com.prilevio.app.utils.PrefUtils;
import com.prilevio.app.utils.RxViews;
import com.ixbeno.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class GuideChangeTypeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.ac_guide_change_type);

		// A null or empty extra means the screen was opened without a current type; this decides
		// between posting an event and starting GuideActivity.
		final String userType = getIntent().getStringExtra("data");
		SpannableStringBuilder builder = new SpannableStringBuilder();
		SpannableString string = new SpannableString(
				getString(R.string.looking_for_type_description));
		// Bolds as many leading characters as the literal has, so the string resource must begin
		// with that text; the same holds for the second string.
		string.setSpan(new StyleSpan(Typeface.BOLD), 0,
				"Sugar Daddy / Mommy".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(string);

		string = new SpannableString(getString(R.string.looking_for_type_description_1));
		string.setSpan(new StyleSpan(Typeface.BOLD), 0,
				"Sugar Baby".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(string);
		((TextView) findViewById(R.id.ac_guide_change_type_tip_text)).setText(builder);

		final View babyView = findViewById(R.id.ac_guide_change_type_baby);
		final View daddyView = findViewById(R.id.ac_guide_change_type_daddy);
		// The tags carry the type codes read by the preselect filter and the click mapping.
		babyView.setTag("b");
		daddyView.setTag("d");
		// Emits both views and selects only the one whose tag equals the incoming type; a null
		// type matches neither view.
		io.reactivex.Observable.just(babyView, daddyView).filter(new Predicate<View>() {
			@Override
			public boolean test(View view) throws Exception {
				return view.getTag().equals(userType);
			}
		}).subscribe(new Consumer<View>() {
			@Override
			public void accept(View v) throws Exception {
				v.setSelected(true);
			}
		});

		RxViews.clicks(babyView).mergeWith(RxViews.clicks(daddyView))
				.map(new Function<View, String>() {
			@Override
			public String apply(View v) throws Exception {
				// Both views are cleared first so that only the clicked one ends up selected in
				// the next step.
				babyView.setSelected(false);
				daddyView.setSelected(false);
				return (String) v.getTag();
			}
		}).map(new Function<String, String>() {
			@Override
			public String apply(String s) throws Exception {
				if ("b".equals(s)) {
					babyView.setSelected(true);
				} else {
					daddyView.setSelected(true);
				}
				PrefUtils.saveUserType(GuideChangeTypeActivity.this, s);
				if (!TextUtils.isEmpty(userType))
					RxBus.getInstance().post(new UserTypeEvent(s));
				return s;
			}
		}).delay(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
			@Override
			public void accept(String s) throws Exception {
				// The 300 ms delay leaves the new selection visible before the screen closes;
				// observeOn moves the result back to the main thread, because delay emits on
				// RxJava's computation scheduler.
				if (TextUtils.isEmpty(userType)) {
					Intent intent = new Intent(GuideChangeTypeActivity.this,
							GuideActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});

		final View tipLayout = findViewById(R.id.ac_guide_change_type_tip_layout);
		RxViews.clicks(findViewById(R.id.ac_guide_change_type_tip))
				.map(new Function<View, Boolean>() {
			@Override
			public Boolean apply(View v) throws Exception {
				// A click toggles the tip panel: at translation 0 it slides down by the
				// _guide_tip_bottom dimension, and from any other position it slides back to 0,
				// over 350 ms.
				return tipLayout.getTranslationY() == 0;
			}
		}).map(new Function<Boolean, Integer>() {
			@Override
			public Integer apply(Boolean aBoolean) throws Exception {
				return aBoolean ? getResources()
						.getDimensionPixelSize(R.dimen._guide_tip_bottom) : 0;
			}
		}).subscribe(new Consumer<Integer>() {
			@Override
			public void accept(Integer integer) throws Exception {
				tipLayout.animate().translationY(integer).setDuration(350).start();
			}
		});
	}
}
