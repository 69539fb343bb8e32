/*
 * Edits a user's list of up to three contact entries, each shown in a fixed slot made of a type
 * label, a text field and a delete button, then uploads the whole list. The list arrives as a
 * serializable intent extra, and updateContactViews redraws the slots from it after creation and
 * after each delete. A type is picked in ChooseContactInfoActivity, and its answer comes back as a
 * ContactSelectedEvent. That event either fills the next free slot or retypes an existing one,
 * depending on the editMode and selectedIndex values recorded at the tap. submit validates the
 * slots, copies the texts into the list and sends it to the server, then posts it on the event
 * bus.
 */
package com.prilevio.app.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevio.app.R;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.api.ResponseCallback;
import com.prilevio.app.bus.ContactSelectedEvent;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.dialogs.UpgradeDialog;
import com.prilevio.app.model.ContactInfo;
import com.prilevio.app.model.UpdateContactInfo;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;
import com.ixbeno.utils.ContactInfoListEvent;
import com.ixbeno.utils.extensions.ViewExKt;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * Contact Information Activity
 */
public class ContactInfoActivity extends BaseActivity {

    // Layout
    private static final int[] contactLayoutIds = new int[]{R.id.ac_contact_info_layout_1, R.id.ac_contact_info_layout_2, R.id.ac_contact_info_layout_3};

    // Contact Type
    private static final int[] contactTypeIds = new int[]{R.id.ac_contact_info_type_1, R.id.ac_contact_info_type_2, R.id.ac_contact_info_type_3};

    // Contact Content
    private static final int[] contactContentIds = new int[]{R.id.ac_contact_info_content_1, R.id.ac_contact_info_content_2, R.id.ac_contact_info_content_3};

    // Delete View
    private static final int[] contactDeleteIds = new int[]{R.id.ac_contact_info_delete_1, R.id.ac_contact_info_delete_2, R.id.ac_contact_info_delete_3};

    //Contact Views
    private View[] contactLayouts;
    /**
     * These view arrays are parallel to the static id arrays: index i in each refers to the same
     * on-screen slot, and slot i shows contacts.get(i) while i is less than contacts.size().
     */
    private TextView[] contactTypeViews;
    private EditText[] contactContentViews;
    private View[] contactDeleteViews;

    private View addContactButton;

    /**
     * Model list backing the slots; its size is the number of visible slots, and it can hold at
     * most three entries because every view array has three elements.
     */
    private ArrayList<ContactInfo> contacts;
    /**
     * True when the chooser was opened from the add button, so the selection appends a new entry;
     * false when a slot's type label was tapped, so the selection retypes the slot at
     * selectedIndex.
     */
    private boolean editMode;
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contact_info);

        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.contact_info);

        addContactButton = findViewById(R.id.ac_contact_info_add);
        findViewById(R.id.ac_contact_info_add).setOnClickListener(this);

        // The caller passes the current list under "data"; later code calls size() on it directly,
        // so a list must be supplied.
        contacts = (ArrayList<ContactInfo>) getIntent().getSerializableExtra("data");

        contactLayouts = new View[contactLayoutIds.length];
        contactTypeViews = new TextView[contactTypeIds.length];
        contactContentViews = new EditText[contactContentIds.length];
        contactDeleteViews = new View[contactDeleteIds.length];

        for (int i = 0; i < contactLayoutIds.length; i++) {
            contactLayouts[i] = findViewById(contactLayoutIds[i]);
            contactTypeViews[i] = findViewById(contactTypeIds[i]);
            contactContentViews[i] = findViewById(contactContentIds[i]);
            contactDeleteViews[i] = findViewById(contactDeleteIds[i]);

            // Delete buttons carry their slot index as a tag so the shared click handler can tell
            // which entry to remove.
            contactTypeViews[i].setOnClickListener(this);
            contactDeleteViews[i].setOnClickListener(this);
            contactDeleteViews[i].setTag(i);
        }
        updateContactViews();
        registerEvents();
    }

    // Update All Contact Views
    private void updateContactViews() {
        // contact_info_type holds a numeric string used as an index into the contact_info_type
        // string array, e.g. "1" selects the second label.
        final String[] contactInfoTypes = getResources().getStringArray(R.array.contact_info_type);
        for (int i = 0; i < contacts.size(); i++) {
            contactTypeViews[i].setText(contactInfoTypes[Integer.parseInt(contacts.get(i).contact_info_type)]);

            contactContentViews[i].setText(contacts.get(i).contact_info_content);
            // An empty field gets the soft keyboard 350 ms after its text is set, while a filled
            // field gets its cursor moved to the end of the text.
            if (TextUtils.isEmpty(contacts.get(i).contact_info_content)) {
                final View inputView = contactContentViews[i];
                contactContentViews[i].postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showKeyboard(ContactInfoActivity.this, inputView);
                    }
                }, 350);
            } else {
                contactContentViews[i].setSelection(contacts.get(i).contact_info_content.length());
            }

            // Type "0" gets a hint asking for the area code as well; every other type gets the
            // generic input hint.
            if (contacts.get(i).contact_info_type.equals("0")) {
                contactContentViews[i].setHint(R.string.add_your_area_code_as_well);
            } else {
                contactContentViews[i].setHint(R.string.please_input);
            }
        }

        // Slots past the list length are hidden, e.g. with two contacts only slot index 2 is set
        // to GONE; this method never shows a slot again, which is done in the selection handler
        // when an entry is added.
        for (int i = contacts.size(); i < contactLayouts.length; i++) {
            contactLayouts[i].setVisibility(View.GONE);
        }
        // The add button disappears once all three slots hold entries and reappears after any
        // delete.
        if (contacts.size() == contactLayoutIds.length) {
            addContactButton.setVisibility(View.GONE);
        } else {
            addContactButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ac_edit_info_photo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the submit item is handled here; every item is still passed on to the superclass.
        if (item.getItemId() == R.id.menu_ac_edit_info_photo_submit) {
            submit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        KeyboardUtils.hideKeyboard(this, getMainLayout());
        if (v.getId() == R.id.ac_contact_info_add || v.getId() == R.id.ac_contact_info_type_1 ||
                v.getId() == R.id.ac_contact_info_type_2 || v.getId() == R.id.ac_contact_info_type_3) {
            // Tapping add sets editMode so the returned selection appends; tapping a type label
            // clears it, records which slot to retype and passes that slot's current type as
            // "data1".
            editMode = v.getId() == R.id.ac_contact_info_add;
            Intent intent = new Intent(this, ChooseContactInfoActivity.class);
            if (v.getId() == contactTypeIds[0]) {
                selectedIndex = 0;
                intent.putExtra("data1", Integer.parseInt(contacts.get(0).contact_info_type));
            } else if (v.getId() == contactTypeIds[1]) {
                selectedIndex = 1;
                intent.putExtra("data1", Integer.parseInt(contacts.get(1).contact_info_type));
            } else if (v.getId() == contactTypeIds[2]) {
                selectedIndex = 2;
                intent.putExtra("data1", Integer.parseInt(contacts.get(2).contact_info_type));
            }

            // When vip() is false the user may keep only one entry: with one or more entries
            // already present, add shows the upgrade dialog and the chooser is not opened.
            if (editMode && contacts.size() > 0 && !getCurrentUser().vip()) {
                new UpgradeDialog.Builder(this)
                        .setTitle(R.string.upgrade)
                        .setMessage(R.string.upgrade_sudy_premium_to_upload_more)
                        .setPositiveButton(R.string.upgrade).setOnClick(view -> onUpgradeClick(view))
                        .show();
                return;
            }
            intent.putExtra("data", true);
            startActivity(intent);

        } else if (v.getId() == R.id.ac_contact_info_delete_1 || v.getId() == R.id.ac_contact_info_delete_2 || v.getId() == R.id.ac_contact_info_delete_3) {
            // Before removing, each field's current text is written back into its entry, because
            // updateContactViews rewrites all fields from the list and typed text would otherwise
            // be lost; later entries then move up a slot, e.g. deleting index 0 of three moves
            // entries 1 and 2 into slots 0 and 1 and hides slot 2.
            int index = (int) v.getTag();
            for (int i = 0; i < contacts.size(); i++) {
                contacts.get(i).contact_info_content = contactContentViews[i].getEditableText().toString();
            }
            contacts.remove(index);
            updateContactViews();
        }
    }

    private void onUpgradeClick(View view) {
        ViewExKt.openUpgrade(this);
    }

    private void registerEvents() {
        // Each ContactSelectedEvent from the chooser is forwarded to onSelected; the subscription
        // is kept in disposables.
        Disposable disposable = EventBus.getInstance().observe(ContactSelectedEvent.class).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object event) throws Exception {
                onSelected((ContactSelectedEvent) event);
            }

            public void onSelected(ContactSelectedEvent event) throws Exception {
                final String[] contactInfoTypes = getResources().getStringArray(R.array.contact_info_type);
                // In edit mode the new entry goes into the first free slot, whose index equals
                // contacts.size() before the add; e.g. with one entry the slot at index 1 is
                // shown, cleared and labelled.
                if (editMode) {
                    contactLayouts[contacts.size()].setVisibility(View.VISIBLE);

                    if (event.getContactType() == 0) {
                        contactContentViews[contacts.size()].setHint(R.string.add_your_area_code_as_well);
                    } else {
                        contactContentViews[contacts.size()].setHint(R.string.please_input);
                    }

                    contactContentViews[contacts.size()].setText("");
                    contactTypeViews[contacts.size()].setText(contactInfoTypes[event.getContactType()]);

                    // The loop body targets the new slot each time, switching off its touch focus
                    // until the delayed task below turns it back on.
                    for (int i = 0; i < contacts.size(); i++) {
                        contactContentViews[contacts.size()].setFocusableInTouchMode(false);
                    }
                    // The focus task runs 500 ms later, after the add below has already grown the
                    // list, so contacts.size() - 1 then points at the new slot: with one entry
                    // before the add, size becomes 2 and index 1 receives focus and the keyboard.
                    getMainLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contactContentViews[contacts.size() - 1].setFocusable(true);
                            contactContentViews[contacts.size() - 1].setFocusableInTouchMode(true);
                            contactContentViews[contacts.size() - 1].requestFocus();
                            KeyboardUtils.showKeyboard(ContactInfoActivity.this, contactContentViews[contacts.size() - 1]);
                        }
                    }, 500);
                    contacts.add(new ContactInfo(event.getContactType(), ""));

                    if (contacts.size() == contactLayoutIds.length) {
                        addContactButton.setVisibility(View.GONE);
                    }
                } else {
                    // Otherwise the slot chosen at tap time is retyped in place; the type is
                    // stored back as a string, e.g. 2 becomes "2", the hint is refreshed to match,
                    // and the field's text is left unchanged.
                    contactTypeViews[selectedIndex].setText(contactInfoTypes[event.getContactType()]);
                    contacts.get(selectedIndex).contact_info_type = event.getContactType() + "";
                    if (event.getContactType() == 0) {
                        contactContentViews[selectedIndex].setHint(R.string.add_your_area_code_as_well);
                    } else {
                        contactContentViews[selectedIndex].setHint(R.string.please_input);
                    }
                }
            }
        });
        disposables.add(disposable);
    }

    // Submit the contact infos
    public void submit() {
        // Validation stops at the first bad entry with a toast, either an empty field or an entry
        // of type "1" whose text fails the email check; entries before it have already had their
        // text copied into the list.
        for (int i = 0; i < contacts.size(); i++) {
            String content = contactContentViews[i].getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(getMainLayout(), R.string.please_input_contact_info);
                return;
            }

            if (contacts.get(i).contact_info_type.equals("1")) {
                if (!KeyboardUtils.isValidEmail(content)) {
                    ToastUtils.showToast(getMainLayout(), R.string.email_format_incorrect);
                    return;
                }
            }
            contacts.get(i).contact_info_content = content;
        }

        Dialog loadingDialog = KeyboardUtils.createLoadingDialog(this, R.string.loading);
        loadingDialog.show();
        KeyboardUtils.hideKeyboard(this, getMainLayout());
        // The whole list is sent in one request; on success it is posted as a ContactInfoListEvent
        // and the activity closes, while on failure the dialog is dismissed and the server's
        // message shown, leaving the user on this screen.
        ApiClient.request(new UpdateContactInfo(contacts), new ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                EventBus.getInstance().post(new ContactInfoListEvent(contacts));
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showToast(getMainLayout(), message);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard when the activity stops, since fields may have opened it from
        // delayed tasks.
        KeyboardUtils.hideKeyboard(this, getMainLayout());
    }

}
