/*
 * Holds a target user that is set from outside and builds a plain text button. A click opens
 * SendGiftsActivity with that user under the "data" extra. Until setTargetUser gives a user that
 * is not null, clicks do nothing.
 */
package com.prilevio.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilevio.app.R;
import com.prilevio.app.activities.SendGiftsActivity;
import com.prilevio.app.model.User;

/** The gift panel: a button that opens the sugar screen for the panel's target user, once one is set. */
public class GiftFragment extends Fragment {
    /**
     * Read at click time, so a user set after the view was created still counts.
     */
    private User targetUser;

    public void setTargetUser(User user) {
        targetUser = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView send = new TextView(getContext());
        send.setText(R.string.send_sugars);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click that comes before any user was set.
                if (targetUser != null) {
                    startActivity(new Intent(getContext(), SendGiftsActivity.class).putExtra("data", targetUser));
                }
            }
        });
        return send;
    }
}
