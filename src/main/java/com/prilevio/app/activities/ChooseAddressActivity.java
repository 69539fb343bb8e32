/*
 * Lets the user pick a country, then a state, then a city from a bundled SQLite database, and
 * returns the picks as COUNTRY, STATE and CITY extras. Three ListViews sit in a ViewFlipper, and
 * the level field says which page is live. Every row click goes through AddressListAdapter, which
 * sends it to loadStates, loadCities or selectCity according to level. Each load step queries the
 * next list and builds its letter headers and the letterPositions index used by the
 * QuickLetterView, then showNextPage flips forward. When a country has no states, its cities go
 * straight onto the second page, and every finishing path goes through returnResult, which reads
 * the checked row of each adapter that was created.
 */
package com.prilevio.app.activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prilevio.app.R;
import com.prilevio.app.utils.AddressDatabase;
import com.prilevio.app.utils.DeviceUtils;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.PinyinUtils;
import com.prilevio.app.views.QuickLetterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ChooseAddressActivity extends BaseActivity
{

    /**
     * Opened in loadCountries from a locale-dependent file and closed in onDestroy; every later
     * query reuses this one handle.
     */
    private SQLiteDatabase database;
    private ArrayList<String> countries;
    private ArrayList<String> states;
    private ArrayList<String> cities;
    /**
     * Header labels keyed by list position: a row whose position has an entry shows that label
     * above it. There is one map per level, and each adapter reads its own.
     */
    private SparseArray<String> countryLetters;
    private SparseArray<String> stateLetters;
    private SparseArray<String> cityLetters;
    /**
     * Maps a header letter to its first list position for the page now shown. loadStates and
     * loadCities clear it and refill it, so the letter bar always jumps within the current list.
     */
    private HashMap<String, Integer> letterPositions;
    private QuickLetterView quickLetter;
    private TextView letterHint;
    private ViewFlipper flipper;
    private ListView countryList;
    private ListView stateList;
    private ListView cityList;
    private AddressListAdapter countryAdapter;
    private AddressListAdapter stateAdapter;
    private AddressListAdapter cityAdapter;
    /**
     * Country passed in by the caller; onCreate scrolls to the matching row and checks it, if one
     * exists.
     */
    private String selectedCountry;
    /**
     * When true, each list starts with an "all" row at position 0, and tapping that row ends the
     * choice at that level.
     */
    private boolean includeAll;
    // 0-国家 1-省 2-市
    private int level;
    /**
     * True when the chosen country has states; loadCities uses it to tell a state tap apart from a
     * city pick.
     */
    private boolean hasStates;
    /**
     * Set by showNextPage for the 600 ms of a page change. Row clicks are ignored while it is
     * true, so one double tap cannot open two levels.
     */
    private boolean transitioning;
    private PinyinUtils pinyinConverter;
    /**
     * In a Chinese locale, rows are grouped by pinyin initial; otherwise they are grouped by their
     * upper-cased first character.
     */
    private boolean useChineseSort;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_choose_address);
        Intent intent = getIntent();
        selectedCountry = intent.getStringExtra("COUNTRY");
        // The boolean "data" extra switches on the leading "all" row in every list.
        includeAll = intent.getBooleanExtra("data", false);

        toolbar.setNavigationIcon(R.mipmap.btn_back);

        useChineseSort = DeviceUtils.isChineseLocale();
        // pinyinConverter is created only here, and getPinyinInitial is reached only under the
        // same flag, so it never runs without a converter.
        if (useChineseSort)
            pinyinConverter = new PinyinUtils();

        setToolbarTitle(R.string.countries);
        loadCountries();
        setupListeners();

        // Preselection runs 200 ms later, after loadCountries has set the adapter. A name not
        // found in countries leaves nothing checked.
        countryList.postDelayed(new Runnable()
        {

            public final void run()
            {
                if (!TextUtils.isEmpty(selectedCountry))
                {
                    for (int j = 0; j < countries.size(); j++)
                    {
                        String s = (String)countries.get(j);
                        if (selectedCountry.equals(s))
                        {
                            countryList.setSelection(j);
                            countryAdapter.setSelectedPosition(j);
                            return;
                        }
                    }

                }
                return;
            }
        }
        , 200L);

    }

    protected void onDestroy()
    {
        if (database != null)
            database.close();
        super.onDestroy();
    }

    private void loadCountries()
    {
        countries = new ArrayList<String>();
        states = new ArrayList<String>();
        cities = new ArrayList<String>();
        countryLetters = new SparseArray<String>();
        stateLetters = new SparseArray<String>();
        cityLetters = new SparseArray<String>();
        letterPositions = new HashMap<String, Integer>();
        // Chinese and other locales read different database files. The queries below expect
        // country, state and city tables with a name column, and country and state columns where
        // filtered.
        if (DeviceUtils.isChineseLocale())
            database = AddressDatabase.open(this, "sudy_city_cn_f.db");
        else
            database = AddressDatabase.open(this, "sudy_city_en_f.db");
        // Sets the locale that COLLATE LOCALIZED uses in this query's ORDER BY and in every later
        // query on this handle.
        database.setLocale(Locale.CHINESE);
        Cursor cursor = database.rawQuery("select distinct name from country order by name COLLATE LOCALIZED ASC", null);
        // index is the list position the next row will take. It counts the "all" row and the hot
        // countries, so header positions line up with adapter positions.
        int index = 0;
        if (includeAll)
        {
            countries.add(getString(R.string.all));
            index++;
        }
        String as[] = getResources().getStringArray(R.array.hot_country);
        for (String hotCountry : as)
        {
            countries.add(hotCountry);
            index++;
        }

        // The hot block gets a single "# ..." header on its first row: position 1 with the "all"
        // row, otherwise 0.
        letterPositions.put("# " + getString(R.string.hot_countries), includeAll ? 1 : 0);
        countryLetters.put(includeAll ? 1 : 0, "# " + getString(R.string.hot_countries));
        while (cursor.moveToNext())
        {
            String countryName = cursor.getString(0);
            countries.add(countryName);
            String firstLetter;
            if (useChineseSort)
                firstLetter = getPinyinInitial(countryName);
            else
                firstLetter = countryName.substring(0, 1).toUpperCase();

            // Only the first row with each initial records a header and a jump target. For
            // example, with no "all" row and three hot countries, the first database name starting
            // with A lands at index 3 and gets the header "A".
            if (!letterPositions.containsKey(firstLetter))
            {
                letterPositions.put(firstLetter, index);
                countryLetters.put(index, firstLetter);
            }
            index++;
        }
        cursor.close();

        flipper = (ViewFlipper)findViewById(R.id.ac_choose_address_flipper);
        countryList = (ListView)findViewById(R.id.ac_choose_address_country);
        stateList = (ListView)findViewById(R.id.ac_choose_address_state);
        cityList = (ListView)findViewById(R.id.ac_choose_address_city);
        quickLetter = (QuickLetterView)findViewById(R.id.ac_choose_address_quick);
        letterHint = (TextView)findViewById(R.id.ac_choose_letter);
        // Letter bar handler: it shows the touched letter in letterHint and scrolls the list for
        // the current level to that letter's first row.
        quickLetter.setOnLetterSelecedListener(new QuickLetterView.OnLetterSelectedListener()
        {

            public void onLetterSelected(String letter)
            {
                ListView listView = countryList;
                if (level == 0)
                    listView = countryList;
                else if (level == 1)
                    listView = stateList;
                else
                    listView = cityList;
                letterHint.setText(letter);
                // At country level, '#' jumps to the top, where the hot block sits. A letter with
                // no entry in letterPositions leaves the list where it is.
                if (letter.equals("#") && level == 0)
                    listView.setSelection(0);
                else if (letterPositions.containsKey(letter))
                    listView.setSelection((letterPositions.get(letter)).intValue());
            }

            public void onLetterReleased()
            {
                letterHint.setVisibility(View.GONE);
            }

            public void onLetterPressed()
            {
                letterHint.setVisibility(View.VISIBLE);
            }

        });
        countryAdapter = new AddressListAdapter(countries);
        countryList.setAdapter(countryAdapter);
    }

    private void setupListeners()
    {

    }

    /**
     * One adapter class serves all three levels. It picks its header map by comparing itself with
     * the activity's adapter fields, and it keeps the checked row in selectedPosition, which is -1
     * for none.
     */
    class AddressListAdapter extends BaseAdapter
    {
        private ArrayList<String> items;
        private int selectedPosition;
        private LayoutInflater inflater;

        public AddressListAdapter(ArrayList<String> list)
        {
            inflater = LayoutInflater.from(ChooseAddressActivity.this);
            items = list;
            selectedPosition = -1;
        }

        public int getCount()
        {
            return items.size();
        }

        public Object getItem(int paramInt)
        {
            return items.get(paramInt);
        }

        public long getItemId(int paramInt)
        {
            return paramInt;
        }

        /**
         * Also redraws the list so the check mark moves. returnResult later reads selectedPosition
         * directly.
         */
        public void setSelectedPosition(int paramInt)
        {
            selectedPosition = paramInt;
            notifyDataSetChanged();
        }

        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if(convertView == null)
                convertView = inflater.inflate(R.layout.item_choose_address, null);
            TextView addressName = (TextView)KeyboardUtils.ViewFinder.find(convertView, R.id.item_choose_address_name);
            TextView labelText = (TextView)KeyboardUtils.ViewFinder.find(convertView, R.id.label_text);
            AppCompatCheckBox checkBox = (AppCompatCheckBox)KeyboardUtils.ViewFinder.find(convertView, R.id.item_choose_address_check);

            addressName.setText(items.get(position));
            // Any adapter other than countryAdapter and stateAdapter falls through to cityLetters.
            // That includes a city list shown on the second page when the country has no states.
            if(countryAdapter == this)
            {
                if(countryLetters.get(position) != null)
                {
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText(countryLetters.get(position));
                }
                else
                {
                    labelText.setVisibility(View.GONE);
                }
            }
            else if(stateAdapter == this)
            {
                if(stateLetters.get(position) != null)
                {
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText(stateLetters.get(position));
                }
                else
                {
                    labelText.setVisibility(View.GONE);
                }
            }
            else if(cityLetters.get(position) != null)
            {
                labelText.setVisibility(View.VISIBLE);
                labelText.setText(cityLetters.get(position));
            }
            else
            {
                labelText.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, so the captured position matches the row even
            // when convertView is recycled.
            convertView.findViewById(R.id.address_layout).setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View v)
                {
                    if (transitioning)
                        return;
                    // level decides what a tap means: at 0 it opens states, at 1 it opens cities
                    // or picks a city, and at 2 it finishes the choice.
                    if (level == 0)
                        loadStates(position);
                    else
                    if (level == 1)
                        loadCities(position);
                    else
                        selectCity(position);
                }


            });
            if(position == selectedPosition)
            {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
            }
            else
            {
                // INVISIBLE, unlike GONE, keeps the checkbox's space in the row.
                checkBox.setVisibility(View.INVISIBLE);
                checkBox.setChecked(false);
            }
            return convertView;
        }

    }
    
    private void loadStates(int position)
    {
        // The "all" row ends the choice at country level, returning with only that row checked.
        if (includeAll && position == 0)
        {
            countryAdapter.setSelectedPosition(position);
            returnResult();
            return;
        }

        countryAdapter.setSelectedPosition(position);
        Cursor cursor = database.rawQuery("select distinct name from state where country = ? order by name COLLATE LOCALIZED ASC", new String[] {
            (String)countries.get(position)
        });
        states.clear();
        stateLetters.clear();
        // letterPositions is shared across levels, so it is cleared before the state headers are
        // built.
        letterPositions.clear();
        // level moves to 1 before the query results are known; the no-state branch below raises it
        // again to 2.
        level++;
        quickLetter.resetSelection();

        int index;

        // Starts at 1 when an "all" row will be inserted at position 0 after the loop, so the
        // recorded positions already allow for it.
        index = includeAll ? 1 : 0;
        String firstLetter;

        while (cursor.moveToNext())
        {
            String stateName = cursor.getString(0);
            // Empty names are skipped and take no position.
            if (!TextUtils.isEmpty(stateName))
            {
                if (useChineseSort)
                    firstLetter = getPinyinInitial(stateName);
                else
                    firstLetter = stateName.substring(0, 1).toUpperCase();

                states.add(stateName);
                if (!letterPositions.containsKey(firstLetter))
                {
                    letterPositions.put(firstLetter, index);
                    stateLetters.put(index, firstLetter);
                }
                index++;
            }
        }
        cursor.close();

        if (states.size() == 0)
        {
            // No states for this country: the cities are shown on the next page instead
            hasStates = false;
            cursor = database.rawQuery("select distinct name from city where country = ? order by name COLLATE LOCALIZED ASC", new String[] {
                (String)countries.get(position)
            });
            index = includeAll ? 1 : 0;
            // This second increment puts level at 2, so taps on this page go straight to
            // selectCity.
            level++;
            while (cursor.moveToNext())
            {
                String cityName = cursor.getString(0);
                if (!TextUtils.isEmpty(cityName))
                {
                    if (useChineseSort)
                        firstLetter = getPinyinInitial(cityName);
                    else
                        firstLetter = cityName.substring(0, 1).toUpperCase();
                    cities.add(cityName);
                    if (!letterPositions.containsKey(firstLetter))
                    {
                        letterPositions.put(firstLetter, index);
                        cityLetters.put(index, firstLetter);
                    }
                    index++;
                }
            }
            cursor.close();

            // A country with neither states nor cities returns at once with the country picked.
            if (cities.size() == 0)
            {
                returnResult();
            } else
            {
                if (includeAll)
                    cities.add(0, getString(R.string.all));
                setToolbarTitle(R.string.cities);
                cityAdapter = new AddressListAdapter(cities);
                // The cities are shown in stateList, the flipper's second page, through a city
                // adapter.
                stateList.setAdapter(cityAdapter);
                showNextPage();
            }
        } else
        {
            if (includeAll)
                states.add(0, getString(R.string.all));
            hasStates = true;
            setToolbarTitle(R.string.states);
            stateAdapter = new AddressListAdapter(states);
            stateList.setAdapter(stateAdapter);
            showNextPage();
        }
    }

    private void selectCity(int position)
    {
        // cityAdapter is null only when no city list was ever built. In that case the activity
        // finishes without setResult, so the caller gets the default canceled result.
        if (cityAdapter != null)
        {
            cityAdapter.setSelectedPosition(position);
            returnResult();
        } else
        {
            finish();
        }
    }

    // Picks the alphabetically smallest initial among the comma-separated pinyin readings
    private String getPinyinInitial(String s)
    {
        // A single reading gives its first character. With readings "zhong,chong", 'c' is below
        // 'z', so the result is "c".
        String readings[] = pinyinConverter.toPinyin(s).split(",");
        String smallest;
        if (readings.length == 1)
            smallest = readings[0].substring(0, 1);
        else
        {
            smallest = readings[0];
            for (int i = 1; i < readings.length; i++)
            {
                String reading = readings[i];
                // Compares first characters only; on a tie, the earlier reading stays.
                if (reading.charAt(0) < smallest.charAt(0))
                    smallest = reading;
            }

            smallest = smallest.substring(0, 1);
        }
        return smallest;
    }

    private void returnResult()
    {
        (new Handler()).postDelayed(new Runnable()
        {

            public final void run()
            {
                Intent intent = new Intent();
                // Runs 350 ms after the tap, so the new check mark can show before finish(). Each
                // extra comes from the adapter's selectedPosition, and an adapter that was never
                // created gives an empty string.
                if (countryAdapter != null)
                    intent.putExtra("COUNTRY", (String)countries.get(countryAdapter.selectedPosition));
                else
                    intent.putExtra("COUNTRY", "");
                if (stateAdapter != null)
                    intent.putExtra("STATE", (String)states.get(stateAdapter.selectedPosition));
                else
                    intent.putExtra("STATE", "");
                if (cityAdapter != null)
                    intent.putExtra("CITY", (String)cities.get(cityAdapter.selectedPosition));
                else
                    intent.putExtra("CITY", "");
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
        }
        , 350L);
    }
    
    private void loadCities(int position)
    {
        // Without states the second page is a city list, so the tap is handled as a city pick.
        if (hasStates)
        {
            if (includeAll && position == 0)
            {
                stateAdapter.setSelectedPosition(position);
                returnResult();
                return;
            }
            stateAdapter.setSelectedPosition(position);
            // Both names come from the checked rows, which setSelectedPosition has just updated.
            Cursor cursor = database.rawQuery("select distinct name from city where country = ? and state = ? order by name COLLATE LOCALIZED ASC", new String[] {
                (String)countries.get(countryAdapter.selectedPosition), (String)states.get(stateAdapter.selectedPosition)
            });
            cities.clear();
            cityLetters.clear();
            letterPositions.clear();
            level++;
            quickLetter.resetSelection();
            // Same offset rule as in loadStates: the "all" row is inserted at position 0 only
            // after the loop.
            int index = includeAll ? 1 : 0;
            String firstLetter;
            while(cursor.moveToNext())
            {
                String cityName = cursor.getString(0);
                if (!TextUtils.isEmpty(cityName))
                {
                    if (useChineseSort)
                        firstLetter = getPinyinInitial(cityName);
                    else
                        firstLetter = cityName.substring(0, 1).toUpperCase();
                    cities.add(cityName);
                    if (!letterPositions.containsKey(firstLetter))
                    {
                        letterPositions.put(firstLetter, index);
                        cityLetters.put(index, firstLetter);
                    }
                    index++;
                }
            }
            cursor.close();
            // A state with no cities returns with the country and state picked.
            if (cities.size() == 0)
            {
                returnResult();
            } else
            {
                if (includeAll)
                    cities.add(0, getString(R.string.all));
                setToolbarTitle(R.string.cities);
                cityAdapter = new AddressListAdapter(cities);
                cityList.setAdapter(cityAdapter);
                showNextPage();
            }
        } else
        {
            selectCity(position);
        }
    }

    private void showNextPage()
    {
        // The flip happens 350 ms after the tap, and the lock lifts 250 ms after the flip; both
        // runnables are posted on the flipper.
        transitioning = true;
        flipper.postDelayed(new Runnable()
        {

            public final void run()
            {
                flipper.showNext();
            }
        }, 350L);
        flipper.postDelayed(new Runnable()
        {

            public final void run()
            {
                transitioning = false;
            }
        }, 600L);
    }


}
