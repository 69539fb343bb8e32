/*
 * Sells premium subscriptions in three lengths. It shows a swipeable feature tour, and the list,
 * icons and price labels are chosen by the current user's role and by whether the device locale is
 * Chinese. onCreate builds one page view per feature title up front, and a small adapter hands
 * those same views to the pager. Plan taps pick a plan code and a store product id for
 * PremiumBillingHelper, which also receives the activity results and is released in onDestroy.
 * Taps are refused while an earlier payment is still processing.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.utils.DeviceUtils;
import com.prilevio.app.utils.PaymentManager;
import com.prilevio.app.utils.PremiumBillingHelper;
import com.ixbeno.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class PremiumActivity extends BaseActivity {

    /**
     * Taken from the boolean "data" extra; it defaults to false when the extra is absent.
     */
    public boolean openedFromProfile;

    private TextView oneMonthPriceText;
    private TextView threeMonthPriceText;
    private TextView sixMonthPriceText;
    private PremiumBillingHelper billingHelper;

    /**
     * Icon order must follow the matching title and description arrays, because all three are read
     * by the same index. The non-Chinese lists hold eight icons and the Chinese lists add a ninth
     * at the end.
     */
    private static final int[] daddyIcons = new int[]{R.mipmap.ic_premium_message,
            R.mipmap.ic_premium_vip_medal,
            R.mipmap.ic_premium_match,
            R.mipmap.ic_premium_visitors,
            R.mipmap.ic_premium_moments,
            R.mipmap.ic_premium_recording,
            R.mipmap.ic_premium_free_view,
            R.mipmap.ic_premium_contact_info};
    private static final int[] babyIcons = new int[]{R.mipmap.ic_premium_vip_medal,
            R.mipmap.ic_premium_match,
            R.mipmap.ic_premium_visitors,
            R.mipmap.ic_premium_moments,
            R.mipmap.ic_premium_recording,
            R.mipmap.ic_premium_edit_verification,
            R.mipmap.ic_premium_free_view,
            R.mipmap.ic_premium_contact_info};
    private static final int[] chineseDaddyIcons = new int[]{R.mipmap.ic_premium_message,
            R.mipmap.ic_premium_vip_medal,
            R.mipmap.ic_premium_match,
            R.mipmap.ic_premium_visitors,
            R.mipmap.ic_premium_moments,
            R.mipmap.ic_premium_recording,
            R.mipmap.ic_premium_free_view,
            R.mipmap.ic_premium_contact_info,
            R.mipmap.ic_premium_wechat
    };
    private static final int[] chineseBabyIcons = new int[]{R.mipmap.ic_premium_vip_medal,
            R.mipmap.ic_premium_match,
            R.mipmap.ic_premium_visitors,
            R.mipmap.ic_premium_moments,
            R.mipmap.ic_premium_recording,
            R.mipmap.ic_premium_edit_verification,
            R.mipmap.ic_premium_free_view,
            R.mipmap.ic_premium_contact_info,
            R.mipmap.ic_premium_wechat
    };

    /**
     * Built once in onCreate and reused by the pager adapter for its whole life.
     */
    private ArrayList<View> pageViews;
    /**
     * The selected plan code: "2" for one month, "3" for three months, "4" for six months.
     */
    public String planCode;
    private String selectedPlanTitle;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the billing helper, which must already exist; it is created in
        // onCreate.
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // While a payment is in progress, no plan can start. The dialog offers to open the payment
        // screen, and this activity closes when that happens.
        if (PaymentManager.getInstance().isProcessing()) {
            new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR())
                    .message(R.string.please_finish_the_previous_payment, null, null)
                    .positiveButton(R.string.check_and_retry, null, dialog -> {
                            startActivity(new Intent(PremiumActivity.this, PaymentActivity.class));
                            finish();
                            return kotlin.Unit.INSTANCE;
                    })
                    .show();
        } else {
            switch (v.getId()) {
                case R.id.ac_premium_1_month_layout:
                    planCode = "2";
                    selectedPlanTitle = getString(R.string._1_month_premium);
                    // Each length maps to a separate store product id for babies and for daddies,
                    // sent together with the plan code and the localized plan title.
                    if (!getCurrentUser().isDaddy()) {
                        billingHelper.startPurchase(PremiumActivity.this, "sudy_baby_premium_1_month_subscription", planCode, selectedPlanTitle);
                    } else {
                        billingHelper.startPurchase(PremiumActivity.this, "sudy_daddy_premium_1_month_subscription", planCode, selectedPlanTitle);
                    }
                    break;
                case R.id.ac_premium_3_month_layout:
                    planCode = "3";
                    selectedPlanTitle = getString(R.string._3_month_premium);
                    if (!getCurrentUser().isDaddy()) {
                        billingHelper.startPurchase(PremiumActivity.this, "sudy_baby_premium_3_month_subscription", planCode, selectedPlanTitle);
                    } else {
                        billingHelper.startPurchase(PremiumActivity.this, "sudy_daddy_premium_3_month_subscription_new", planCode, selectedPlanTitle);
                    }
                    break;
                case R.id.ac_premium_6_month_layout:
                    planCode = "4";
                    selectedPlanTitle = getString(R.string._6_month_premium);
                    if (!getCurrentUser().isDaddy()) {
                        billingHelper.startPurchase(PremiumActivity.this, "sudy_baby_premium_6_month_subscription_36", planCode, selectedPlanTitle);
                    } else {
                        billingHelper.startPurchase(PremiumActivity.this, "sudy_daddy_premium_6_month_subscription", planCode, selectedPlanTitle);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_premium);
        setToolbarTitle(R.string.sudy_premium);
        toolbar.setNavigationIcon(R.mipmap.btn_back);

        // Read here and stored in the field.
        openedFromProfile = getIntent().getBooleanExtra("data", false);

        billingHelper = new PremiumBillingHelper(this);

        ViewPager premiumPager = (ViewPager) findViewById(R.id.ac_premium_view_pager);
        CircleIndicator pagerIndicator = (CircleIndicator) findViewById(R.id.ac_premium_pager_indicator);
        String[] titles;
        int[] icons;
        String[] descs;

        oneMonthPriceText = (TextView) findViewById(R.id.ac_premium_1_text);
        threeMonthPriceText = (TextView) findViewById(R.id.ac_premium_3_text);
        sixMonthPriceText = (TextView) findViewById(R.id.ac_premium_6_text);

        pageViews = new ArrayList<View>();
        // Titles, icons and descriptions are picked together so the indexes line up, and the
        // Chinese-locale sets include the extra last entry.
        if (DeviceUtils.isChineseLocale()) {
            titles = getCurrentUser().isDaddy() ? getResources().getStringArray(R.array.chinese_daddy_renew_arr)
                    : getResources().getStringArray(R.array.chinese_baby_renew_arr);
            icons = getCurrentUser().isDaddy() ? chineseDaddyIcons : chineseBabyIcons;
            descs = getCurrentUser().isDaddy() ? getResources().getStringArray(R.array.chinese_daddy_premium_description)
                    : getResources().getStringArray(R.array.chinese_baby_premium_description);
        } else {
            titles = getCurrentUser().isDaddy() ? getResources().getStringArray(R.array.daddy_renew_arr)
                    : getResources().getStringArray(R.array.baby_renew_arr);
            icons = getCurrentUser().isDaddy() ? daddyIcons : babyIcons;
            descs = getCurrentUser().isDaddy() ? getResources().getStringArray(R.array.daddy_premium_description)
                    : getResources().getStringArray(R.array.baby_premium_description);
        }

        // The title count sets the number of pages. The description and icon arrays must have at
        // least as many entries, or indexing throws.
        for (int i = 0; i < titles.length; i++) {
            View view = View.inflate(this, R.layout.item_premium, null);

            ImageView image = (ImageView) view.findViewById(R.id.item_premium_image);
            TextView title = (TextView) view.findViewById(R.id.item_premium_title);
            TextView desc = (TextView) view.findViewById(R.id.item_premium_description);

            title.setText(titles[i]);
            desc.setText(descs[i]);
            image.setImageResource(icons[i]);

            pageViews.add(view);
        }

        premiumPager.setAdapter(new PremiumPagerAdapter());
        pagerIndicator.setViewPager(premiumPager);

        findViewById(R.id.ac_premium_1_month_layout).setOnClickListener(this);
        findViewById(R.id.ac_premium_3_month_layout).setOnClickListener(this);
        findViewById(R.id.ac_premium_6_month_layout).setOnClickListener(this);

        // update prices and save -%
        TextView textSave6Month = (TextView)findViewById(R.id.ac_premium_6_save_text);
        TextView textSave3Month = (TextView)findViewById(R.id.ac_premium_3_save_text);
        // Price and savings labels are fixed string resources per role, not prices queried from
        // the store.
        if (getCurrentUser().isDaddy()) {
            oneMonthPriceText.setText(R.string._59_99_month);
            threeMonthPriceText.setText(R.string._49_99_month);
            sixMonthPriceText.setText(R.string._29_99_month);
            textSave6Month.setText(R.string.save_50);
            textSave3Month.setText(R.string.save_30);
        } else {
            oneMonthPriceText.setText(R.string._9_99_month);
            threeMonthPriceText.setText(R.string._7_99_month);
            sixMonthPriceText.setText(R.string._4_99_month);
            textSave6Month.setText(R.string.save_40);
            textSave3Month.setText(R.string.save_20);
        }

        // A true "data1" extra opens the tour without animation at index 6 for daddies and index 5
        // for babies. In the non-Chinese lists these are the free-view and edit-verification
        // icons.
        if (getIntent().getBooleanExtra("data1", false)) {
            // open on a specific feature page
            premiumPager.setCurrentItem(getCurrentUser().isDaddy() ? 6 : 5, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the helper and then disposes it, matching its creation in onCreate.
        billingHelper.release();
        billingHelper.dispose();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning to this screen after the user has become VIP, for example after a payment
        // elsewhere, closes it.
        if (getCurrentUser().vip()) {
            finish();
        }
    }

    /**
     * Serves the pre-built page views. Each view is its own key, so isViewFromObject is an
     * identity check, and destroyItem removes the same view that instantiateItem added.
     */
    class PremiumPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
