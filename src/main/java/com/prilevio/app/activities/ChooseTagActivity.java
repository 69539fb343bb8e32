/*
 * Lets the user edit a profile's tags between two TagGroup views: the chosen tags and the
 * remaining preset suggestions. onCreate takes the non-empty strings from the "tags" extra as
 * chosen and picks the preset list by profileUser.user.isDaddy(). populateTagGroups then fills the
 * suggestions with presets that are not already chosen. Taps move tags between the two lists, and
 * the submit menu item returns the chosen list as the "data" extra.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.prilevio.app.R;
import com.prilevio.app.model.ProfileUser;
import com.prilevio.app.views.TagGroup;

import java.util.ArrayList;

public class ChooseTagActivity extends BaseActivity
{

    public ProfileUser profileUser;
    private TagGroup selectedGroup;
    private TagGroup allTagGroup;
    private ArrayList<String> selectedTags;
    private ArrayList<String> unselectedTags;
    private String presetTags[];

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_choose_tags);
        selectedGroup = (TagGroup)findViewById(R.id.ac_choose_tags_choose);
        allTagGroup = (TagGroup)findViewById(R.id.ac_choose_tags_all);
        profileUser = (ProfileUser)getIntent().getSerializableExtra("data");
        String tags[] = getIntent().getStringArrayExtra("tags");
        selectedTags = new ArrayList<String>();
        unselectedTags = new ArrayList<String>();
        for (int i = 0; i < tags.length; i++)
        {
            String s = tags[i];
            if (!TextUtils.isEmpty(s))
                selectedTags.add(s);
        }

        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.tags_in);
        if (profileUser.user.isDaddy())
            presetTags = getResources().getStringArray(R.array.sugar_daddy_tags);
        else
            presetTags = getResources().getStringArray(R.array.sugar_baby_tags);
        populateTagGroups();
        allTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {

            public void onTagClick(String s)
            {
                // At most six tags can be chosen; taps on suggestions are ignored once six are in.
                if (selectedTags.size() < 6)
                {
                    unselectedTags.remove(s);
                    selectedTags.add(s);
                    selectedGroup.setTags(selectedTags, true);
                    allTagGroup.setTags(unselectedTags, true);
                }
            }
        });
        selectedGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {

            public void onTagClick(String s)
            {
                // The first chosen tag stays put: tapping it does nothing, while tapping any other
                // chosen tag moves it back to the suggestions.
                if(selectedTags.indexOf(s) != 0)
                {
                    selectedTags.remove(s);
                    // A removed tag joins the suggestions even if it was not a preset, so it can
                    // be chosen again.
                    unselectedTags.add(s);
                    selectedGroup.setTags(selectedTags, true);
                    allTagGroup.setTags(unselectedTags, true);
                    allTagGroup.postInvalidate();
                    allTagGroup.requestLayout();
                }
            }

        });
    }

    private void populateTagGroups()
    {
        String as[] = presetTags;

        for (String tag : as)
        {
            if (!TextUtils.isEmpty(tag))
            {
                // Case-insensitive scan: i reaches selectedTags.size() only when no chosen tag
                // matches. For example, the preset "Travel" is left out if "travel" is already
                // chosen.
                int i = 0;
                while (i < selectedTags.size())
                    if (tag.equalsIgnoreCase((String)selectedTags.get(i)))
                        break;
                    else
                        i++;
                if (i == selectedTags.size())
                    unselectedTags.add(tag);
            }
        }

        selectedGroup.setTags(selectedTags, true);
        allTagGroup.setTags(unselectedTags, true);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.ac_edit_info_photo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_ac_edit_info_photo_submit)
        {
            Intent intent = new Intent();
            // Returns the chosen list in its on-screen order, with RESULT_OK.
            intent.putExtra("data", selectedTags);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
