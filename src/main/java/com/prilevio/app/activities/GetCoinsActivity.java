/*
 * Coin store screen: shows the user's coin balance, lists coin packs fetched from the server, and
 * starts payment for the pack whose price is tapped. The balance first comes from the cached user.
 * It is then replaced by a fetchUserCoins result, again on each local "ACTION_COIN_CHANGE"
 * broadcast, and from the cached user on restart. A PurchaseCoinsSuccess event refreshes the
 * balance and, 200 ms later, plays the gain animation for the pack in selectedPrice. onDestroy
 * unregisters the receiver registered in onCreate and releases the payment dispatcher.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.ixbeno.utils.PurchaseCoinsSuccess;
import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.fragments.GetCoinsAnimFragment;
import com.prilevio.app.model.CoinPriceList;
import com.prilevio.app.model.CoinPriceListAndroid;
import com.prilevio.app.model.CoinPriceListR;
import com.prilevio.app.model.ResponseData;
import com.prilevio.app.model.UserCoinsNumR;
import com.prilevio.app.utils.AnalyticsUtils;
import com.prilevio.app.utils.ActivityResultDispatcher;
import com.prilevio.app.utils.DeviceUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.kotlin.AccountManager;
import com.prilevio.app.utils.kotlin.ex.ResponseChecker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class GetCoinsActivity extends BaseActivity {
    private LinearLayout coinsListLayout;
    private TextView coinNumberText;
    /**
     * The price id, name and object are set together when a price is tapped; selectedPrice feeds
     * the gain animation in refreshCoinDisplay.
     */
    private String selectedPriceId;
    private String selectedPriceName;
    private CoinPriceListR selectedPrice;
    private GetCoinsAnimFragment animFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_get_coins);
        setToolbarTitle(R.string.get_coins);
        AnalyticsUtils.logEvent("Enter_Get_Coins_Page");
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        coinsListLayout = findViewById(R.id.ac_get_coins_list);
        coinNumberText = findViewById(R.id.ac_get_coins_coin_number);
        findViewById(R.id.ac_get_coins_enter_free).setOnClickListener(this);
        animFragment = (GetCoinsAnimFragment) getSupportFragmentManager().findFragmentById(R.id.ac_get_coins_fragment);
        coinNumberText.setText(getCurrentUser().coins_num);
        loadCoinPrices();
        IntentFilter intentFilter = new IntentFilter("ACTION_COIN_CHANGE");
        // Registered with LocalBroadcastManager, so only broadcasts sent within this app process
        // reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(coinChangeReceiver, intentFilter);
        Disposable subscribe = AccountManager.instance.fetchUserCoins().subscribe(new Consumer<ResponseData<UserCoinsNumR>>() {
            @Override
            public void accept(ResponseData<UserCoinsNumR> response) throws Exception {
                // ResponseChecker.check gates the update, so a failed response leaves the cached
                // balance on screen.
                if (ResponseChecker.check(response)) {
                    coinNumberText.setText(response.data.coins_count);
                }
            }
        });
        disposables.add(subscribe);

        // Users for whom isDaddy() is true do not see the free-coins entry or its divider.
        if (getCurrentUser().isDaddy()) {
            findViewById(R.id.ac_get_coins_enter_free_layout).setVisibility(View.GONE);
            findViewById(R.id.ac_get_coins_enter_free_layout_divider).setVisibility(View.GONE);
        }
        Disposable d = EventBus.getInstance().observe(PurchaseCoinsSuccess.class).subscribe(new Consumer<PurchaseCoinsSuccess>() {
            @Override
            public void accept(PurchaseCoinsSuccess coinsChangedEvent) throws Exception {
                refreshCoinDisplay();
            }
        });
        disposables.add(d);
    }

    private void loadCoinPrices() {
        final Dialog loadingDialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        loadingDialog.show();

        // The flag picks which price endpoint is called. Both responses are parsed the same way
        // into CoinPriceListR items, each added as one row in list order.
        if (KeyboardUtils.useAndroidPriceList) {
            ApiClient.request(new CoinPriceListAndroid(), new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    loadingDialog.dismiss();

                    List<CoinPriceListR> priceList = JSONArray.parseArray(KeyboardUtils.dataOf(response), CoinPriceListR.class);
                    // Rows are appended to what the layout already holds, so each successful call
                    // adds a full set.
                    for (CoinPriceListR item : priceList) {
                        addPriceItem(item);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    // On failure the dialog closes, the list is left as it was, and no message is
                    // shown.
                    loadingDialog.dismiss();
                }
            });
        } else {
            ApiClient.request(new CoinPriceList(), new ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    loadingDialog.dismiss();

                    List<CoinPriceListR> priceList = JSONArray.parseArray(KeyboardUtils.dataOf(response), CoinPriceListR.class);
                    for (CoinPriceListR item : priceList) {
                        addPriceItem(item);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    private BroadcastReceiver coinChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Compares the action before refetching, so only "ACTION_COIN_CHANGE" triggers a
            // balance fetch even if the filter gains more actions.
            if ("ACTION_COIN_CHANGE".equals(action)) {
                Disposable subscribe = AccountManager.instance.fetchUserCoins().subscribe(new Consumer<ResponseData<UserCoinsNumR>>() {
                    @Override
                    public void accept(ResponseData<UserCoinsNumR> response) throws Exception {
                        if (ResponseChecker.check(response)) {
                            coinNumberText.setText(response.data.coins_count);
                        }
                    }
                });
                // Each broadcast adds one more subscription to disposables.
                disposables.add(subscribe);
            }
        }
    };

    private void addPriceItem(final CoinPriceListR item) {
        View layout = View.inflate(GetCoinsActivity.this, R.layout.include_coin_item, null);
        final TextView numberText = layout.findViewById(R.id.item_coin_number_include);
        TextView valueText = layout.findViewById(R.id.item_coin_value_include);
        TextView offText = layout.findViewById(R.id.item_coin_off_include);
        numberText.setText(item.coins_num + " " + getString(R.string.coins));
        valueText.setText(item.price);
        try {
            // price_discount must parse as an integer; anything else lands in the catch, which
            // hides the label.
            int off = Integer.parseInt(item.price_discount);

            // A discount of 0 hides the label.
            if (off == 0) {
                offText.setVisibility(View.GONE);
            } else {
                // Device settings change how the number is shown. Inverted turns 20 into 100 - 20
                // = 80; decimal turns 85 into 85 / 10 = 8 by integer division; otherwise the raw
                // value is used.
                if (DeviceUtils.useInvertedDiscount()) {
                    off = 100 - off;
                } else if (DeviceUtils.useDecimalDiscount()) {
                    off /= 10;
                }

                offText.setText(String.format(getString(R.string.coins_off_), off));
            }
        } catch (Exception e) {
            offText.setVisibility(View.GONE);
        }
        // Only the price text is clickable, not the whole row.
        valueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPriceId = item.price_id;
                selectedPrice = item;
                // The name passed to payment is the row's displayed text, built from coins_num and
                // the coins string, for example "500 coins".
                selectedPriceName = numberText.getText().toString();
                ActivityResultDispatcher.getInstance().startPayment(GetCoinsActivity.this, selectedPriceName, item);
            }
        });
        coinsListLayout.addView(layout);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On returning, for example from the free-coins screen, the text is reset to the cached
        // user's count, not fetched again.
        coinNumberText.setText(getCurrentUser().coins_num);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ac_get_coins_enter_free:
                if (getCurrentUser().isDaddy()) {
                    // The analytics event name depends on the user's isDaddy flag.
                    AnalyticsUtils.logEvent("Daddy_Press_Get_Coins_Page_Task");
                } else {
                    AnalyticsUtils.logEvent("Baby_Press_Get_Coins_Page_Task");
                }
                startActivity(new Intent(this, EarnFreeCoinsActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(coinChangeReceiver);
        // Releases the dispatcher that price taps used through startPayment.
        ActivityResultDispatcher.getInstance().release();
    }

    public void refreshCoinDisplay() {
        coinNumberText.setText(getCurrentUser().coins_num);
        // The gain animation is posted 200 ms after the balance text updates. It reads
        // selectedPrice.coins_num, which is set only when a price is tapped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animFragment.showCoinsGain(selectedPrice.coins_num);
            }
        }, 200);
    }
}
