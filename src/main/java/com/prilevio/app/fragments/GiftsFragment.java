package com.prilevio.app.fragments;

import com.prilevio.app.dialogs.SugarDetailDialog;
import com.prilevio.app.model.Sugar;

/** The gift panel of a profile opened from a conversation, which also shows a sugar spent on that profile. */
public class GiftsFragment extends GiftFragment {

    public void showSugar(Sugar sugar) {
        if (sugar != null && getContext() != null) {
            new SugarDetailDialog(getContext(), sugar).show();
        }
    }
}
