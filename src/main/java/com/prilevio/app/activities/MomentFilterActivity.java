/*
 * Lets the user edit the moment-list filter: which gender to show, a maximum distance, and which
 * languages to hide. onCreate loads the saved MomentsListSetting into momentSetting and sets the
 * gender buttons, distance slider and language chips from it. Gender clicks, slider moves and chip
 * taps all write into that same object. Nothing is stored until the toolbar submit item is chosen.
 * Then saveSettingIfModified compares the object with the stored copy, saves it and posts a
 * MomentFilterEvent only on a change, and closes the screen.
 */
package com.prilevio.app.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.prilevio.app.R;
import com.prilevio.app.SupportedLanguages;
import com.prilevio.app.dialogs.kotlin.DialogBuilder;
import com.prilevio.app.event.RxBus;
import com.prilevio.app.event.MomentFilterEvent;
import com.prilevio.app.model.MomentsListSetting;
import com.prilevio.app.utils.AnalyticsUtils;
import com.prilevio.app.utils.AppSettings;
import com.prilevio.app.utils.kotlin.ex.ResourceEx;
import com.prilevio.app.views.SingleRangeSlider;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class MomentFilterActivity extends BaseActivity implements SingleRangeSlider.OnSingleRangeChangeListener {

    /**
     * Order matters: a view's index here becomes its tag, and selectSexFilter maps index 0 to all,
     * 1 to male and 2 to female.
     */
    private static final int[] sexFilterIds = new int[]{R.id.ac_moment_filter_show_all, R.id.ac_moment_filter_show_male, R.id.ac_moment_filter_show_female};
    /**
     * Working copy edited by every control on the screen, compared with the stored setting only on
     * submit.
     */
    private MomentsListSetting momentSetting;
    private View[] sexFilterViews;
    private TextView maxDistanceText;
    private RecyclerView languageRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_moment_filter);
        toolbar.setNavigationIcon(R.mipmap.btn_back);

        setBackNavigationIcon();
        setToolbarTitle(R.string.filter);

        maxDistanceText = findViewById(R.id.ac_moment_filter_max_distance);
        SingleRangeSlider rangeSlider = findViewById(R.id.ac_moment_filter_range_slider);
        rangeSlider.setOnRangeChangeListener(this);
        // With max 100, progress p maps to distance p*10+10 in onProgressChanged, so the slider
        // covers 10 to 1010.
        rangeSlider.setMax(100);

        sexFilterViews = new View[sexFilterIds.length];
        for (int i = 0; i < sexFilterIds.length; i++) {
            sexFilterViews[i] = findViewById(sexFilterIds[i]);
            // The tag is the array index, read back in selectSexFilter to pick the gender value.
            sexFilterViews[i].setTag(i);
            sexFilterViews[i].setOnClickListener(this);
        }

        momentSetting = AppSettings.loadMomentSetting(this);
        // Stored gender "0" selects the female button and "1" the male button; anything else, such
        // as an empty string, selects the show-all button.
        if ("0".equals(momentSetting.momentGender)) {      // show female
            sexFilterViews[2].setSelected(true);
        } else if ("1".equals(momentSetting.momentGender)) {   // show male
            sexFilterViews[1].setSelected(true);
        } else {                                          // show male and female
            sexFilterViews[0].setSelected(true);
        }

        String s;
        // Distances of 1001 and above (the slider top is 1010) read as "1000+km"; other values are
        // rounded down to a multiple of ten, e.g. 257 shows "250km".
        if (momentSetting.momentDistance >= 1001) {
            s = "1000+km";
        } else {
            s = (momentSetting.momentDistance / 10 * 10) + "km";
        }




        // The minimum-distance label and its connecting line are hidden while the maximum is
        // open-ended.
        if (s.equals("1000+km")) {
            findViewById(com.ixbeno.R.id.minDistance).setVisibility(View.GONE);
            findViewById(com.ixbeno.R.id.line).setVisibility(View.GONE);
        } else {
            findViewById(com.ixbeno.R.id.minDistance).setVisibility(View.VISIBLE);
            findViewById(com.ixbeno.R.id.line).setVisibility(View.VISIBLE);
        }

        maxDistanceText.setText(s);
        // Inverse of the onProgressChanged formula: distance 250 gives progress 24, and 1010 gives
        // 100.
        rangeSlider.setSecondProgress((momentSetting.momentDistance - 10) / 10);

        ((TextView) findViewById(R.id.distanceExtra)).setText("( *" + ResourceEx.getString(R.string.hot) + ", *" + ResourceEx.getString(R.string.newest) + " )");
        ((TextView) findViewById(R.id.languageExtra)).setText("( *" + ResourceEx.getString(R.string.hot) + ", *" + ResourceEx.getString(R.string.newest) + " )");

        languageRecyclerView = findViewById(R.id.languageRecyclerView);
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this).setOrientation(ChipsLayoutManager.HORIZONTAL).build();
        languageRecyclerView.setLayoutManager(chipsLayoutManager);
        // Chips wrap horizontally, one per language.
        languageRecyclerView.setAdapter(new LanguageAdapter());
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);

        // Each gender button logs its own analytics event for the user's role before the shared
        // selection logic runs.
        switch (v.getId()) {
            case R.id.ac_moment_filter_show_all:
                if (isDaddyUser()) {
                    AnalyticsUtils.trackEvent("MomentsFilterDaddyCheckSexAll");
                } else {
                    AnalyticsUtils.trackEvent("MomentsFilterBabyCheckSexAll");
                }
                selectSexFilter(v);
                break;
            case R.id.ac_moment_filter_show_male:
                if (isDaddyUser()) {
                    AnalyticsUtils.trackEvent("MomentsFilterDaddyCheckSexMale");
                } else {
                    AnalyticsUtils.trackEvent("MomentsFilterBabyCheckSexMale");
                }
                selectSexFilter(v);
                break;
            case R.id.ac_moment_filter_show_female:
                if (isDaddyUser()) {
                    AnalyticsUtils.trackEvent("MomentsFilterDaddyCheckSexFemale");
                } else {
                    AnalyticsUtils.trackEvent("MomentsFilterBabyCheckSexFemale");
                }
                selectSexFilter(v);
                break;
        }
    }

    private void selectSexFilter(View v) {
        // Tapping the button that is already selected does nothing, so exactly one button stays
        // selected.
        if (!v.isSelected()) {
            clearSexFilters(sexFilterViews);
            int i = (int) v.getTag();
            sexFilterViews[i].setSelected(true);
            // Index 2 writes "0" (female), index 1 writes "1" (male) and index 0 writes an empty
            // string for all, matching the mapping read in onCreate.
            if (i == 2) {
                momentSetting.momentGender = "0";
            } else if (i == 1) {
                momentSetting.momentGender = "1";
            } else {
                momentSetting.momentGender = "";
            }
        }
    }

    private void clearSexFilters(View[] views) {
        for (View view : views) {
            view.setSelected(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The submit item comes from the menu resource inflated in onCreateOptionsMenu.
        if (item.getItemId() == R.id.menu_ac_edit_info_photo_submit) {
            saveSettingIfModified();
        }

        return super.onOptionsItemSelected(item);
    }

    private void saveSettingIfModified() {
        // The stored setting is reloaded here, so the comparison is against what was saved and not
        // against momentSetting itself. Observable.just with no scheduler runs the whole chain
        // synchronously on the calling thread.
        io.reactivex.Observable.just(AppSettings.loadMomentSetting(this))
                .map(new Function<MomentsListSetting, Boolean>() {
                    @Override
                    public Boolean apply(MomentsListSetting momentsListSetting) throws Exception {
                        // Relies on MomentsListSetting.equals to decide whether anything was
                        // changed.
                        return !momentsListSetting.equals(momentSetting);
                    }
                })
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean isChanged) throws Exception {
                        if (isChanged) {
                            // The event carries the same gender, distance and hidden languages
                            // that were just saved.
                            AppSettings.saveMomentSetting(MomentFilterActivity.this, momentSetting);
                            RxBus.getDefault().post(new MomentFilterEvent(momentSetting.momentGender, momentSetting.momentDistance, momentSetting.hideLanguages));
                        }
                        return isChanged;
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object isChanged) throws Exception {
                        // The screen closes whether or not anything changed.
                        finish();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.ac_edit_info_photo, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean isDaddyUser() {
        // Chooses between the Daddy and Baby analytics event names in onClick.
        return getCurrentUser().isDaddy();
    }

    @Override
    public void onProgressChanged(final int progress) {
        // Example: progress 0 gives 10, 24 gives 250, 99 gives 1000, and 100 gives 1010, which
        // crosses the 1001 threshold below and shows "1000+km".
        momentSetting.momentDistance = progress * 10 + 10;  // 10 is minValue, progress is 0~100
        String s;
        if (momentSetting.momentDistance >= 1001) {
            s = "1000+km";
        } else {
            // No rounding is needed here, because the formula above always yields a multiple of
            // ten.
            s = momentSetting.momentDistance + "km";
        }
        maxDistanceText.setText(s);

        if (s.equals("1000+km")) {
            findViewById(com.ixbeno.R.id.minDistance).setVisibility(View.GONE);
            findViewById(com.ixbeno.R.id.line).setVisibility(View.GONE);
        } else {
            findViewById(com.ixbeno.R.id.minDistance).setVisibility(View.VISIBLE);
            findViewById(com.ixbeno.R.id.line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTouchReleased() {

    }

    class LanguageAdapter extends RecyclerView.Adapter {

        /**
         * Indexed by adapter position alongside SupportedLanguages.getLanguages(), so both must
         * list the languages in the same order.
         */
        String[] languageNames = new String[]{
                ResourceEx.getString(R.string.chinese),
                ResourceEx.getString(R.string.japanese),
                ResourceEx.getString(R.string.english),
                ResourceEx.getString(R.string.spanish),
                ResourceEx.getString(R.string.french),
                ResourceEx.getString(R.string.german),
                ResourceEx.getString(R.string.portuguese),
                ResourceEx.getString(R.string.russian),
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(MomentFilterActivity.this).inflate(R.layout.item_filter_language, null, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((TextView) holder.itemView.findViewById(com.ixbeno.R.id.language)).setText(languageNames[position]);
            final ImageView selected = holder.itemView.findViewById(com.ixbeno.R.id.selected);
            // A language shows the check mark unless its entry is in hideLanguages.
            if (!momentSetting.hideLanguages.contains(SupportedLanguages.getLanguages().get(position))) {
                selected.setVisibility(View.VISIBLE);
            } else {
                selected.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A visible check mark means the language is currently shown, so this tap
                    // tries to hide it.
                    if (selected.getVisibility() == View.VISIBLE) {
                        // at least one language must stay visible
                        if (momentSetting.hideLanguages.size() >= SupportedLanguages.getLanguages().size() - 1) {
                            // Example: with eight supported languages and seven already hidden,
                            // hiding the last would leave none, so a warning dialog appears
                            // instead and nothing changes.
                            DialogBuilder.create(
                                    MomentFilterActivity.this,
                                    R.string.tips,
                                    ResourceEx.getString(R.string.you_will_miss_all_the_great_moments),
                                    ResourceEx.getString(R.string.ok),
                                    true).show();
                        } else {
                            // The mark is toggled on the view directly, with no adapter notify, so
                            // the list is not rebound.
                            momentSetting.hideLanguages.add(SupportedLanguages.getLanguages().get(position));
                            selected.setVisibility(View.GONE);
                        }
                    } else {
                        // Showing a language again has no limit.
                        momentSetting.hideLanguages.remove(SupportedLanguages.getLanguages().get(position));
                        selected.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return languageNames.length;
        }
    }
}
