/*
 * Edits one of three profile texts, picked by the integer extra data1 and seeded with the string
 * extra data, then hands the result back to the caller. The type sets the toolbar title, the
 * length limit and the matching limit message. Saving checks the text against them and returns it
 * under data, with the type echoed under data1.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.prilevio.app.R;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.views.MultiLineDoneEditText;

public class ChangeDescriptionActivity extends BaseActivity {

    private MultiLineDoneEditText editText;
    private TextView countView;
    /**
     * Defaults used when data1 is not 1, 2 or 3; the switch in onCreate overrides them for the
     * known types.
     */
    private int maxLength = 40;
    private int limitMessageRes = R.string._40_characters_limited;
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_change_description);
        toolbar.setNavigationIcon(R.mipmap.btn_back);

        editText = (MultiLineDoneEditText) findViewById(R.id.ac_change_description_edit);
        countView = (TextView) findViewById(R.id.ac_change_description_number);
        countView.setVisibility(View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Remaining characters: for example, a limit of 1000 with 12 typed shows 988. The
                // count goes negative past the limit, and the view itself is hidden above.
                countView.setText(maxLength - editable.length() + "");
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
        });

        String oldString = getIntent().getStringExtra("data");
        editText.setText(oldString);
        // The caller must pass data, because a null value would throw on length() here; the cursor
        // is placed at the end of the old text.
        editText.setSelection(oldString.length());

        // 1: self description, 2: greeting words, 3: ideal first date
        type = getIntent().getIntExtra("data1", 1);
        switch (type) {
            case 1:
                setToolbarTitle(R.string.self_description);
                maxLength = 1000;
                limitMessageRes = R.string._1000_characters_limited;
                break;
            case 2:
                setToolbarTitle(R.string.greeting_words);
                maxLength = 40;
                limitMessageRes = R.string._40_characters_limited;
                break;
            case 3:
                setToolbarTitle(R.string.my_ideal_first_date);
                maxLength = 40;
                limitMessageRes = R.string._40_characters_limited;
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.menu_ac_change_info_save) {
            KeyboardUtils.hideKeyboard(this, editText);
            // Only the self description (type 1) may be saved empty; the other types need text.
            // Nothing is trimmed, so spaces count as text.
            if (editText.getEditableText() == null || (type != 1 && TextUtils.isEmpty(editText.getEditableText().toString()))) {
                ToastUtils.showToast(getMainLayout(), getString(R.string.please_fill_in_blank));
                return true;
            }

            String strDescription = editText.getEditableText().toString();
            // Example: 41 characters as a greeting fails the limit of 40, and the screen stays
            // open.
            if (strDescription.length() > maxLength) {
                ToastUtils.showToast(getMainLayout(), getString(limitMessageRes));
                return false;
            }

            Intent intent = new Intent();
            intent.putExtra("data", strDescription);
            // The type goes back with the text so the result can be matched to the field it edits.
            intent.putExtra("data1", type);
            setResult(RESULT_OK, intent);
            finish();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_change_description, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
