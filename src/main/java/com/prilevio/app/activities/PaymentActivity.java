/*
 * Lists the payment records held by MomentCache under a "my failed payments" title and lets the
 * user retry or delete each one. A retry tap decrypts the stored order and sends it, treating type
 * 1 as premium and every other type as coins. On a successful response the matching benefit is
 * applied to the current user and saved, the record is removed from the cache and from the shown
 * list, and a toast confirms. Otherwise a dialog names the item and the record stays. A long press
 * deletes a record after confirmation, without sending anything.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.prilevio.app.R;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.daos.Payment;
import com.prilevio.app.model.AndroidBuyCoins;
import com.prilevio.app.model.AndroidBuyVip;
import com.prilevio.app.model.AndroidBuyVipR;
import com.prilevio.app.model.PurchaseItem;
import com.prilevio.app.model.UserCoinsNumR;
import com.prilevio.app.utils.CipherUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.MomentCache;
import com.prilevio.app.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PaymentActivity extends BaseActivity {
    /**
     * Filled once in onCreate from MomentCache; retries and deletions remove entries from it and
     * then refresh the adapter.
     */
    private List<Payment> payments;
    private RecyclerView recyclerView;

    /**
     * Formats each record's date as year-month-day using the device locale; it is shared by every
     * row.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Payment Record ViewHolder
     */
    class PaymentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView titleText, timeText;
        /**
         * Set on each bind, so the click handlers act on whichever record the recycled holder
         * currently shows.
         */
        Payment payment;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            // Rows are inflated without a parent in onCreateViewHolder, so full width and wrapped
            // height must be set here or the row would not fill the list.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            titleText = itemView.findViewById(R.id.item_payment_title);
            timeText = itemView.findViewById(R.id.item_payment_time);
            // Only the retry view starts a resend; a long press anywhere on the row opens the
            // delete dialog.
            itemView.findViewById(R.id.item_payment_retry).setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        void bind(Payment payment) {
            this.payment = payment;
            titleText.setText(payment.getTitle());
            timeText.setText(dateFormat.format(payment.getDate()));
        }

        @Override
        public void onClick(View view) {
            // The stored order data is decrypted with the R.string.sudy resource as key; the item
            // data below uses the same key.
            String contextString = CipherUtils.decrypt(payment.getOrderData(), getString(R.string.sudy));
            if (payment.getType() == 1) { // Premium
                try {
                    final AndroidBuyVip androidBuyVip = JSONObject.parseObject(contextString, AndroidBuyVip.class);
                    PurchaseItem item = JSONObject.parseObject(CipherUtils.decrypt(payment.getItemData(), getString(R.string.sudy)), PurchaseItem.class);

                    final Dialog progressDialog = KeyboardUtils.createLoadingDialog(PaymentActivity.this, R.string.loading);
                    progressDialog.show();

                    // The parsed order object is sent as stored; the server's reply alone decides
                    // whether the purchase is granted.
                    ApiClient.request(androidBuyVip, new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            progressDialog.dismiss();
                            if (KeyboardUtils.isSuccess(response)) {
                                final AndroidBuyVipR androidBuyVipR = JSONObject.parseObject(response, AndroidBuyVipR.class);
                                // Benefits are applied and saved before the record is removed, so
                                // a record disappears only after a confirmed success.
                                grantVipBenefits(androidBuyVipR);
                                MomentCache.getInstance().deletePayment(payment);
                                payments.remove(payment);
                                // The list object was already edited above, so this full refresh
                                // only redraws the rows.
                                recyclerView.getAdapter().notifyDataSetChanged();
                                ToastUtils.showToast(getMainLayout(), String.format(getString(R.string.successfully_got), payment.getTitle()));
                            } else {
                                // An unsuccessful reply and a network failure lead to the same
                                // dialog naming the item, and the record stays for a later retry.
                                showFakePremiumDialog(payment.getTitle());
                            }
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            progressDialog.dismiss();
                            showFakePremiumDialog(payment.getTitle());
                        }
                    });
                } catch (Exception e) {
                }
            } else { // Coins
                try {
                    final AndroidBuyCoins androidBuyCoins = JSONObject.parseObject(contextString, AndroidBuyCoins.class);
                    PurchaseItem item = JSONObject.parseObject(CipherUtils.decrypt(payment.getItemData(), getString(R.string.sudy)), PurchaseItem.class);

                    final Dialog progressDialog = KeyboardUtils.createLoadingDialog(PaymentActivity.this, R.string.loading);
                    progressDialog.show();

                    ApiClient.request(androidBuyCoins, new ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            progressDialog.dismiss();
                            if (KeyboardUtils.isSuccess(response)) {
                                UserCoinsNumR userCoinsNumR = JSONObject.parseObject(response, UserCoinsNumR.class);
                                // The coin count is replaced by the server's coins_count, not
                                // added to, and the user is then saved.
                                getCurrentUser().coins_num = userCoinsNumR.coins_count;
                                KeyboardUtils.saveUser(PaymentActivity.this, getCurrentUser());
                                MomentCache.getInstance().deletePayment(payment);
                                payments.remove(payment);
                                recyclerView.getAdapter().notifyDataSetChanged();
                                ToastUtils.showToast(getMainLayout(), String.format(getString(R.string.successfully_got), payment.getTitle()));
                            } else {
                                // Same outcome as the premium branch: the dialog names the item
                                // and the record is kept.
                                showFakeCoinsDialog(payment.getTitle());
                            }
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            progressDialog.dismiss();
                            showFakeCoinsDialog(payment.getTitle());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Each dialog puts the record's title into its string resource and offers only a dismiss
         * button.
         */
        private void showFakeCoinsDialog(String name) {
            new MaterialDialog(PaymentActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                    .message(null, String.format(getString(R.string.fake_payment_coins_content), name), null)
                    .positiveButton(R.string.got_it, null, null)
                    .show();
        }

        private void showFakePremiumDialog(String name) {
            new MaterialDialog(PaymentActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                    .message(null, String.format(getString(R.string.fake_payment_premium_content), name), null)
                    .positiveButton(R.string.got_it, null, null)
                    .show();
        }

        @Override
        public boolean onLongClick(View view) {
            // The record is removed from the cache and the list only if the user picks delete;
            // cancel leaves everything unchanged.
            new MaterialDialog(PaymentActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                    .title(R.string.attention, null)
                    .message(R.string.once_you_have_deleted_this_info, null, null)
                    .negativeButton(R.string.cancel, null, null)
                    .positiveButton(R.string.delete, null, dialog -> {
                            MomentCache.getInstance().deletePayment(payment);
                            payments.remove(payment);
                            recyclerView.getAdapter().notifyDataSetChanged();
                            return kotlin.Unit.INSTANCE;
                    })
                    .show();
            return false;
        }
    }

    class PaymentAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, which is why the holder sets its own layout params.
            return new PaymentViewHolder(View.inflate(PaymentActivity.this, R.layout.item_payment, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PaymentViewHolder) holder).bind(payments.get(position));
        }

        @Override
        public int getItemCount() {
            return payments.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_payment);
        setToolbarTitle(R.string.my_failed_payments);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        // The adapter reads this list by position, so payments must be set before the adapter is
        // attached.
        payments = MomentCache.getInstance().getPayments();
        recyclerView = findViewById(R.id.ac_payment_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PaymentAdapter());
    }

    /**
     * Marks the current user as certified ("2") and vip ("1") with the expiry date from the
     * response, and resets the shared view and vote counters to "5", "5" and "3". It then
     * refreshes state info and saves the user before notifying other screens.
     */
    private void grantVipBenefits(AndroidBuyVipR androidBuyVip) {
        final Intent intent = new Intent("vote_through");

        getCurrentUser().is_certified = "2";
        getCurrentUser().is_vip = "1";
        getCurrentUser().vip_expiry_date = androidBuyVip.vip_expiry_date;

        SudyApplication.getStateInfo().secret_remaining_views = "5";
        SudyApplication.getStateInfo().contact_remaining_views = "5";
        SudyApplication.getStateInfo().vip_vote_out_times = "3";

        com.ixbeno.UserService.INSTANCE.refreshStateInfo();
        KeyboardUtils.saveUser(PaymentActivity.this, getCurrentUser());

        // Three local broadcasts follow the save: vote_through, ACTION_BECOME_VIP and
        // ACTION_COIN_CHANGE, so listening screens can update.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_BECOME_VIP"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_COIN_CHANGE"));
    }
}
