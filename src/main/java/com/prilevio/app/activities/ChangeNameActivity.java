/*
 * Edits a single text value, such as the name or occupation. The screen title comes from the
 * string extra Type and the starting text from data, and a non-blank value is returned to the
 * caller under data.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.prilevio.app.R;
import com.prilevio.app.utils.ToastUtils;

public class ChangeNameActivity extends BaseActivity {

    private EditText nameEdit;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_change_name);
        toolbar.setNavigationIcon(R.mipmap.btn_back);

        Intent intent = getIntent();
        // Type is shown as the title and is also compared with the name string resource by
        // isNameType to choose the error message.
        type = intent.getStringExtra("Type");
        setToolbarTitle(type);
        nameEdit = (EditText) findViewById(R.id.ac_change_name_edit);
        String oldSign = intent.getStringExtra("data");
        if (!TextUtils.isEmpty(oldSign)) {
            nameEdit.setText(oldSign);
            nameEdit.setSelection(oldSign.length());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.menu_ac_change_info_save) {
            Intent intent = new Intent();
            // Blank or whitespace-only input is rejected, but the accepted value is returned
            // untrimmed, so leading and trailing spaces are kept.
            if (nameEdit.getEditableText() == null || TextUtils.isEmpty(nameEdit.getEditableText().toString().trim())) {
                if (isNameType()) {
                    ToastUtils.showToast(getMainLayout(), R.string.user_should_be_at_least_1_character);
                } else {
                    ToastUtils.showToast(getMainLayout(), R.string.please_input_occupation);
                }
                return true;
            }
            intent.putExtra("data", nameEdit.getEditableText().toString());
            setResult(RESULT_OK, intent);
            finish();
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_change_description, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private boolean isNameType() {
        // Any Type other than exactly the localized name text is treated as occupation.
        return getString(R.string.name).equals(type);
    }
}
