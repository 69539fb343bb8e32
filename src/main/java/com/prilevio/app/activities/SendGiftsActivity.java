/*
 * Lists the sugars that can be sent to the user passed in the intent, and sends the chosen one
 * through the API. A tap on a row's button goes to selectSugar, then through confirmSend's
 * dialogs, then to sendSugar. On success the cached coin balance is lowered, a rich chat message
 * goes to the receiver, and playSendAnimation runs, which finishes the activity when it ends. The
 * list is the one SessionManager holds, and pull-to-refresh reloads it through onSugarsLoaded.
 * Whether the free sugar was already sent is tracked per receiver in alreadySent, backed by a
 * backtick-separated preference list.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ApiUrls;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.bus.EventBus;
import com.prilevio.app.bus.event.SugarSentEvent;
import com.prilevio.app.dialogs.SugarDetailDialog;
import com.prilevio.app.dialogs.kotlin.DialogBuilder;
import com.prilevio.app.model.SendSugar;
import com.prilevio.app.model.SendSugarR;
import com.prilevio.app.model.SendSugarRich;
import com.prilevio.app.model.Sugar;
import com.prilevio.app.model.User;
import com.prilevio.app.utils.AppUtils;
import com.prilevio.app.utils.DeviceUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.SessionManager;
import com.prilevio.app.utils.kotlin.AccountManager;
import com.prilevio.app.utils.kotlin.ex.UserSession;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class SendGiftsActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, SessionManager.SugarLoadCallback {

    /**
     * Receiver of the sugar, read from the "data" intent extra; its user_id addresses both the API
     * request and the chat message.
     */
    private User user;
    /**
     * Loaded once in onCreate and replayed by playSendAnimation on the overlay views declared
     * below.
     */
    private Animation bgAlphaAnim, scaleUpAnim, bgAlphaShowAnim, bgAlphaHideAnim, textAnim;
    private SimpleDraweeView animSugarView;
    private View animBg, animLayout, animPlus, animLight;

    /**
     * True once the free sugar counts as sent to this receiver, whether from the "LIKE" extra, the
     * stored preference list or a send reply. The adapter reads it to colour the free row, and
     * confirmSend reads it to show a notice instead of sending.
     */
    private boolean alreadySent;
    /**
     * The list SessionManager returns, or null until the first load finishes; getItemCount treats
     * null as empty.
     */
    private List<Sugar> sugars;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set in selectSugar before any dialog opens, because sendRichMessage reads this field rather
     * than taking the sugar as an argument.
     */
    private Sugar currentSugar;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_send_gifts);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setTitle(getString(R.string.send_sugars));
        recyclerView = (RecyclerView) findViewById(R.id.ac_send_gifts_recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ac_send_gifts_refresh_layout);
        animSugarView = (SimpleDraweeView) findViewById(R.id.ac_send_sugar_anim_sugar);
        animLayout = findViewById(R.id.ac_send_gifts_anim_layout);
        animBg = findViewById(R.id.ac_send_gifts_anim_bg);
        animLight = findViewById(R.id.ac_send_gifts_anim_light);
        animPlus = findViewById(R.id.ac_send_gifts_anim_plus);
        refreshLayout.setColorSchemeColors(getThemeColor());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        sugars = new ArrayList<>();
        // The adapter reads the sugars field on every bind, so a later reassignment only needs a
        // notify to show.
        recyclerView.setAdapter(new SugarAdapter());
        refreshLayout.setOnRefreshListener(this);
        user = (User) getIntent().getSerializableExtra("data");
        alreadySent = getIntent().getBooleanExtra("LIKE", false);
        sugars = SessionManager.getInstance().getSugars();
        bgAlphaAnim = AnimationUtils.loadAnimation(SendGiftsActivity.this, R.anim.sugar_bg_alpha);
        scaleUpAnim = AnimationUtils.loadAnimation(SendGiftsActivity.this, R.anim.sugar_scale_up);
        bgAlphaShowAnim = AnimationUtils.loadAnimation(SendGiftsActivity.this, R.anim.sugar_bg_bg_alpha_show);
        bgAlphaHideAnim = AnimationUtils.loadAnimation(SendGiftsActivity.this, R.anim.sugar_bg_bg_alpha_hide);
        textAnim = AnimationUtils.loadAnimation(SendGiftsActivity.this, R.anim.sugar_text_anim);
        final String sugarUsers = AppUtils.getPreference(this, "sudy_setting", "KEY_SUGAR_USER");
        findViewById(R.id.ac_send_gifts_send_guide).setOnClickListener(this);
        // Wrapping both sides in backticks matches whole ids only. With stored "12`345", id "34"
        // becomes "`34`", which "`12`345`" does not contain, while id "345" matches.
        if (("`" + sugarUsers + "`").contains("`" + user.user_id + "`")) {
            alreadySent = true;
        }
        // With no cached list, the spinner and the load start 200 ms later, and onSugarsLoaded
        // stops the spinner. A cached list is pruned and shown at once.
        if (sugars == null) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    refreshLayout.setRefreshing(true);
                    SessionManager.getInstance().loadSugars(SendGiftsActivity.this, SendGiftsActivity.this);
                }
            }, 200);
        } else  {
            ((SugarAdapter) recyclerView.getAdapter()).pruneAndRefresh();
        }
    }


    /**
     * Pull-to-refresh; the result comes back through onSugarsLoaded, which also stops the spinner.
     */
    @Override public void onRefresh() {
        SessionManager.getInstance().loadSugars(this, this);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ac_send_gifts_send_guide:
                Intent guideIntent = new Intent(SendGiftsActivity.this, WebViewActivity.class);
                guideIntent.putExtra("data", ApiUrls.SUGAR_GUIDE_URL);
                guideIntent.putExtra("title", getString(R.string.what_can_i_do_with_sugars));
                startActivity(guideIntent);
                break;
        }
    }

    /**
     * Parses the balance and the sugar's price. Any exception thrown here or inside confirmSend,
     * such as from a null or non-numeric value, opens GetCoinsActivity instead.
     */
    private void selectSugar(Sugar sugar) {
        try {
            currentSugar = sugar;
            confirmSend(sugar, Long.parseLong(getCurrentUser().coins_num), Integer.parseInt(sugar.equal_to_coin_num));
        } catch (Exception e) {
            startActivity(new Intent(this, GetCoinsActivity.class));
        }
    }

    /**
     * Shows a loading dialog, posts SendSugar to the API and handles three reply cases, and every
     * path of both callbacks dismisses that dialog. The coins and price come from selectSugar and
     * are used only to lower the cached balance on success.
     */
    private void sendSugar(final Sugar sugar,  final long coins, final int price) {
        final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        dialog.show();
        ApiClient.request(new SendSugar(getCurrentUser().user_id, user.user_id, sugar.sugar_id),
                new ResponseCallback() {
                    @Override public void onSuccess(final String t) {
                        SendSugarR result = JSONObject.parseObject(KeyboardUtils.dataOf(t), SendSugarR.class);
                        // On success, other screens learn of it through the event and the
                        // broadcast, and the stored user keeps the new balance: 100 coins minus a
                        // price of 30 stores "70". The delayed animation finishes the activity
                        // once it ends.
                        if ("1".equals(result.succeed)) {
                            EventBus.getInstance().post(new SugarSentEvent(user.user_id, sugar, 1));
                            getCurrentUser().coins_num = coins - price + "";
                            ((SugarAdapter) recyclerView.getAdapter()).pruneAndRefresh();
                            KeyboardUtils.saveUser(SendGiftsActivity.this, getCurrentUser());
                            LocalBroadcastManager.getInstance(SendGiftsActivity.this)
                                    .sendBroadcast(new Intent("ACTION_COIN_CHANGE"));
                            AccountManager.instance.refreshUser();
                            sendRichMessage();
                            new Handler().postDelayed(new Runnable() {
                                @Override public void run() {
                                    playSendAnimation(sugar);
                                }
                            }, 200);
                            // A free sugar is also written to the preference list, so reopening
                            // this screen for the same receiver starts with alreadySent true.
                            if (isFreeSugar(sugar)) {
                                saveSugarUser();
                                alreadySent = true;
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        } else if ("1".equals(result.has_sugar)) {
                            alreadySent = true;
                            recyclerView.getAdapter().notifyDataSetChanged();
                            if (user.male()) {
                                new MaterialDialog(SendGiftsActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                                        .message(R.string.have_send_sugar_him, null, null)
                                        .positiveButton(R.string.ok, null, null).show();
                            } else {
                                new MaterialDialog(SendGiftsActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                                        .message(R.string.have_send_sugar_her, null, null)
                                        .positiveButton(R.string.ok, null, null).show();
                            }
                            saveSugarUser();
                        } else {
                            showToast(R.string.failed_to_send);
                        }
                        dialog.dismiss();
                    }

                    @Override public void onFailure(String errorCode, String msg) {
                        dialog.dismiss();
                        // Only this error code leads to GetCoinsActivity; any other failure shows
                        // a toast.
                        if ("50039".equals(errorCode)) {
                            startActivity(new Intent(SendGiftsActivity.this, GetCoinsActivity.class));
                        } else {
                            showToast(R.string.failed_to_send);
                        }
                    }
                });
    }

    /**
     * Sends a rich message to the receiver in a private conversation, built from string resources
     * and the sugar's icon. Its extra carries JSON with the sender's id and type, the action
     * "send_sugar" and the sugar id. It reads currentSugar, so it must run after selectSugar.
     */
    private void sendRichMessage() {
        String summary = String.format(SendGiftsActivity.this.getString(R.string.i_have_sent_you_a),
                DeviceUtils.formatText(currentSugar.sugar_subject));
        RichContentMessage richContentMessage = RichContentMessage.obtain(
                getString(R.string.send_gifts_sugar_boom),
                summary,
                currentSugar.sugar_icon);
        SendSugarRich sendSugar = new SendSugarRich();
        sendSugar.user_id = getCurrentUser().user_id;
        sendSugar.type = getCurrentUser().type;
        sendSugar.action = "send_sugar";
        sendSugar.sugar_id = currentSugar.sugar_id;
        richContentMessage.setExtra(JSONObject.toJSONString(sendSugar));
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE,
                user.user_id,
                richContentMessage,
                getString(R.string.sugar_boom),
                "",
                null,
                null);
    }

    // Appends the receiver to the backtick-separated list of users who already got the free sugar
    private void saveSugarUser() {
        String sugarUsers = AppUtils.getPreference(this, "sudy_setting", "KEY_SUGAR_USER");
        // Adds the separator only between entries: an empty value becomes "77", while "12" becomes
        // "12`77".
        if (!TextUtils.isEmpty(sugarUsers)) {
            sugarUsers += "`";
        }
        sugarUsers += user.user_id;
        AppUtils.putPreference(this, "sudy_setting", "KEY_SUGAR_USER",
                sugarUsers);
    }

    /**
     * Handles three cases. A paid sugar gets a generic confirm and then a balance check: 50 coins
     * against a price of 80 opens GetCoinsActivity, while 100 against 80 shows a second dialog
     * naming the receiver, sugar and price, whose OK button sends. A free sugar already sent only
     * shows the him or her notice. An unsent free sugar needs one confirm and is sent without any
     * coin check.
     */
    private void confirmSend(final Sugar sugar, final long coins, final int price) {
        if (!isFreeSugar(sugar)) {
            DialogBuilder.INSTANCE.confirm(this, new Function0<Unit>() {
                @Override public Unit invoke() {
                    if (coins >= price) {
                        String content = String.format(getString(R.string.send_user_a_gifts),
                                user.realname, DeviceUtils.formatText(sugar.sugar_subject),
                                sugar.equal_to_coin_num);
                        new MaterialDialog(SendGiftsActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                                .message(null, content, null).negativeButton(R.string.cancel, null, null)
                                .positiveButton(R.string.ok, null, new Function1<MaterialDialog, Unit>() {
                            @Override public Unit invoke(MaterialDialog dialog) {
                                sendSugar(sugar, coins, price);
                                return Unit.INSTANCE;
                            }
                        }).show();
                    } else {
                        startActivity(new Intent(SendGiftsActivity.this, GetCoinsActivity.class));
                    }
                    return Unit.INSTANCE;
                }
            });
        } else if (alreadySent) {
            if (user.male()) {
                new MaterialDialog(SendGiftsActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                        .message(R.string.have_send_sugar_him, null, null)
                        .positiveButton(R.string.ok, null, null).show();
            } else {
                new MaterialDialog(SendGiftsActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR())
                        .message(R.string.have_send_sugar_her, null, null)
                        .positiveButton(R.string.ok, null, null).show();
            }
        } else {
            DialogBuilder.INSTANCE.confirm(this, new Function0<Unit>() {
                @Override public Unit invoke() {
                    sendSugar(sugar, coins, price);
                    return Unit.INSTANCE;
                }
            });
        }
    }



    /**
     * The list argument is not used; the field is reread from SessionManager and then pruned. On
     * failure the old list stays and only the spinner stops.
     */
    @Override public void onSugarsLoaded(boolean succeed, List<Sugar> sugars) {
        if (succeed) {
            this.sugars = SessionManager.getInstance().getSugars();
            ((SugarAdapter) recyclerView.getAdapter()).pruneAndRefresh();
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Binds straight from the sugars field, so a changed or pruned list shows after
     * notifyDataSetChanged.
     */
    private class SugarAdapter extends RecyclerView.Adapter {

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int i) {
            return new SugarViewHolder(View.inflate(SendGiftsActivity.this,
                    R.layout.item_send_gifts, null));
        }

        @Override public void onBindViewHolder(final RecyclerView.ViewHolder h, final int i) {
            SugarViewHolder holder = (SugarViewHolder) h;
            holder.bind(sugars.get(i));
        }

        @Override public int getItemCount() {
            if (sugars == null) return 0;
            return sugars.size();
        }

        // Drops the free sugar for users who are neither verified nor VIP, or who are daddies
        public void pruneAndRefresh() {
            if ((!getCurrentUser().verified() && !getCurrentUser().vip()) || getCurrentUser().isDaddy()) {
                if (sugars != null && sugars.size() > 0) {
                    // Only the first free sugar is removed. Breaking right after the removal also
                    // avoids skipping the element that shifts into index i.
                    for (int i = 0; i < sugars.size(); i++) {
                        if (isFreeSugar(sugars.get(i))) {
                            sugars.remove(i);
                            break;
                        }
                    }
                }
            }
            // Notifies even when nothing was removed, so callers also use this as a plain refresh.
            notifyDataSetChanged();
        }

    }

    /**
     * Row for one sugar. The send button and the icon both use this holder as their click listener
     * and act on the sugar from the last bind.
     */
    private class SugarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView icon;
        TextView titleText;
        TextView priceText;
        TextView sendButton;
        TextView numberText;
        Sugar sugar;


        public SugarViewHolder(View itemView) {
            super(itemView);
            // The view is inflated without a parent and so has no layout params; these make each
            // row fill the list's width.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            icon = (SimpleDraweeView) itemView.findViewById(R.id.item_send_gifts_image);
            titleText = (TextView) itemView.findViewById(R.id.item_send_gifts_title);
            priceText = (TextView) itemView.findViewById(R.id.item_send_gifts_price);
            sendButton = (TextView) itemView.findViewById(R.id.item_send_gifts_send);
            numberText = (TextView) itemView.findViewById(R.id.item_send_gifts_number);
            sendButton.setOnClickListener(this);
            icon.setOnClickListener(this);
        }

        public void bind(final Sugar sugar) {
            this.sugar = sugar;
            icon.setImageURI(Uri.parse(sugar.sugar_big_pic));
            String title = DeviceUtils.formatText(sugar.sugar_subject);
            titleText.setText(title);
            // The singular label is used only for exactly one; 0 and larger counts get the plural.
            if (sugar.sugar_number == 1) {
                numberText.setText(sugar.sugar_number + " " + UserSession.getString(R.string.sugar));
            } else {
                numberText.setText(sugar.sugar_number + " " + UserSession.getString(R.string.sugars));
            }
            // A free sugar already sent gets colour c5; every other row gets c1.
            if (isFreeSugar(sugar) && alreadySent) {
                sendButton.setBackgroundColor(ContextCompat
                        .getColor(SendGiftsActivity.this, R.color.c5));
            } else {
                sendButton.setEnabled(true);
                sendButton.setBackgroundColor(ContextCompat
                        .getColor(SendGiftsActivity.this, R.color.c1));
            }
            // Paid sugars show their coin price; the free one shows the free label.
            if (!isFreeSugar(sugar)) {
                priceText.setText(sugar.equal_to_coin_num + " " + UserSession.getString(R.string.coins));
            } else {
                priceText.setText(R.string.free);
            }
        }

        @Override public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.item_send_gifts_send) {
                selectSugar(sugar);
            } else if (id == R.id.item_send_gifts_image) {
                new SugarDetailDialog(SendGiftsActivity.this, sugar).show();
            }
        }
    }

    /**
     * A sugar counts as free only when is_datum_sugar is exactly "1"; any other value, or null,
     * counts as paid.
     */
    private boolean isFreeSugar(Sugar sugar) {
        return "1".equals(sugar.is_datum_sugar);
    }


    /**
     * Shows the overlay with the sugar's icon and starts four animations together. After 1600 ms
     * the whole layout fades out with bgAlphaHideAnim, and when that ends the overlay is hidden
     * and the activity finishes.
     */
    private void playSendAnimation(final Sugar sugar) {
        animSugarView.setImageURI(Uri.parse(sugar.sugar_icon));
        animLayout.setVisibility(View.VISIBLE);
        animLight.startAnimation(bgAlphaAnim);
        animBg.startAnimation(bgAlphaShowAnim);
        animSugarView.startAnimation(scaleUpAnim);
        animPlus.startAnimation(textAnim);
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                animLayout.startAnimation(bgAlphaHideAnim);
                // The listener is attached right after the start call, before the next frame draws
                // the animation, so the end callback still arrives.
                bgAlphaHideAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override public void onAnimationStart(Animation animation) {

                    }

                    @Override public void onAnimationEnd(Animation animation) {
                        animLayout.setVisibility(View.GONE);
                        finish();
                    }

                    @Override public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, 1600);
    }
}
