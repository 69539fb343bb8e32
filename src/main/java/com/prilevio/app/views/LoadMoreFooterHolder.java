/*
 * Builds the footer row in code as a single centred TextView that is itself the holder's item
 * view. showLoading and setRetryListener switch that one view between its two states by changing
 * its text and click handler.
 */
package com.prilevio.app.views;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prilevio.app.R;

/**
 * The last row of a paged list: "Loading" while the next page comes, else a retry button.
 */
public class LoadMoreFooterHolder extends RecyclerView.ViewHolder {
    private final TextView text;

    private LoadMoreFooterHolder(TextView text) {
        super(text);
        this.text = text;
    }

    public static LoadMoreFooterHolder create(LayoutInflater inflater) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        return new LoadMoreFooterHolder(text);
    }

    public void showLoading() {
        text.setText(R.string.loading);
        // Clearing the handler keeps taps made while loading from starting a retry.
        text.setOnClickListener(null);
    }

    public void setRetryListener(View.OnClickListener listener) {
        text.setText(R.string.retry);
        text.setOnClickListener(listener);
    }
}
