/*
 * Shows a pre-login screen with a scrolling list of sample moments for the chosen user type,
 * buttons that open LoginActivity or a social login through LoginHelper, and a bouncing arrow.
 * onCreate builds the two mock lists, wires the views, checks for a client upgrade and starts a
 * server fetch, then fills the shared moments list with the mock entries for userType. Paging
 * comes back through onLoadMore into loadMoments, and a UserTypeEvent on RxBus swaps userType and
 * reloads. A local broadcast finishes the screen, and onDestroy unregisters it and cancels the
 * arrow animation.
 */
package com.prilevio.app.activities;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ApiCallback;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.events.RxBus;
import com.prilevio.app.events.UserTypeEvent;
import com.prilevio.app.model.ClientUpgrade;
import com.prilevio.app.model.ClientUpgradeR;
import com.prilevio.app.model.MomentAnonymous;
import com.prilevio.app.model.MomentsListAnonymous;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.LoginHelper;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.views.LoadMoreRecyclerView;
import com.ixbeno.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GuideActivity extends BaseActivity implements View.OnClickListener,
		LoadMoreRecyclerView.OnLoadMoreListener {
	/**
	 * Created in onCreate before any click or result can reach it; onActivityResult forwards to it
	 * so a social login can complete.
	 */
	private LoginHelper socialLoginHelper;
	/**
	 * Total reported by the last successful list response; loadMoments uses it for noMoreData and
	 * the adapter uses it for isHasMore.
	 */
	private int totalCount;
	private LoadMoreRecyclerView recyclerView;
	/**
	 * "b" selects the baby mock list and any other value selects the daddy list; it is also sent
	 * with each list request and compared against incoming UserTypeEvents.
	 */
	private String userType;

	/**
	 * The list the adapter renders, shared by the mock entries and the fetched ones; the scroll
	 * listener tells them apart by checking whether the first element is one of the mock objects.
	 */
	private ArrayList<MomentAnonymous> moments;
	private ArrayList<MomentAnonymous> babyMoments;
	private ArrayList<MomentAnonymous> daddyMoments;
	private boolean noMoreData;
	/**
	 * Last visible index seen by the previous scroll callback, so the join prompt shows once when
	 * the end is reached rather than on every scroll event.
	 */
	private int lastVisiblePosition;
	private ObjectAnimator arrowAnimator;

	/**
	 * Builds two fixed entries per type. The avatar and content_image strings also act as keys:
	 * MomentViewHolder.bind matches these exact strings to show bundled mipmap images, so changing
	 * one here needs the same change there. The daddy entries have no birthday because bind shows
	 * net_assets for type "d".
	 */
	private void initMockMoments() {
		babyMoments = new ArrayList<>();

		MomentAnonymous babyMoment_1 = new MomentAnonymous();
		babyMoment_1.realname = "Anna";
		babyMoment_1.birthday = "1997-01-01";
		babyMoment_1.city = "New York";
		babyMoment_1.user_type = "b";
		babyMoment_1.verify_type = "baby_beauty";
		babyMoment_1.is_verify = "2";
		babyMoment_1.avatar = "https://images.example/guide/baby_avatar_1.jpg";
		babyMoment_1.content_image = "https://images.example/guide/baby_image_1.jpg";

		MomentAnonymous babyMoment_2 = new MomentAnonymous();
		babyMoment_2.realname = "Clara";
		babyMoment_2.birthday = "1995-01-01";
		babyMoment_2.city = "London";
		babyMoment_2.user_type = "b";
		babyMoment_2.verify_type = "baby_beauty";
		babyMoment_2.is_verify = "2";
		babyMoment_2.avatar = "https://images.example/guide/baby_avatar_2.jpg";
		babyMoment_2.content_image = "https://images.example/guide/baby_image_2.jpg";

		babyMoments.add(babyMoment_1);
		babyMoments.add(babyMoment_2);

		daddyMoments = new ArrayList<>();

		MomentAnonymous daddyMoment_1 = new MomentAnonymous();
		daddyMoment_1.realname = "Daniel";
		daddyMoment_1.city = "London";
		daddyMoment_1.user_type = "d";
		daddyMoment_1.verify_type = "daddy_income";
		daddyMoment_1.is_verify = "2";
		daddyMoment_1.net_assets = "1M+";
		daddyMoment_1.is_vip = "1";
		daddyMoment_1.avatar = "https://images.example/guide/daddy_avatar_1.jpg";
		daddyMoment_1.content_image = "https://images.example/guide/daddy_image_1.jpg";

		MomentAnonymous daddyMoment_2 = new MomentAnonymous();
		daddyMoment_2.realname = "Thomas K";
		daddyMoment_2.city = "New York";
		daddyMoment_2.user_type = "d";
		daddyMoment_2.verify_type = "daddy_income";
		daddyMoment_2.is_verify = "2";
		daddyMoment_2.net_assets = "200k+";
		daddyMoment_2.is_vip = "1";
		daddyMoment_2.avatar = "https://images.example/guide/daddy_avatar_2.jpg";
		daddyMoment_2.content_image = "https://images.example/guide/daddy_image_2.jpg";

		daddyMoments.add(daddyMoment_1);
		daddyMoments.add(daddyMoment_2);
	}

	/**
	 * A refresh, or an empty list, sends an empty id so the server returns the first page.
	 * Otherwise the request is anchored on the moment_id of the last element, and 20 items are
	 * asked for per page.
	 */
	private void loadMoments(boolean refresh) {
		String last_moment_id = "";
		if (moments.size() > 0 && !refresh) {
			MomentAnonymous first = moments.get(moments.size() - 1);
			last_moment_id = first.moment_id;
		}
		// Made final for the callback, where an empty id also marks a first page: the list is then
		// replaced instead of appended to.
		final String capturedLastId = last_moment_id;
		MomentsListAnonymous listAnonymous = new
				MomentsListAnonymous(userType, "20", capturedLastId);
		noMoreData = false;
		ApiClient.requestList(listAnonymous, new ApiCallback() {
			@Override
			public void onSuccess(int total, String response) {
				List<MomentAnonymous> result = JSONObject
						.parseArray(response, MomentAnonymous.class);
				if (TextUtils.isEmpty(capturedLastId)) {
					moments.clear();
				}
				moments.addAll(result);
				totalCount = total;
				recyclerView.getAdapter().notifyDataSetChanged();
				// Example: total 35, and the first page brings 20, so neither test holds and more
				// can load; the next page brings 15, the size reaches 35 and noMoreData is set.
				// With a total of 12, the totalCount < 20 test sets it at once.
				if (moments.size() == totalCount || totalCount < 20) {
					noMoreData = true;
				}
				// Only paging calls report back to the view; a refresh leaves its load-more state
				// alone.
				if (!refresh)
					recyclerView.setHasMore(true);
			}

			@Override
			public void onFailure(String code, String message) {
				// A failed page call tells the view there is nothing more; a failed refresh leaves
				// the list as it is.
				if (!refresh)
					recyclerView.setHasMore(false);
			}
		});
	}

	private void initViews() {
		findViewById(R.id.ac_guide_sign_in).setOnClickListener(this);
		findViewById(R.id.ac_guide_join_us).setOnClickListener(this);
		findViewById(R.id.ac_guide_facebook).setOnClickListener(this);
		findViewById(R.id.ac_guide_switch_type).setOnClickListener(this);

		findViewById(R.id.ac_guide_switch_type).setVisibility(View.GONE);
		recyclerView = (LoadMoreRecyclerView) findViewById(R.id.ac_guide_recycler_view);
		recyclerView.setAdapter(new MomentAdapter());
		recyclerView.setOnLoadMoreListener(this);

		View arrow = findViewById(R.id.ac_guide_arrow);
		int offset = getResources().getDimensionPixelSize(R.dimen._8dp);
		// Moves the arrow from offset pixels above its rest position to offset below and back over
		// 2000 ms, repeating forever at a steady speed; it is kept in a field so onDestroy can
		// cancel it.
		ObjectAnimator animator = ObjectAnimator.ofFloat(arrow, "translationY", -offset, offset, -offset);
		animator.setDuration(2000);
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.setRepeatMode(ObjectAnimator.RESTART);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
		arrowAnimator = animator;
	}

	/**
	 * Takes the data part of the response through KeyboardUtils.dataOf, parses it as
	 * ClientUpgradeR and hands it to AppUtils.checkUpgrade; failures are ignored.
	 */
	private void checkClientUpgrade() {
		ApiClient.request(new ClientUpgrade(), new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				ClientUpgradeR upgradeR =
						JSONObject.parseObject(KeyboardUtils.dataOf(response), ClientUpgradeR.class);
				AppUtils.checkUpgrade(GuideActivity.this, upgradeR);
			}

			@Override
			public void onFailure(String code, String message) {

			}
		});
	}

	/**
	 * The filter drops events whose type equals the current one, so posting the same type again
	 * triggers no reload. The subscription is added to disposables.
	 */
	private void subscribeUserTypeChange() {
		Disposable disposable = RxBus.getInstance().toObservable(UserTypeEvent.class)
				.filter(new Predicate<UserTypeEvent>() {
					@Override
					public boolean test(UserTypeEvent event) throws Exception {
						return !event.getUserType().equals(userType);
					}
				})
				.subscribe(new Consumer<UserTypeEvent>() {
					@Override
					public void accept(UserTypeEvent event) throws Exception {
						// userType is updated first so the new request carries it. The list is
						// then refilled with mock entries at once, and when the fetch answers, its
						// empty anchor id makes the callback clear them and show the fetched page
						// instead.
						userType = event.getUserType();
						loadMoments(true);
						moments.clear();
						if ("b".equals(userType)) {
							moments.addAll(babyMoments);
						} else {
							moments.addAll(daddyMoments);
						}
						recyclerView.getAdapter().notifyDataSetChanged();
					}
				});
		disposables.add(disposable);
	}

	@Override
	public void onLoadMore(int page) {
		loadMoments(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets LoginHelper finish whatever login flow it started.
		socialLoginHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ac_guide_join_us:
				Intent signupIntent = new Intent(this, LoginActivity.class);
				signupIntent.putExtra("join_us", true);
				startActivity(signupIntent);
				break;
			case R.id.ac_guide_sign_in:
				Intent loginIntent = new Intent(this, LoginActivity.class);
				loginIntent.putExtra("join_us", false);
				startActivity(loginIntent);
				break;
			case R.id.ac_guide_facebook:
				socialLoginHelper.login(this, "0");
				break;
			case R.id.ac_guide_wechat:
				socialLoginHelper.login(this, "2");
				break;
			case R.id.ac_guide_qq:
				socialLoginHelper.login(this, "1");
				break;
			case R.id.ac_guide_sina:
				socialLoginHelper.login(this, "3");
				break;
			case R.id.ac_guide_switch_type:
				Intent intent = new Intent(this, GuideChangeTypeActivity.class);
				intent.putExtra("data", userType);
				startActivity(intent);
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// A translucent status bar from KitKat on.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		socialLoginHelper = new LoginHelper(this, false);

		setContentView(R.layout.ac_guide);
		userType = "b";

		initMockMoments();
		moments = new ArrayList<>();
		initViews();
		checkClientUpgrade();
		// Lets another screen close this one by sending this local action; the receiver is
		// unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("ACTION_REGISTER_DESTROY_ACTIVITIES"));
		loadMoments(true);

		subscribeUserTypeChange();

		// Show the mock moments for the selected user type
		if ("b".equals(userType)) {
			moments.addAll(babyMoments);
		} else {
			moments.addAll(daddyMoments);
		}
		recyclerView.getAdapter().notifyDataSetChanged();

		// When ConfigKt.isCN() is true, the Facebook button is hidden and the cn_login group is
		// shown. Click listeners for the wechat, qq and sina buttons are set only in this branch.
		if (com.ixbeno.ConfigKt.isCN()) {
			findViewById(R.id.ac_guide_facebook).setVisibility(View.GONE);
			findViewById(R.id.ac_guide_cn_login).setVisibility(View.VISIBLE);
			findViewById(R.id.ac_guide_wechat).setOnClickListener(this);
			findViewById(R.id.ac_guide_qq).setOnClickListener(this);
			findViewById(R.id.ac_guide_sina).setOnClickListener(this);
		} else {
			findViewById(R.id.ac_guide_facebook).setVisibility(View.VISIBLE);
			findViewById(R.id.ac_guide_cn_login).setVisibility(View.GONE);
		}

		lastVisiblePosition = 0;
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Nothing to check while the list is empty.
				if (moments == null || moments.size() <= 0) {
					return;
				}
				// Only loaded moments prompt to join, not the mock ones
				if (babyMoments.contains(moments.get(0)) || daddyMoments.contains(moments.get(0))) {
					return;
				}
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int last = layoutManager.findLastVisibleItemPosition();
				// Example: with 20 items, the last visible index becomes 19, so getItemCount()
				// equals 20. If the previous callback saw 17, the toast shows; further callbacks
				// that still see 19 show nothing.
				if (layoutManager.getItemCount() == last + 1 && lastVisiblePosition != last) {
					ToastUtils.showToast(getMainLayout(), R.string.join_sudy_to_view_more);
				}
				lastVisiblePosition = last;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
		arrowAnimator.cancel();
	}

	/**
	 * Finishes this activity when the local "ACTION_REGISTER_DESTROY_ACTIVITIES" broadcast
	 * arrives.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * Looks up the item's child views once, so bind only sets their content.
	 */
	class MomentViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView image;
		SimpleDraweeView avatar;
		TextView nameView;
		TextView infoView;
		View vipView;
		ImageView verifyView;

		public MomentViewHolder(View itemView) {
			super(itemView);
			image = (SimpleDraweeView) itemView.findViewById(R.id.item_guide_moment_image);
			avatar = (SimpleDraweeView) itemView.findViewById(R.id.item_guide_moment_avatar);
			nameView = (TextView) itemView.findViewById(R.id.item_guide_moment_name);
			infoView = (TextView) itemView.findViewById(R.id.item_guide_moment_info);
			vipView = itemView.findViewById(R.id.item_guide_moment_vip_image);
			verifyView = (ImageView) itemView.findViewById(R.id.item_guide_moment_verify_image);
		}

		void bind(MomentAnonymous moment) {
			// Mock moments use bundled images instead of their remote ones
			if ("https://images.example/guide/baby_image_1.jpg".equals(moment.content_image)) {
				image.setImageURI(AppUtils.resourceUri(R.mipmap.ic_guide_baby_image_1));
			} else if ("https://images.example/guide/baby_image_2.jpg".equals(moment.content_image)) {
				image.setImageURI(AppUtils.resourceUri(R.mipmap.ic_guide_baby_image_2));
			} else if ("https://images.example/guide/daddy_image_1.jpg".equals(moment.content_image)) {
				image.setImageURI(AppUtils.resourceUri(R.mipmap.ic_guide_daddy_image_1));
			} else if ("https://images.example/guide/daddy_image_2.jpg".equals(moment.content_image)) {
				image.setImageURI(AppUtils.resourceUri(R.mipmap.ic_guide_daddy_image_2));
			} else {
				image.setImageURI(Uri.parse(moment.content_image));
			}
			if ("https://images.example/guide/baby_avatar_1.jpg".equals(moment.avatar)) {
				avatar.setImageURI(AppUtils.resourceUri(R.mipmap.ic_guide_baby_avatar_1));
			} else if ("https://images.example/guide/baby_avatar_2.jpg".equals(moment.avatar)) {
				avatar.setImageURI(AppUtils.resourceUri(R.mipmap.ic_guide_baby_avatar_2));
			} else if ("https://images.example/guide/daddy_avatar_1.jpg".equals(moment.avatar)) {
				avatar.setImageURI(AppUtils.resourceUri(R.mipmap.ic_guide_daddy_avatar_1));
			} else if ("https://images.example/guide/daddy_avatar_2.jpg".equals(moment.avatar)) {
				avatar.setImageURI(AppUtils.resourceUri(R.mipmap.ic_guide_daddy_avatar_2));
			} else {
				avatar.setImageURI(Uri.parse(moment.avatar));
			}
			// infoView is set to the birthday here, but every branch at the end of bind overwrites
			// it.
			nameView.setText(moment.realname);
			infoView.setText(moment.birthday);
			// The VIP mark shows only when is_vip is "1".
			vipView.setVisibility("1".equals(moment.is_vip) ?
					View.VISIBLE : View.GONE);
			// A verify badge shows only when is_verify is "2": the income icon for "daddy_income"
			// and the beauty icon for any other verify_type.
			if ("2".equals(moment.is_verify)) {
				verifyView.setVisibility(View.VISIBLE);
				if ("daddy_income".equals(moment.verify_type)) {
					verifyView.setImageResource(R.mipmap.ic_income_normal);
				} else {
					verifyView.setImageResource(R.mipmap.ic_beauty_normal);
				}
			} else {
				verifyView.setVisibility(View.GONE);
			}
			// Type "d" shows net assets with an optional city, such as "1M+ / London". Every other
			// type shows the value of KeyboardUtils.ageOf for the birthday, followed by " / city"
			// when a city is present.
			if ("d".equals(moment.user_type)) {
				if (TextUtils.isEmpty(moment.city)) {
					infoView.setText(moment.net_assets);
				} else {
					infoView.setText(moment.net_assets + " / " + moment.city);
				}
			} else {
				if (TextUtils.isEmpty(moment.city)) {
					infoView.setText(String.format(Locale.getDefault(), "%d",
							KeyboardUtils.ageOf(moment.birthday)));
				} else {
					infoView.setText(KeyboardUtils.ageOf(moment.birthday) + " / " + moment.city);
				}
			}
		}
	}

	/**
	 * Reads the activity's moments and totalCount directly; the activity calls
	 * notifyDataSetChanged after each change to the list.
	 */
	class MomentAdapter extends LoadMoreRecyclerView.LoadMoreAdapter {
		private LayoutInflater inflater;

		@Override
		public boolean isHasMore() {
			// True when the loaded count has reached totalCount or the list is empty. Example:
			// totalCount 35 with 20 loaded gives false; with 35 loaded it gives true.
			return moments.size() >= totalCount || moments.size() == 0;
		}

		@Override
		public int getItemCount() {
			return moments.size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			MomentViewHolder h = (MomentViewHolder) holder;
			MomentAnonymous m = moments.get(position);
			h.bind(m);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
			// Created from the first parent's context and reused for every later item.
			if (inflater == null) {
				inflater = LayoutInflater.from(parent.getContext());
			}
			MomentViewHolder holder = new MomentViewHolder(inflater
					.inflate(R.layout.item_guide_moment, null, false));
			return holder;
		}
	}
}
