/*
 * Shows eight contact-type rows, each with a checkbox, and lets the user pick exactly one.
 * onCreate ties each row to its checkbox by index through the two static id tables, checks the row
 * named by the "data1" extra and stores the index as the row's tag. A tap unchecks all boxes,
 * checks the tapped one and locks further taps. After 500 ms it either posts a
 * ContactSelectedEvent and closes (when the "data" extra is true) or closes and opens
 * ContactInfoActivity with that choice.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;

import com.prilevio.app.R;
import com.prilevio.app.events.EventBus;
import com.prilevio.app.bus.ContactSelectedEvent;
import com.prilevio.app.model.ContactInfo;

import java.util.ArrayList;

public class ChooseContactInfoActivity extends BaseActivity
{

    /**
     * Row ids and checkbox ids in matching order: index i in both arrays is one contact type, and
     * that index is what gets reported.
     */
    private static final int layoutIds[];
    private static final int checkBoxIds[];
    private CheckBox checkBoxes[];
    /**
     * From the "data" extra; it chooses between posting an event and opening ContactInfoActivity.
     */
    private boolean fromProfile;
    /**
     * Set on the first tap and never cleared, since every tap path ends in finish().
     */
    private boolean selectionLocked;

    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        checkBoxes = new CheckBox[checkBoxIds.length];
        selectionLocked = false;
        setContentView(R.layout.ac_choose_contact_info);
        setToolbarTitle(R.string.choose_contact_info);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        Intent intent = getIntent();
        fromProfile = intent.getBooleanExtra("data", false);
        // The default of -1 matches no index, so nothing starts checked.
        int exsitInfo = getIntent().getIntExtra("data1", -1);
        int i = 0;
        // Works as a for loop over layoutIds; the break ends it after the last row.
        do
        {
            if(i >= layoutIds.length)
                break;
            View view = findViewById(layoutIds[i]);
            checkBoxes[i] = (CheckBox)findViewById(checkBoxIds[i]);
            if(i == exsitInfo)
                checkBoxes[i].setChecked(true);
            // The tag carries the row index into the shared click handler.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v)
                {
                    if(selectionLocked)
                        return;
                    selectionLocked = true;
                    CheckBox acheckbox[] = checkBoxes;
                    // The handler clears the eight boxes one by one by fixed index, so both id
                    // tables must hold exactly eight entries.
                    CheckBox _checkbox = acheckbox[0];
                    CheckBox checkbox2 = acheckbox[1];
                    CheckBox checkbox3 = acheckbox[2];
                    CheckBox checkbox4 = acheckbox[3];
                    CheckBox checkbox5 = acheckbox[4];
                    CheckBox checkbox6 = acheckbox[5];
                    CheckBox checkbox7 = acheckbox[6];
                    CheckBox checkbox8 = acheckbox[7];
                    _checkbox.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    checkbox4.setChecked(false);
                    checkbox5.setChecked(false);
                    checkbox6.setChecked(false);
                    checkbox7.setChecked(false);
                    checkbox8.setChecked(false);
                    final int position = ((Integer)v.getTag()).intValue();
                    checkBoxes[position].setChecked(true);
                    (new Handler()).postDelayed(new Runnable() {
                        public void run()
                        {
                            if(fromProfile)
                            {
                                EventBus.getInstance().post(new ContactSelectedEvent(position));
                                finish();
                            } else
                            {
                                // ContactInfoActivity receives a one-item list whose entry holds
                                // the chosen index and an empty string.
                                finish();
                                ArrayList<ContactInfo> arraylist = new ArrayList<>();
                                arraylist.add(new ContactInfo(position, ""));
                                Intent intent = new Intent(ChooseContactInfoActivity.this, ContactInfoActivity.class);
                                intent.putExtra("data", arraylist);
                                startActivity(intent);
                            }
                        }
                    }, 500L);
                }
            });
            i++;
        } while(true);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        return super.onOptionsItemSelected(menuItem);
    }

    static
    {
        int[] _id = {R.id.ac_choose_contact_info_layout_0, R.id.ac_choose_contact_info_layout_1, R.id.ac_choose_contact_info_layout_2, R.id.ac_choose_contact_info_layout_3, R.id.ac_choose_contact_info_layout_4, R.id.ac_choose_contact_info_layout_5, R.id.ac_choose_contact_info_layout_6, R.id.ac_choose_contact_info_layout_7};
        layoutIds = _id;
        int[] checkbox_id = {R.id.ac_choose_contact_info_checkbox_0, R.id.ac_choose_contact_info_checkbox_1, R.id.ac_choose_contact_info_checkbox_2, R.id.ac_choose_contact_info_checkbox_3, R.id.ac_choose_contact_info_checkbox_4, R.id.ac_choose_contact_info_checkbox_5, R.id.ac_choose_contact_info_checkbox_6, R.id.ac_choose_contact_info_checkbox_7};
        checkBoxIds = checkbox_id;
    }
}
