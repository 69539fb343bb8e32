/*
 * Shows a single text line: the sugars label, followed by the count that newInstance stored in the
 * fragment's arguments.
 */
package com.prilevio.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbeno.R;
import com.prilevio.app.model.SudyDetailResp;

/**
 * The profile's sugar line: how many sugars the user has received.
 */
public class SugarFragment extends Fragment {

    public static SugarFragment newInstance(String sugarCount, SudyDetailResp detail) {
        SugarFragment fragment = new SugarFragment();
        Bundle args = new Bundle();
        // The count is kept in the arguments so that it survives the system recreating the
        // fragment.
        args.putString("count", sugarCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        // A count of "12" shows as the sugars string, a colon and 12.
        view.setText(getString(R.string.sugars) + ": " + getArguments().getString("count"));
        return view;
    }
}
