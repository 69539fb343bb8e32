/*
 * Overlay fragment that plays a coin-reward animation. onCreateView inflates the layout, looks up
 * its views and loads every Animation, so showCoinsGain may only be called after it. showCoinsGain
 * makes the overlay visible, fades in the background and coins, animates "+desc" and the left
 * star, adds the right star at 800 ms and starts both fade-outs at 1400 ms. When the coin fade-out
 * ends, the root view is set to GONE.
 */
package com.prilevio.app.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.prilevio.app.R;

import java.util.Locale;

public class GetCoinsAnimFragment extends Fragment implements View.OnClickListener {

      private View       rootView;
      private View       bgView;
      private View       coinsView;
      private TextView   textView;
      private View       leftStarView;
      private View       rightStarView;
      /**
       * Background and coins each load their own show and hide Animation from the same resources,
       * so the two views never share one Animation instance.
       */
      private Animation  bgShowAnim;
      private Animation  coinsShowAnim;
      private Animation  bgHideAnim;
      private Animation  coinsHideAnim;
      private Animation  leftStarAnim;
      private Animation  rightStarAnim;
      private Animation  textAnim;
      // 以下时间动画
      private int        coinCount;
      private Handler updateHandler;
      private long       startTimeMillis;

      public GetCoinsAnimFragment() {
        updateHandler = new Handler() {
          @Override public void handleMessage(Message msg) {
            long current = System.currentTimeMillis();
            if (current - startTimeMillis < 1000){
              float progressRate = (float) (current - startTimeMillis)/1000;
              int curCoins = (int) (coinCount * progressRate);
              textView.setText(String.format(Locale.getDefault(), "+%d", curCoins));
              updateHandler.sendEmptyMessage(0);
            }else{
              textView.setText(String.format(Locale.getDefault(), "+%d", coinCount));
            }

          }
        };
      }

      @Nullable @Override
      public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the view is not attached here; it becomes the fragment's view through
        // the return value.
        rootView = inflater.inflate(R.layout.fm_get_coins_anim, null);
        textView = ((TextView) rootView.findViewById(R.id.fm_get_coins_anim_text));
        bgView = rootView.findViewById(R.id.fm_get_coins_anim_bg);
        leftStarView = rootView.findViewById(R.id.fm_get_coins_anim_left_star);
        rightStarView = rootView.findViewById(R.id.fm_get_coins_anim_right_star);
        coinsView = rootView.findViewById(R.id.fm_get_coins_anim_coins);

        bgShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.sugar_bg_bg_alpha_show);
        coinsShowAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.sugar_bg_bg_alpha_show);
        bgHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.sugar_bg_bg_alpha_hide);
        coinsHideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.sugar_bg_bg_alpha_hide);
        leftStarAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.coin_star_alpha);
        rightStarAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.coin_star_alpha);
        textAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.sugar_text_anim);
        // Registering a listener makes the root clickable, so while visible it takes the taps
        // meant for views below it; onClick itself is empty.
        rootView.setOnClickListener(this);
        return rootView;
      }

      public void showCoinsGain(String desc){
        // The root must already hold the layout, because every view and animation used below was
        // set in onCreateView.
        rootView.setVisibility(View.VISIBLE);
        bgView.startAnimation(bgShowAnim);
        coinsView.startAnimation(coinsShowAnim);
        startTimeMillis = System.currentTimeMillis();
        // desc is shown as given after a plus sign, so "50" appears as "+50".
        textView.setText(String.format("+%s",desc));
        textView.startAnimation(textAnim);
        leftStarView.startAnimation(leftStarAnim);
        leftStarView.setVisibility(View.VISIBLE);

        // Each new Handler() binds to the calling thread's Looper, so this method must run on a
        // thread with one, such as the main thread; the 800 ms delay staggers the right star after
        // the left.
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            rightStarView.setVisibility(View.VISIBLE);
            rightStarView.startAnimation(rightStarAnim);
          }
        },800);

        // At 1400 ms both fade-outs start; only the end of coinsHideAnim hides the root, and GONE
        // frees its layout space and stops it taking taps.
        new Handler().postDelayed(new Runnable() {
          @Override public void run() {
            coinsView.startAnimation(coinsHideAnim);
            bgView.startAnimation(bgHideAnim);
            coinsHideAnim.setAnimationListener(new Animation.AnimationListener() {
              @Override public void onAnimationStart(Animation animation) {

              }

              @Override public void onAnimationEnd(Animation animation) {
                rootView.setVisibility(View.GONE);
              }

              @Override public void onAnimationRepeat(Animation animation) {

              }
            });
          }
        },1400);

      }

      @Override public void onClick(View v) {
      }
}
