/*
 * Collects a member's basic profile: name, gender, identity, income or education, birthday,
 * location, interest and occupation. The integer "data" extra, stored in mode, decides whether the
 * form starts blank or pre-filled from the current user. onCreate binds the views and routes their
 * clicks to onClick. onClick opens confirmation dialogs, list pickers, a date picker or the
 * address screen, and each writes back into shared fields such as birthday, sexFilter and the
 * location strings. The toolbar menu then validates everything in onOptionsItemSelected and either
 * forwards the values to the photo step as intent extras or sends them to the server directly,
 * with results coming back through onActivityResult.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.model.ClientUpgradeR;
import com.prilevio.app.model.PaddenInfo;
import com.prilevio.app.utils.Analytics;
import com.prilevio.app.utils.ToastUtils;
import com.prilevio.app.utils.AppUtils;
import com.ixbeno.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The activity is its own click listener, so every clickable view shares one onClick that
 * dispatches on the view id.
 */
public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEdit;
    private EditText occupationEdit;

    private TextView sugarDaddyView;
    private TextView sugarBabyView;
    private TextView maleView;
    private TextView femaleView;
    private TextView incomeView;
    private TextView birthdayView;
    private TextView addressView;
    private TextView interestedInView;

    /**
     * Interest filter, sent onward as "1", "2" or "3" from the chosen list position; it stays null
     * until a choice is made, which fails validation.
     */
    private String sexFilter;
    /**
     * Birthday as formatted by AppUtils.formatDate or loaded from the user; validation and the
     * next step read this field, while birthdayView only displays it.
     */
    private String birthday;

    /**
     * Location parts start empty so they can go to formatLocation and intent extras before any
     * address is picked; they are replaced by the address screen's result or, when pre-filling, by
     * the stored user.
     */
    private String country = "";
    private String state = "";
    private String city = "";

    /**
     * The last income pick and the last education pick are kept separately, so switching identity
     * back and forth restores the matching value in the shared incomeView.
     */
    private String incomeValue;
    private String educationValue;

    /**
     * Read from the "data" extra, defaulting to 22 when absent; 22 leaves the form blank and
     * editable, 23 swaps in the photo-submit menu, and the value is also used as the request code
     * when starting the photo step.
     */
    private int mode;

    /**
     * The baby identity is selected only after the user confirms, because the dialog states the
     * identity cannot be changed once registered; clicking it while already selected does nothing.
     */
    private void confirmSugarBaby() {

        if (!sugarBabyView.isSelected()) {
            String you = sugarBabyView.getText().toString();
            showIdentityConfirm(String.format(getString(R.string.join_in_as), you), you, new Runnable() {
                @Override
                public void run() {
                    sugarBabyView.setSelected(true);
                    sugarDaddyView.setSelected(false);

                    // Under this identity incomeView holds education: it shows the saved education
                    // pick or nothing, and its hint becomes the education label, which onClick
                    // later reads to decide which list to open.
                    if (TextUtils.isEmpty(educationValue)) {
                        incomeView.setText("");
                    } else {
                        incomeView.setText(educationValue);
                    }
                    incomeView.setHint(R.string.education);
                }
            });
        }

    }

    /**
     * Shows a yes/no dialog whose title is content with the first occurrence of identity coloured;
     * callback runs only from the positive button, so answering no leaves all selections
     * unchanged.
     */
    private void showIdentityConfirm(String content, String identity, Runnable callback) {
        SpannableString text = new SpannableString(content);
        int start = content.indexOf(identity);
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(EditInfoActivity.this, R.color.c1)), start, start + identity.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.message(R.string.you_identity_cannot_be_changed_once_registered, null, null);
        dialog.positiveButton(R.string.yes, null, d -> { callback.run(); return kotlin.Unit.INSTANCE; });
        dialog.negativeButton(R.string.no, null, null);
        // The title is first set as plain text, then the title view's text is replaced with the
        // spannable, because toString() drops the colour span.
        dialog.title(null, text.toString());
        ((TextView) dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_title)).setText(text);
        dialog.show();
    }

    /**
     * Selection callback shape so call sites can use anonymous classes; the view argument is
     * always null when called from showList.
     */
    private interface ListCallback {
        void onSelection(MaterialDialog dialog, View v, int which, CharSequence text);
    }

    /**
     * Opens a single-choice list built from a string-array resource and forwards the picked index
     * and text to callback; the lambda returns Kotlin's Unit because the library's listener is a
     * Kotlin function type.
     */
    private void showList(int title, int items, ListCallback callback) {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(title, null);
        DialogListExtKt.listItems(dialog, items, null, null, false, (d, which, text) -> {
            callback.onSelection(d, null, which, text);
            return kotlin.Unit.INSTANCE;
        });
        dialog.show();
    }

    /**
     * A missing editable or empty text counts as unfilled; whitespace-only text counts as filled
     * here.
     */
    private boolean isEditTextFilled(EditText et) {
        Editable content = et.getEditableText();
        return content != null && !TextUtils.isEmpty(content.toString());
    }

    /**
     * Only empty text counts as unfilled; a hint alone does not count as a value.
     */
    private boolean isTextViewFilled(TextView view) {
        return !TextUtils.isEmpty(view.getText());
    }

    /**
     * Mirror of confirmSugarBaby for the other identity: after confirmation it restores the saved
     * income pick and sets the income hint.
     */
    private void confirmSugarDaddy() {

        if (!sugarDaddyView.isSelected()) {
            String you = sugarDaddyView.getText().toString();
            showIdentityConfirm(String.format(getString(R.string.join_in_as), you), you, new Runnable() {
                @Override
                public void run() {
                    sugarDaddyView.setSelected(true);
                    sugarBabyView.setSelected(false);

                    if (TextUtils.isEmpty(incomeValue)) {
                        incomeView.setText("");
                    } else {
                        incomeView.setText(incomeValue);
                    }
                    incomeView.setHint(R.string.income);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the address screen started in onClick; the photo step is
        // started with mode as its request code. Cancelled results and other codes are ignored.
        switch (requestCode) {
            case 24:

                if (resultCode == RESULT_OK) {
                    // The "data" string from that step is passed back unchanged to this activity's
                    // caller, and this screen closes right after.
                    Intent intent = new Intent();
                    intent.putExtra("data", data.getStringExtra("data"));
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case 100:

                if (resultCode == RESULT_OK) {
                    // All three parts are replaced from the result, and the view shows them
                    // through AppUtils.formatLocation.
                    country = data.getStringExtra("COUNTRY");
                    state = data.getStringExtra("STATE");
                    city = data.getStringExtra("CITY");
                    addressView.setText(AppUtils.formatLocation(country, state, city));
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.ac_edit_info_male:
                // Gender choices are mutually exclusive; choosing female relabels the identity
                // option as sugar momma and male relabels it sugar daddy, without changing which
                // identity is selected.
                maleView.setSelected(true);
                femaleView.setSelected(false);
                sugarDaddyView.setText(R.string.sugar_daddy);
                break;
            case R.id.ac_edit_info_female:
                maleView.setSelected(false);
                femaleView.setSelected(true);
                sugarDaddyView.setText(R.string.sugar_momma);

                break;

            case R.id.ac_edit_info_sugar_baby:

                confirmSugarBaby();

                break;

            case R.id.ac_edit_info_sugar_daddy:

                confirmSugarDaddy();

                break;
            case R.id.ac_edit_info_income:

                // The hint records the current identity: the income label opens the income list,
                // and anything else (the education hint) opens the education list. Each pick
                // updates both the visible text and that identity's saved value.
                if (getString(R.string.income).equals(incomeView.getHint())) {
                    showList(R.string.income, R.array.income_arr,
                            new ListCallback() {
                                @Override
                                public void onSelection(final MaterialDialog dialog, final View v, final int which,
                                                        final CharSequence text) {
                                    incomeView.setText(text);
                                    incomeValue = text.toString();
                                }
                            });
                } else {
                    showList(R.string.education,
                            R.array.education_arr,
                            new ListCallback() {
                                @Override
                                public void onSelection(final MaterialDialog dialog, final View v, final int which,
                                                        final CharSequence text) {
                                    incomeView.setText(text);
                                    educationValue = text.toString();
                                }
                            });
                }

                break;

            case R.id.ac_edit_info_birthday:

                // The picker opens on the saved birthday if it parses, otherwise on an age-based
                // default.
                Calendar calendar = Calendar.getInstance();
                Date date = KeyboardUtils.parseDate(birthday);
                if (date != null) {
                    calendar.setTime(date);
                } else {
                    // Without a saved birthday, start the picker 40 years back for daddies/men, 20 otherwise
                    if (sugarDaddyView.isSelected() || sugarBabyView.isSelected()) {
                        if (sugarDaddyView.isSelected()) {
                            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 40);
                        } else {
                            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 20);
                        }
                    } else {
                        if (maleView.isSelected()) {
                            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 40);
                        } else {
                            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 20);
                        }
                    }
                }

                // Allowed range runs from 1 January 1940 up to today's month and day 18 years
                // back; both bounds keep the current time of day.
                final Calendar minDate = Calendar.getInstance();
                minDate.set(Calendar.YEAR, 1940);
                minDate.set(Calendar.MONTH, 0);
                minDate.set(Calendar.DAY_OF_MONTH, 1);

                final Calendar maxDate = Calendar.getInstance();
                maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR) - 18);

                KeyboardUtils.showDatePicker(EditInfoActivity.this, minDate,
                        maxDate, calendar, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(final DatePicker view, final int year,
                                                  final int monthOfYear,
                                                  final int dayOfMonth) {

                                // tempDate also keeps the current time of day, like the bounds, so
                                // before() compares whole days against them rather than midnight
                                // against now.
                                Calendar tempDate = Calendar.getInstance();
                                tempDate.set(Calendar.YEAR, year);
                                tempDate.set(Calendar.MONTH, monthOfYear);
                                tempDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                // Clamp the picked date into the allowed range
                                if (maxDate.before(tempDate)) {
                                    // Example: a day 17 years back is later than maxDate, so the
                                    // stored birthday becomes maxDate's day. Calendar months are
                                    // zero-based, hence the +1 before formatting, so January (0)
                                    // is written as 1.
                                    birthday = AppUtils.formatDate(maxDate.get(Calendar.YEAR),
                                            maxDate.get(Calendar.MONTH) + 1, maxDate.get(Calendar.DAY_OF_MONTH));
                                } else if (tempDate.before(minDate)) {
                                    birthday = AppUtils.formatDate(minDate.get(Calendar.YEAR),
                                            minDate.get(Calendar.MONTH) + 1, minDate.get(Calendar.DAY_OF_MONTH));
                                } else {
                                    birthday = AppUtils.formatDate(year, monthOfYear + 1, dayOfMonth);
                                }

                                birthdayView.setText(birthday);
                            }

                        });

                break;
            case R.id.ac_edit_info_interested_in:
                showList(R.string.interested_in,
                        R.array.interested_in,
                        new ListCallback() {
                            @Override
                            public void onSelection(final MaterialDialog dialog, final View v, final int which,
                                                    final CharSequence text) {
                                interestedInView.setText(text);
                                // List positions 0, 1 and 2 map to "1", "2" and "3"; a further
                                // position would change the text but leave the previous filter
                                // value.
                                if (which == 0) {
                                    sexFilter = "1";
                                } else if (which == 1) {
                                    sexFilter = "2";
                                } else if (which == 2) {
                                    sexFilter = "3";
                                }
                            }
                        });

                break;
            case R.id.ac_edit_info_address:

                // The current country is passed so the picker can start from it; the result
                // returns through onActivityResult under request code 100.
                Intent intent = new Intent(EditInfoActivity.this, ChooseAddressActivity.class);
                intent.putExtra("COUNTRY", country);
                startActivityForResult(intent, 100);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_edit_info);
        setToolbarTitle(R.string.base_information);

        // Resets two static fields of EditInfoPhotoActivity each time this screen is created, so
        // they start empty for this visit.
        EditInfoPhotoActivity.savedSignature = "";
        EditInfoPhotoActivity.lastPhotoFile = null;

        usernameEdit = (EditText) findViewById(R.id.ac_edit_info_username);
        sugarDaddyView = (TextView) findViewById(R.id.ac_edit_info_sugar_daddy);
        sugarBabyView = (TextView) findViewById(R.id.ac_edit_info_sugar_baby);
        maleView = (TextView) findViewById(R.id.ac_edit_info_male);
        femaleView = (TextView) findViewById(R.id.ac_edit_info_female);

        incomeView = (TextView) findViewById(R.id.ac_edit_info_income);
        birthdayView = (TextView) findViewById(R.id.ac_edit_info_birthday);
        addressView = (TextView) findViewById(R.id.ac_edit_info_address);
        occupationEdit = (EditText) findViewById(R.id.ac_edit_info_occupation);
        interestedInView = (TextView) findViewById(R.id.ac_edit_info_interested_in);

        sugarDaddyView.setOnClickListener(EditInfoActivity.this);
        sugarBabyView.setOnClickListener(EditInfoActivity.this);
        addressView.setOnClickListener(EditInfoActivity.this);
        birthdayView.setOnClickListener(EditInfoActivity.this);
        incomeView.setOnClickListener(EditInfoActivity.this);
        maleView.setOnClickListener(EditInfoActivity.this);
        femaleView.setOnClickListener(EditInfoActivity.this);
        interestedInView.setOnClickListener(EditInfoActivity.this);

        // Any launch without the extra falls into the 22 branch below.
        mode = getIntent().getIntExtra("data", 22);

        usernameEdit.setText(getCurrentUser().realname);
        // "0000-00-00" is treated like no birthday, so neither the view nor the field is filled
        // and the picker uses its age-based default.
        if (!TextUtils.isEmpty(getCurrentUser().birthday) && !"0000-00-00".equals(getCurrentUser().birthday)) {
            birthdayView.setText(getCurrentUser().birthday);
            birthday = getCurrentUser().birthday;
        }

        // For any mode other than 22 the form is pre-filled from the current user, and the
        // identity and gender options are disabled so they can't be changed on this screen.
        if (mode != 22) {

            if (getCurrentUser().isDaddy()) {
                sugarDaddyView.setSelected(true);
                sugarBabyView.setSelected(false);
                // Daddies see net assets under the income hint and others see education under the
                // education hint, which matches the way onClick chooses its list.
                incomeView.setText(getCurrentUser().net_assets);
                incomeView.setHint(R.string.income);
            } else {
                sugarDaddyView.setSelected(false);
                sugarBabyView.setSelected(true);
                incomeView.setText(getCurrentUser().education);
                incomeView.setHint(R.string.education);
            }

            if (getCurrentUser().isMale()) {
                sugarDaddyView.setText(R.string.sugar_daddy);
            } else {
                sugarDaddyView.setText(R.string.sugar_momma);
            }

            // Gender is pre-selected only when the stored sex is non-empty.
            if (!TextUtils.isEmpty(getCurrentUser().sex)) {
                if (getCurrentUser().isMale()) {
                    maleView.setSelected(true);
                    femaleView.setSelected(false);
                } else {
                    maleView.setSelected(false);
                    femaleView.setSelected(true);
                }
            }

            sugarDaddyView.setEnabled(false);
            sugarBabyView.setEnabled(false);
            maleView.setEnabled(false);
            femaleView.setEnabled(false);

            city = getCurrentUser().city;
            country = getCurrentUser().country;
            state = getCurrentUser().state;
            addressView.setText(AppUtils.formatLocation(country, state, city));
            occupationEdit.setText(getCurrentUser().occupation);

            toolbar.setNavigationIcon(R.mipmap.btn_back);
        } else {
            // Nothing is pre-selected; the shared field starts with the income hint and the sugar
            // daddy label.
            maleView.setSelected(false);
            femaleView.setSelected(false);

            incomeView.setHint(R.string.income);
            sugarDaddyView.setText(R.string.sugar_daddy);

            // When the "WELCOME" flag is set, a local broadcast with the
            // ACTION_REGISTER_DESTROY_ACTIVITIES action is sent to receivers in this app process.
            if (getIntent().getBooleanExtra("WELCOME", false)) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_REGISTER_DESTROY_ACTIVITIES"));
            }
        }

        // Hide the soft keyboard when the background is touched
        findViewById(R.id.ac_edit_info_main_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.hideKeyboard(EditInfoActivity.this, maleView);
                }
                // Returning false leaves the touch unconsumed, so the layout still handles it
                // normally after the keyboard is hidden.
                return false;
            }
        });

        // Upgrade info arrives as a serializable extra and is handed to AppUtils.checkUpgrade as
        // it is, whether present or null.
        ClientUpgradeR versionR = (ClientUpgradeR) getIntent().getSerializableExtra("UPGRADE");
        AppUtils.checkUpgrade(this, versionR);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Mode 23 uses the photo-submit menu and every other mode uses the menu with the next
        // item; onOptionsItemSelected branches on which of these was pressed.
        if (mode == 23) {
            getMenuInflater().inflate(R.menu.ac_edit_info_photo, menu);
        } else {
            getMenuInflater().inflate(R.menu.ac_edit_info, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);

        // Every hint colour is reset to the neutral colour first, so a field filled in since the
        // last attempt no longer shows the warning colour.
        usernameEdit.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c4));
        incomeView.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c4));
        birthdayView.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c4));
        addressView.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c4));
        occupationEdit.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c4));

        // Gender is checked before identity; a failure in either shows its own message and returns
        // false without checking any other field.
        if (!maleView.isSelected() && !femaleView.isSelected()) {
            ToastUtils.showToast(getMainLayout(), R.string.please_select_gender);
        } else if (!sugarDaddyView.isSelected() && !sugarBabyView.isSelected()) {
            ToastUtils.showToast(getMainLayout(), R.string.please_choose_identity);
        } else {

            // The remaining checks don't stop early: each missing field gets the warning hint
            // colour in one pass, and filled records whether all of them passed.
            boolean filled = true;
            String realName = "";
            String occupation = "";
            String incomeOrEducation = "";

            // A name of only whitespace is rejected here even though isEditTextFilled accepts it;
            // accepted names pass through AppUtils.filterText.
            if (!isEditTextFilled(usernameEdit) || TextUtils.isEmpty(usernameEdit.getEditableText().toString().trim())) {
                filled = false;
                usernameEdit.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c1));
            } else {
                realName = AppUtils.filterText(usernameEdit.getEditableText().toString());
            }

            if (!isTextViewFilled(addressView)) {
                filled = false;
                addressView.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c1));
            }

            // The birthday must be set and give an age from 18 to 100 inclusive, and both failures
            // tint the same field. Example: an age of 101 fails this test, 17 fails the next one,
            // and 18 or 100 pass both.
            if (TextUtils.isEmpty(birthday) || KeyboardUtils.ageOf(birthday) > 100) {
                filled = false;
                birthdayView.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c1));
            }

            if (KeyboardUtils.ageOf(birthday) < 18) {
                filled = false;
                birthdayView.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c1));
            }

            if (TextUtils.isEmpty(sexFilter)) {
                filled = false;
                interestedInView.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c1));
            }

            if (!isEditTextFilled(occupationEdit)) {
                filled = false;
                occupationEdit.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c1));
            } else {
                occupation = AppUtils.filterText(occupationEdit.getEditableText().toString());
            }

            // The same text serves as income or education, depending on identity.
            if (!isTextViewFilled(incomeView)) {
                filled = false;
                incomeView.setHintTextColor(ContextCompat.getColor(EditInfoActivity.this, R.color.c1));
            } else {
                incomeOrEducation = incomeView.getText().toString();
            }

            if (filled) {

                // Next sends the collected values to the photo step as extras. incomeOrEducation
                // goes under both the "income" and "education" keys, and "type" and "sex" carry
                // identity and gender as booleans, true for daddy and for male.
                if (item.getItemId() == R.id.menu_ac_edit_info_next) {

                    final Intent intent = new Intent(EditInfoActivity.this,
                            EditInfoPhotoActivity.class);
                    intent.putExtra("type", sugarDaddyView.isSelected());
                    intent.putExtra("income", incomeOrEducation);
                    intent.putExtra("education", incomeOrEducation);
                    intent.putExtra("name", realName);
                    intent.putExtra("birthday", birthday);
                    intent.putExtra("COUNTRY", country);
                    intent.putExtra("STATE", state);
                    intent.putExtra("city", city);
                    intent.putExtra("sexFilter", sexFilter);
                    intent.putExtra("occupation", occupation);
                    intent.putExtra("sex", maleView.isSelected());
                    intent.putExtra("data", mode);

                    // In mode 22 the identity is confirmed once more before leaving, since it is
                    // final; the photo step starts only from the dialog's yes button.
                    if (mode == 22) {

                        String title;
                        String you;

                        if (sugarDaddyView.isSelected()) {
                            you = sugarDaddyView.getText().toString();
                            title = String.format(getString(R.string.join_in_as), you);
                        } else {
                            you = sugarBabyView.getText().toString();
                            title = String.format(getString(R.string.join_in_as), you);
                        }

                        showIdentityConfirm(title, you, new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(intent, mode);
                            }
                        });

                    } else {
                        startActivityForResult(intent, mode);
                    }

                    return true;
                } else if (item.getItemId() == R.id.menu_ac_edit_info_photo_submit) {

                    // Submit builds the request from the current user and overrides only the
                    // edited fields; sexFilter is not set on it here.
                    final PaddenInfo info = new PaddenInfo(getCurrentUser());

                    // The value goes to net assets or education according to the stored user's
                    // identity. This matches the on-screen choice, because outside mode 22 the
                    // identity views are set from that same user and disabled.
                    if (getCurrentUser().isDaddy()) {
                        info.setNetAssets(incomeOrEducation);
                    } else {
                        info.setEducation(incomeOrEducation);
                    }

                    info.setRealname(realName);
                    info.setBirthday(birthday);
                    info.setCountry(country, state, city);
                    info.setOccupation(occupation);
                    info.setSex(maleView.isSelected());

                    // The loading dialog is dismissed in both callbacks, so it does not stay up
                    // after a response arrives.
                    final MaterialDialog loadingDialog = KeyboardUtils.createLoadingDialog(
                            EditInfoActivity.this, R.string.loading);
                    loadingDialog.show();

                    ApiClient.request(info, new ResponseCallback() {
                        @Override
                        public void onSuccess(final String response) {
                            Analytics.logEvent("PaddenInfoSuccess");
                            loadingDialog.dismiss();
                            // Only a response accepted by KeyboardUtils.isSuccess updates the
                            // in-memory user, saves it and returns RESULT_OK. Otherwise the screen
                            // stays open with the save-failed message, the same as on a request
                            // failure.
                            if (KeyboardUtils.isSuccess(response)) {
                                getCurrentUser().paddenInfo(info);
                                KeyboardUtils.saveUser(EditInfoActivity.this, getCurrentUser());

                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtils.showToast(getMainLayout(), R.string.save_failed);
                            }
                        }

                        @Override
                        public void onFailure(final String errorCode, final String content) {
                            loadingDialog.dismiss();
                            ToastUtils.showToast(getMainLayout(), R.string.save_failed);
                        }
                    });

                    return true;
                }
            } else {
                // When a field is missing the screen stays open, and the tinted hints show which
                // fields need input.
                ToastUtils.showToast(getMainLayout(), R.string.you_are_missing_required_infomation);
                return true;
            }
            // Once validation passes, items other than next and submit are also reported as
            // handled; false is returned only when gender or identity is missing.
            return true;
        }
        return false;
    }
}
