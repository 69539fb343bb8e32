package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.events.ProfileChangedEvent;
import com.prilevio.app.events.RxBus;
import com.prilevio.app.model.ProfileUser;
import com.prilevio.app.model.SudyDetail;
import com.prilevio.app.model.SudyDetailResp;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;
import com.ixbeno.ui.me.EditProfileActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 不完整资料
 */
public class UnavailableProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_unavailable_profile);
        setToolbarTitle(R.string.unavailable_profile);
        SimpleDraweeView avatarView = (SimpleDraweeView) findViewById(R.id.ac_unavailable_profile_avatar);
        TextView nameView = (TextView) findViewById(R.id.ac_unavailable_profile_name);
        avatarView.setImageURI(getCurrentUser().avatarUri());
        nameView.setText(getCurrentUser().realname);
        findViewById(R.id.edit_profile).setOnClickListener(this);
        Disposable d = RxBus.getInstance().toObservable(ProfileChangedEvent.class).subscribe(new Consumer<ProfileChangedEvent>() {
            @Override
            public void accept(ProfileChangedEvent profileChangedEvent) throws Exception {
                finish();
            }
        });
        disposables.add(d);
    }

    /**
     * 编辑个人资料页面
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.edit_profile:
                final Dialog loadingDialog = KeyboardUtils.createLoadingDialog(UnavailableProfileActivity.this, R.string.loading);
                loadingDialog.show();
                ApiClient.request(new SudyDetail(
                                getCurrentUser().user_id, getCurrentUser().user_id, getCurrentUser().type, getCurrentUser().longitude, getCurrentUser().latitude), new ResponseCallback() {
                            @Override
                            public void onSuccess(String body) {
                                loadingDialog.dismiss();
                                SudyDetailResp sudyDetailResp = JSONObject.parseObject(KeyboardUtils.dataOf(body), SudyDetailResp.class);
                                ProfileUser pu = new ProfileUser();
                                pu.user = UnavailableProfileActivity.this.getCurrentUser();
                                pu.sudyDetail = sudyDetailResp;
                                if (TextUtils.isEmpty(sudyDetailResp.tags)) {
                                    if (UnavailableProfileActivity.this.getCurrentUser().isDaddy()) {
                                        if (UnavailableProfileActivity.this.getCurrentUser().isMale()) {
                                            sudyDetailResp.tags = "Sugar Daddy";
                                        } else {
                                            sudyDetailResp.tags = "Sugar Momma";
                                        }
                                    } else if (UnavailableProfileActivity.this.getCurrentUser().baby()) {
                                        sudyDetailResp.tags = "Sugar Baby";
                                    }
                                } else {
                                    sudyDetailResp.tags = sudyDetailResp.tags.replace("Sugar Mommy", "Sugar Momma");
                                }
                                // 编辑个人资料
                                Intent intent = new Intent(UnavailableProfileActivity.this, EditProfileActivity.class);
                                intent.putExtra("data", pu);
                                intent.putExtra("Unavailable", true);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String errIn, String errMsg) {
                                ToastUtils.showToast(getMainLayout(), R.string.load_failed);
                                loadingDialog.dismiss();
                            }
                        }
                );
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!getCurrentUser().certifyFail()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getCurrentUser().certifyFail()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
