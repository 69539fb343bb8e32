package com.prilevio.app.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.prilevio.app.R;

/**
 * 娱乐大亨帮助
 */

public class SugarBoomHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_sugar_boom_help);
        setTitle(getString(R.string.faq));
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        TextView hottest = (TextView) this.findViewById(R.id.ac_sugar_boom_help_hottest_star);
        TextView richest = (TextView) this.findViewById(R.id.ac_sugar_boom_help_richest_star);

        String hottest_text = getString(R.string.glamour_help) + ": " + getString(R.string.hottest_description);
        try {
            SpannableString hottestSpan = new SpannableString(hottest_text);
            hottestSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.glamour_help).length() + 1
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            hottest.setText(hottestSpan);
        } catch (Exception ex) {
            hottest.setText(hottest_text);
        }

        String richest_text = getString(R.string.wealth_help) + ": " + getString(R.string.richest_description);
        try {
            SpannableString richestSpan = new SpannableString(richest_text);
            richestSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.wealth_help).length() + 1
                    , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            richest.setText(richestSpan);
        } catch (Exception ex) {
            richest.setText(richest_text);
        }
    }

}
