/*
 * Shows the welcome screen and turns the description text into a line with two tappable links. The
 * continue button opens EditInfoActivity and closes this screen. The "Terms of Service" and
 * "Privacy Policy" phrases each get a ClickableSpan that opens WebViewActivity with the matching
 * URL and title. Last, any upgrade info passed in the launching intent goes to
 * AppUtils.checkUpgrade.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.prilevio.app.api.AppUrls;
import com.prilevio.app.model.ClientUpgradeR;
import com.prilevio.app.utils.AppUtils;
import com.ixbeno.R;

public class WelcomeActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_welcome);
        findViewById(R.id.ac_welcome_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, EditInfoActivity.class);
                intent.putExtra("data", 22);

                startActivity(intent);
                // finish() after startActivity drops the welcome screen from the back stack, so
                // Back from the edit screen does not return here.
                finish();
            }
        });
        TextView tv = (TextView) findViewById(R.id.ac_welcome_description);


        String click = getString(R.string.terms_of_services_click);
        SpannableString spannableString = new SpannableString(click);
        // Both phrases must appear verbatim in the string resource. If one is missing, indexOf
        // returns -1 and setSpan rejects the negative start.
        int start = click.indexOf("Terms of Service");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                intent.putExtra("data", AppUrls.TERMS_URL);
                intent.putExtra("title", getString(R.string.term_of_service));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super means only the colour is set, so the link is drawn without
                // ClickableSpan's default underline.
                ds.setColor(getColor(R.color.c1));
            }

        };

        // The span ends at start plus the phrase length. For example, a start of 10 covers
        // characters 10 to 25 of the 16-character phrase.
        spannableString.setSpan(clickableSpan, start, start + "Terms of Service".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start1 = click.indexOf("Privacy Policy");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                intent.putExtra("data", AppUrls.PRIVACY_URL);
                intent.putExtra("title", getString(R.string.privacy_policy));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getColor(R.color.c1));
            }
        };


        spannableString.setSpan(clickableSpan1, start1, start1 + "Privacy Policy".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tv.setText(spannableString);

        // Without LinkMovementMethod the spans are drawn but taps on them are never sent to
        // onClick.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        // This is null when the launching intent carries no "UPGRADE" extra.
        ClientUpgradeR upgrade = (ClientUpgradeR) getIntent().getSerializableExtra("UPGRADE");
        AppUtils.checkUpgrade(this, upgrade);
    }
}
