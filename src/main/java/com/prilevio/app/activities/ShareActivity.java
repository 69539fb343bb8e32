/*
 * Shows an invite-friends button that opens a bottom share popup once external-storage read
 * permission is held, and a button that opens a dialog with more sharing options. onCreate wires
 * both clicks and a bus subscription that shows a "Copied" toast whenever a CopiedEvent is posted.
 * If permission is missing, it is requested with code 100, and onRequestPermissionsResult opens
 * the same popup when it is granted. The window stays dimmed while the popup is open, and its
 * dismiss listener restores it.
 */
package com.prilevio.app.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prilevio.app.R;
import com.prilevio.app.bus.CopiedEvent;
import com.prilevio.app.bus.RxBus;
import com.prilevio.app.dialogs.MoreShareDialog;
import com.prilevio.app.dialogs.SharePopup;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.PermissionUtils;
import com.prilevio.app.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ShareActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On KitKat and later the status bar becomes translucent, so the layout draws beneath it and
    // the toolbar needs the padding set below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    setContentView(R.layout.ac_share);
    // Moves the toolbar content down by the status bar height so the bar doesn't cover it; older
    // versions get no padding.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle("");
    findViewById(R.id.invite_friends).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (PermissionUtils.hasPermission(ShareActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
          showSharePopup();
        } else {
          ActivityCompat.requestPermissions(ShareActivity.this, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE }, 100);
        }
      }
    });
    Disposable disposable = RxBus.getInstance().toObservable(CopiedEvent.class).subscribe(new Consumer<CopiedEvent>() {
      @Override public void accept(CopiedEvent event) throws Exception {
        ToastUtils.showToast(getMainLayout(), "Copied");
      }
    });
    // Kept in the disposables collection from BaseActivity, alongside the activity's other
    // subscriptions.
    disposables.add(disposable);
    // The more button is handled by this activity's onClick override.
    findViewById(R.id.view_more).setOnClickListener(this);
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the first result is checked, since one permission was requested; a denial leaves the
    // screen unchanged.
    if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      showSharePopup();
    }
  }

  @Override protected void onRestart() {
    super.onRestart();
    KeyboardUtils.hideKeyboard(this, getMainLayout());
  }

  public int getStatusBarHeight() {
    int result = 0;
    // Looks up the system status bar dimension by name; if it is not found, the id is 0 and the
    // height stays 0, so no padding is added.
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  @Override public void onClick(View view) {
    if (view.getId() == R.id.view_more) {
      new MoreShareDialog(this).showDialog();
    }
  }

  private void showSharePopup() {
    SharePopup sharePopup = new SharePopup(this);
    sharePopup.showAtLocation((View) findViewById(R.id.ac_main_layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // Dims the whole activity window to 70% opacity behind the popup; the dismiss listener sets it
    // back to 1.0.
    lp.alpha = 0.7f;
    getWindow().setAttributes(lp);
    sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
      }
    });
  }
}
