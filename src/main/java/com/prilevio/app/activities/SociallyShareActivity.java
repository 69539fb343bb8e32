/*
 * Shows a shareable card for one of two achievements chosen by the "data" extra ("8" a
 * verification, "7" a timed review result) and shares it to Facebook, Twitter or Instagram.
 * loadVerifyDetail fetches the image URL, timing fields and completion flag, then
 * updateShareContent builds the on-screen text and the Facebook and Twitter texts. Facebook shares
 * complete through the ShareHelper success callback. Any other OK result reaching onActivityResult
 * completes the task when no Facebook share is awaited, and Instagram completes right after its
 * intent goes out. completeShareTask reports the task once, broadcasts coin and task changes, and
 * plays the coin animation either at once or, for Instagram, on the next onStart.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belnovia.base.callback.OnSuccessListener;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.R;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.fragments.GetCoinsAnimFragment;
import com.prilevio.app.model.CertifyDetail;
import com.prilevio.app.model.CertifyDetailR;
import com.prilevio.app.model.CompleteTheTask;
import com.prilevio.app.model.VerifyDetail;
import com.prilevio.app.model.VerifyDetailR;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.PermissionUtils;
import com.prilevio.app.utils.ShareHelper;
import com.prilevio.app.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class SociallyShareActivity extends BaseActivity implements OnSuccessListener {

  private SimpleDraweeView imageView;
  private TextView contentView;
  private GetCoinsAnimFragment animFragment;
  private String dataType;
  private String shareText;
  private String imageUrl;
  /**
   * Image handed to Twitter or Instagram; shareToApp sets it before drawInstagramImage writes into
   * it.
   */
  private File shareFile;
  private int spendTime;
  private int beatPercentage;
  private String spendTimeText;
  private Dialog loadingDialog3;
  private String twitterText;
  private ShareHelper shareHelper;
  /**
   * Mirrors the server's completion flag; once true, completeShareTask makes no further request.
   */
  private boolean isCompleted;
  /**
   * Verification time in milliseconds, converted from the server's seconds.
   */
  private long verifyTime;
  /**
   * The share button tapped last; completeShareTask reads its id to decide when the coin animation
   * plays.
   */
  private View clickedView;
  /**
   * Set when a task completes from Instagram, so onStart plays the animation after the user
   * returns from that app.
   */
  private boolean shouldRefreshAnim;
  /**
   * Coin amount shown by the animation, taken from the "data1" extra and defaulting to "10" when
   * that is absent or empty.
   */
  private String animCoins = "10";
  /**
   * True while a Facebook share is pending; it keeps onActivityResult from completing the task,
   * because ShareHelper reports that outcome through onSuccess.
   */
  private boolean awaitingShare = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_socially_share);
    dataType = getIntent().getStringExtra("data");
    animCoins = getIntent().getStringExtra("data1");
    if (TextUtils.isEmpty(animCoins)) animCoins = "10";
    toolbar.setNavigationIcon(R.mipmap.btn_back);
    setToolbarTitle(R.string.share);
    imageView = (SimpleDraweeView) findViewById(R.id.ac_socially_share_image);
    contentView = (TextView) findViewById(R.id.ac_socially_share_content);
    findViewById(R.id.ac_socially_share_instagram).setOnClickListener(this);
    findViewById(R.id.ac_socially_share_twitter).setOnClickListener(this);
    findViewById(R.id.ac_socially_share_facebook).setOnClickListener(this);
    animFragment = (GetCoinsAnimFragment) getSupportFragmentManager().findFragmentById(R.id.ac_socially_share_anim_fragment);
    loadingDialog3 = KeyboardUtils.createLoadingDialog(this, R.string.loading);
    shareHelper = new ShareHelper();
    // Registers this activity so that ShareHelper's success callback ends in completeShareTask.
    shareHelper.setOnSuccessListener((OnSuccessListener) this);
    // imageUrl and the share texts stay unset until this request succeeds and updateShareContent
    // fills them.
    loadVerifyDetail();
    shouldRefreshAnim = false;
  }

  private void loadVerifyDetail() {
    final Dialog dialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
    // Any dataType other than "8" or "7" sends no request and leaves the card empty.
    if ("8".equals(dataType)) {
      dialog.show();
      ApiClient.request(new VerifyDetail(getCurrentUser().user_id, getCurrentUser().type), new ResponseCallback() {
        @Override public void onSuccess(String result) {
          // Only the data part of the response is parsed; verify_time is in seconds, so 1500000000
          // becomes 1500000000000 ms for Calendar.
          VerifyDetailR r = JSONObject.parseObject(KeyboardUtils.dataOf(result), VerifyDetailR.class);
          isCompleted = "1".equals(r.is_completed);
          imageUrl = r.image_url;
          verifyTime = Long.parseLong(r.verify_time) * 1000;
          updateShareContent();
          dialog.dismiss();
        }

        @Override public void onFailure(String status, String msg) {
          ToastUtils.showToast(getMainLayout(), R.string.load_failed);
          dialog.dismiss();
        }
      });
    } else if ("7".equals(dataType)) {
      dialog.show();
      ApiClient.request(new CertifyDetail(getCurrentUser().user_id, getCurrentUser().type), new ResponseCallback() {
        @Override public void onSuccess(String result) {
          CertifyDetailR r = JSONObject.parseObject(KeyboardUtils.dataOf(result), CertifyDetailR.class);
          isCompleted = "1".equals(r.is_completed);
          imageUrl = r.image_url;
          // spend_time is a count of seconds, later formatted by formatSpendTime; both fields must
          // be integer strings for parseInt to succeed.
          spendTime = Integer.parseInt(r.spend_time);
          beatPercentage = Integer.parseInt(r.beat_percentage);
          spendTimeText = formatSpendTime(spendTime);
          updateShareContent();
          dialog.dismiss();
        }

        @Override public void onFailure(String status, String msg) {
          ToastUtils.showToast(getMainLayout(), R.string.load_failed);
          dialog.dismiss();
        }
      });
    }
  }

  private void updateShareContent() {
    if ("8".equals(dataType)) {
      imageView.setImageURI(Uri.parse(imageUrl));
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(verifyTime);
      // Calendar months run from 0 to 11, so the index picks the matching name from the months
      // array; each template receives the day, then the month name.
      String month = getResources().getStringArray(R.array.months)[calendar.get(Calendar.MONTH)];
      int day = calendar.get(Calendar.DAY_OF_MONTH);
      int content = R.string.beauty_verify_share;
      int contentTwitter = R.string.beauty_verify_share_i;
      // Users for whom isDaddy holds get the income wording and the rest get the beauty wording;
      // for this type the Facebook and Twitter texts are identical.
      if (getCurrentUser().isDaddy()) {
        content = R.string.income_verify_share;
        contentTwitter = R.string.income_verify_share_i;
      }
      contentView.setText(String.format(getString(content), day, month));
      shareText = String.format(getString(contentTwitter), day, month);
      twitterText = shareText;
    } else if ("7".equals(dataType)) {
      imageView.setImageURI(Uri.parse(imageUrl));
      String text = String.format(getString(R.string.get_in_share), spendTimeText, beatPercentage);
      SpannableString contentStr = new SpannableString(text);
      // The spans are found by searching the formatted text, so the template must put a space on
      // each side of the time for the colour to land on it.
      String value = " " + spendTimeText + " ";
      contentStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c1)),
          text.indexOf(value), text.indexOf(value) + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // The percentage is searched for as, for example, "85%", and its first occurrence in the
      // text gets the colour.
      value = beatPercentage + "%";
      contentStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c1)),
          text.indexOf(value), text.indexOf(value) + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      shareText = String.format(getString(R.string.get_in_share_i_facebook), spendTimeText, beatPercentage);
      twitterText = String.format(getString(R.string.get_in_share_i_twitter), spendTimeText, beatPercentage);
      contentView.setText(contentStr);
    }
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    // Clearing the flag stops an earlier completion from replaying the animation; clickedView
    // records which button started this share.
    shouldRefreshAnim = false;
    clickedView = v;
    switch (v.getId()) {
      case R.id.ac_socially_share_facebook:
        awaitingShare = true;
        // awaitingShare is set first, so any activity result from the Facebook flow is left to
        // ShareHelper's callback.
        shareHelper.shareToFacebook(this, getString(R.string.sudy), shareText, imageUrl);
        break;
      case R.id.ac_socially_share_instagram:
        // Without the needed permission a request is made, and onRequestPermissionsResult resumes
        // with type 1 or 2 once it is granted.
        if (PermissionUtils.canShareToInstagram(this)) {
          shareToApp(2);
        } else {
          PermissionUtils.requestInstagramPermission(SociallyShareActivity.this);
        }
        break;
      case R.id.ac_socially_share_twitter:
        if (PermissionUtils.canShareToTwitter(this)) {
          shareToApp(1);
        } else {
          PermissionUtils.requestTwitterPermission(SociallyShareActivity.this);
        }
        break;
    }
  }

  private File getShareImageFile(File originFile) {
    // Named after the cached file in the cache directory with its dots replaced, so "a1b.0"
    // becomes "a1b_0.png" and the same image always maps to the same copy.
    return new File(SudyApplication.getCachePath() + "/" + originFile.getName().replace(".", "_") + ".png");
  }

  private File getInstagramImageFile(File originFile) {
    // The "ins_" prefix keeps the composed Instagram card apart from the plain Twitter copy of the
    // same image.
    return new File(SudyApplication.getCachePath() + "/ins_" + originFile.getName().replace(".", "_") + ".png");
  }

  // type 1 shares to Twitter, any other value to Instagram
  private void shareToApp(int type) {
    // Clears the Facebook flag so a later activity result can complete the task.
    awaitingShare = false;
    // Nothing is shared unless imageUrl is set and its image is already in the local cache,
    // because both paths work from that cached file.
    if (!TextUtils.isEmpty(imageUrl) && KeyboardUtils.isImageCached(this, Uri.parse(imageUrl))) {
      File originFile = KeyboardUtils.getCachedImageFile(this, Uri.parse(imageUrl));
      if (type == 1) {
        shareFile = getShareImageFile(originFile);
        // An existing copy or card is reused, so each is built only once per cached image name.
        if (!shareFile.exists()) {
          KeyboardUtils.copyFile(originFile.getAbsolutePath(), shareFile.getPath());
        }
        KeyboardUtils.shareToTwitter(this, shareFile, twitterText);
      } else {
        shareFile = getInstagramImageFile(originFile);
        if (!shareFile.exists()) {
          drawInstagramImage();
        }
        KeyboardUtils.shareToInstagram(this, shareFile);
        // Completion is requested as soon as the Instagram share is sent, without waiting for a
        // result.
        completeShareTask();
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    KeyboardUtils.release();
  }

  // request code 3 comes from the Twitter permission request, 4 from the Instagram one
  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first grant result is checked; a denial leaves the screen as it was.
    if (requestCode == 3) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        shareToApp(1);
      }
    } else if (requestCode == 4) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        shareToApp(2);
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // ShareHelper sees every result first so it can finish a Facebook share.
    shareHelper.onActivityResult(requestCode, resultCode, data);
    // Any other OK result that carries data completes the task, unless a Facebook share is still
    // awaited.
    if (data != null && resultCode == RESULT_OK && !awaitingShare) {
      completeShareTask();
    }
  }

  @Override protected void onStart() {
    super.onStart();
    // The flag is cleared before posting so the animation plays once; the 200 ms delay lets the
    // screen show again first.
    if (shouldRefreshAnim) {
      shouldRefreshAnim = false;
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          animFragment.showCoinsGain(animCoins);
        }
      }, 200);
    }
  }

  private void completeShareTask() {
    // No request is made if the server already marked the task complete or an earlier call
    // succeeded; any dataType other than "8" is reported as task "7".
    if (isCompleted) return;
    final String taskType = "8".equals(dataType) ? "8" : "7";
    ApiClient.request(new CompleteTheTask(getCurrentUser().user_id, taskType), new ResponseCallback() {
      @Override public void onSuccess(String result) {
        isCompleted = true;
        shouldRefreshAnim = true;
        // Two local broadcasts go out: one saying the coin balance changed, one naming the
        // completed task type in "data".
        LocalBroadcastManager.getInstance(SociallyShareActivity.this).sendBroadcast(new Intent("ACTION_COIN_CHANGE"));
        Intent intent = new Intent("ACTION_COMPLETE_TASK");
        intent.putExtra("data", taskType);
        LocalBroadcastManager.getInstance(SociallyShareActivity.this).sendBroadcast(intent);
        // After an Instagram share the user is in the other app, so the animation waits for
        // onStart; for the other buttons it plays here after 200 ms.
        if (clickedView.getId() == R.id.ac_socially_share_instagram) {
          shouldRefreshAnim = true;
        } else {
          shouldRefreshAnim = false;
          new Handler().postDelayed(new Runnable() {
            @Override public void run() {
              animFragment.showCoinsGain(animCoins);
            }
          }, 200);
        }
      }

      @Override public void onFailure(String status, String msg) {
        // On failure no coins were awarded, so the next onStart plays no animation.
        shouldRefreshAnim = false;
      }
    });
  }

  private String formatSpendTime(int time) {
    // Splits seconds into hours, minutes and leftover seconds, so 3725 gives 1, (3725 − 3600) / 60
    // = 2 and 5, which formats as "1h/2min/5s".
    int h = time / 3600;
    int min = (time - h * 3600) / 60;
    int second = time % 60;
    return h + "h/" + min + "min/" + second + "s";
  }

  public void drawInstagramImage() {

    // Composes a 612 × 612 card from the background template, the round user photo and achievement
    // text, then writes it to shareFile as PNG.
    Bitmap backgroundBitmap = Bitmap.createBitmap(612, 612, Bitmap.Config.ARGB_8888);//创建一个空的bitmap
    Canvas canvas = new Canvas(backgroundBitmap);//初始化画布，绘制到该bitmap上
    Bitmap bgnd = BitmapFactory.decodeResource(this.getResources(), R.mipmap.instagram_bg);//图片模版
    canvas.drawBitmap(bgnd, 0, 0, new Paint());

    Bitmap bitmap = BitmapFactory.decodeFile(KeyboardUtils.getCachedImageFile(this, Uri.parse(imageUrl)).getAbsolutePath());
    Matrix matrix = new Matrix();
    // Scales the cached photo to 256 × 256 px (512 / 2 on each axis), whatever its aspect ratio.
    matrix.postScale(512 / 2.0f / bitmap.getWidth(), 512 / 2.0f / bitmap.getHeight());
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    matrix.reset();
    // The shader tile starts at (178, 86), and the circle has centre (306, 214) and radius 128;
    // since 306 − 128 = 178 and 214 − 128 = 86, the circle covers exactly one tile.
    matrix.postTranslate(178, 86);
    shader.setLocalMatrix(matrix);
    paint.setShader(shader);
    canvas.drawCircle(306, 214, 256 / 2.0f, paint);


    // The translucent ring, radius 125 with a 6 px stroke, sits just inside the photo edge; it is
    // drawn for type "7" and for users for whom isDaddy is false.
    if ("7".equals(dataType) || !getCurrentUser().isDaddy()) {
      Paint circlePaint = new Paint();
      circlePaint.setAntiAlias(true);
      circlePaint.setStrokeWidth(6f);
      circlePaint.setStyle(Paint.Style.STROKE);
      circlePaint.setColor(Color.parseColor("#40FFFFFF"));
      Path path = new Path();
      path.addCircle(306, 214, 250 / 2.0f, Path.Direction.CCW);
      canvas.drawPath(path, circlePaint);
    }

    if ("8".equals(dataType)) {
      Paint dateP = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
      dateP.setTextSize(30f);
      dateP.setColor(ContextCompat.getColor(this, R.color.c6));
      String text = KeyboardUtils.DATE_FORMAT.format(verifyTime);
      // Centred horizontally with x = (612 − text width) / 2; the date sits on baseline 400 and
      // the ownership line on 450.
      canvas.drawText(text, (612 - dateP.measureText(text)) / 2.0f, 400, dateP);

      Paint contentP = new Paint(Paint.ANTI_ALIAS_FLAG);
      contentP.setTextSize(30f);
      contentP.setColor(ContextCompat.getColor(this, R.color.c6));
      String content = getString(R.string.beauty_verification_owner);
      if (getCurrentUser().isDaddy()) {
        content = getString(R.string.income_verification_owner);
      }
      canvas.drawText(content, (612 - contentP.measureText(content)) / 2.0f, 450, contentP);
    } else {
      String text = String.format(getString(R.string.share_vote_in_instagram), spendTimeText, beatPercentage);
      SpannableString contentStr = new SpannableString(text);
      // Uses the same colour spans as the screen, so the template again needs a space on each side
      // of the time.
      String value = " " + spendTimeText + " ";
      contentStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c1)),
          text.indexOf(value), text.indexOf(value) + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      value = beatPercentage + "%";
      contentStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c1)),
          text.indexOf(value), text.indexOf(value) + value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      TextView contentText = new TextView(this);
      Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
      contentText.setTypeface(typeface);
      contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f);
      contentText.setTextColor(ContextCompat.getColor(this, R.color.c6));
      contentText.setText(contentStr);
      contentText.setLineSpacing(0, 1.2f);
      contentText.setGravity(Gravity.CENTER);
      // The TextView is never attached to a window, so it is laid out by hand at 480 × 100 before
      // its drawing cache is read; drawing it at x 66 centres it, as 66 + 480 + 66 = 612.
      contentText.layout(0, 0, 480, 100);
      contentText.buildDrawingCache();
      Bitmap bmCache = contentText.getDrawingCache();
      contentText.setDrawingCacheEnabled(false);
      canvas.drawBitmap(bmCache, 66, 400, new Paint());
    }

    // Writes to the file that shareToApp chose just before calling this method.
    SociallyShareActivity.saveBitmapToFile(backgroundBitmap, shareFile);
  }

  public static String saveBitmapToFile(Bitmap bitmap, File f) {
    // Any existing file is deleted first; PNG is lossless, so quality 100 has no effect. Returns
    // the absolute path, or an empty string when opening or writing the stream fails.
    if (f.exists()) {
      f.delete();
    }
    try {
      FileOutputStream out = new FileOutputStream(f);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.flush();
      out.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return "";
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    }
    return f.getAbsolutePath();
  }

  /**
   * Invoked through the listener registered with ShareHelper in onCreate.
   */
  @Override public void onSuccess() {
    completeShareTask();
  }

  /**
   * Offers to share a passed review, or a verification that went through, on this screen (dataType
   * "7" or "8").
   */
  public static class SharePresenter {
    /**
     * The message defaults to the passed-review text; when verified, the verification template is
     * filled with today's day and month name, using the income or beauty wording per isDaddy. The
     * share button opens this activity with "8" for a verification and "7" otherwise. Its callback
     * returns Unit because the dialog takes a Kotlin function, and "not now" only closes the
     * dialog.
     */
    public static void showDialog(final Context context, final boolean verified) {
      String text = context.getString(R.string.passed_review_share);
      if (verified) {
        Calendar today = Calendar.getInstance();
        text = String.format(context.getString(SudyApplication.getCurrentUser().isDaddy() ? R.string.income_verify_share
            : R.string.beauty_verify_share), today.get(Calendar.DAY_OF_MONTH),
            context.getResources().getStringArray(R.array.months)[today.get(Calendar.MONTH)]);
      }
      MaterialDialog dialog = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
      dialog.title(R.string.share, null);
      dialog.message(null, text, null);
      dialog.positiveButton(R.string.share, null, d -> {
        context.startActivity(new Intent(context, SociallyShareActivity.class).putExtra("data", verified ? "8" : "7"));
        return kotlin.Unit.INSTANCE;
      });
      dialog.negativeButton(R.string.not_now, null, null);
      dialog.show();
    }
  }
}
