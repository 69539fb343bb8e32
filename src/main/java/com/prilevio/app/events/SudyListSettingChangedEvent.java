package com.prilevio.app.events;

import com.prilevio.app.model.SudyListSetting;

/** The saved people-list setting changed to this one. */
public class SudyListSettingChangedEvent {
    public final SudyListSetting setting;

    public SudyListSettingChangedEvent(SudyListSetting setting) {
        this.setting = setting;
    }
}
