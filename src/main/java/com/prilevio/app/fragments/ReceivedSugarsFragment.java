package com.prilevio.app.fragments;

import com.prilevio.app.SudyApplication;
import com.prilevio.app.model.ReceivedSugarsList;
import com.prilevio.app.model.RequestModel;

/** The users who sent the signed-in user sugars, newest first; a row opens that user's profile. */
public class ReceivedSugarsFragment extends SentSugarsFragment {

    @Override
    protected RequestModel request(String last) {
        return new ReceivedSugarsList(SudyApplication.getCurrentUser().user_id, last);
    }
}
