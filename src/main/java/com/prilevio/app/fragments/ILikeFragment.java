/*
 * Loads pages of liked users from ApiClient into a list of JSON rows and shows them through
 * UserAdapter. load asks for the page after the last row's mark, appends the rows and updates the
 * flags. Binding the last row starts the next load. A subclass can override request, rows and mark
 * to page another list the same way.
 */
package com.prilevio.app.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.R;
import com.prilevio.app.api.ApiCallback;
import com.prilevio.app.api.ApiClient;
import com.prilevio.app.model.IFollowUsers;
import com.prilevio.app.model.RequestModel;
import com.prilevio.app.utils.KeyboardUtils;
import com.prilevio.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the signed-in user likes, newest first, a page at a time (the next page loads when the
 * last row shows); a row opens that user's profile.
 */
public class ILikeFragment extends Fragment {
    /** The page size the list requests ask for. */
    private static final int PAGE = 20;

    /**
     * These fields outlive onCreateView, so a re-created view shows the rows already loaded
     * instead of starting over.
     */
    private final List<JSONObject> users = new ArrayList<>();
    private final UserAdapter adapter = new UserAdapter();
    /**
     * more becomes false when a page comes back shorter than PAGE or a request fails. loading
     * keeps a second request from starting while one is pending.
     */
    private boolean more = true;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        // Only a view created with nothing loaded and nothing pending requests the first page.
        if (users.isEmpty() && !loading) {
            load();
        }
        return list;
    }

    /** The request for the page after the row marked last ("" for the first page). */
    protected RequestModel request(String last) {
        return new IFollowUsers(last);
    }

    /** The rows of an answer's data. */
    protected JSONArray rows(String data, boolean first) {
        // The whole data string is parsed as one JSON array of rows.
        return JSONArray.parseArray(data);
    }

    /** The row's mark that the next page's request starts after. */
    protected String mark(JSONObject row) {
        return row.getString("create_time");
    }

    private void load() {
        loading = true;
        // An empty list means the first page, requested with an empty mark. Otherwise the request
        // uses the mark of the last row, here its create_time.
        final boolean first = users.isEmpty();
        ApiClient.request(request(first ? "" : mark(users.get(users.size() - 1))), new ApiCallback() {
            @Override
            public void onSuccess(int code, String data) {
                JSONArray page = rows(data, first);
                for (int i = 0; i < page.size(); i++) {
                    users.add(page.getJSONObject(i));
                }
                // A full page of 20 rows keeps paging on, while a page of 7 rows ends it.
                more = page.size() >= PAGE;
                loading = false;
                // Redraws every row. Binding the new last row may start the next page right away.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String message) {
                // A failure also stops paging, so showing the last row again does not retry. The
                // toast appears only while the view exists.
                more = loading = false;
                if (getView() != null) {
                    ToastUtils.showToast(getView(), message);
                }
            }
        });
    }

    private class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used, and the
            // row's views are looked up by id at bind time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_visitor, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final JSONObject user = users.get(position);
            ((SimpleDraweeView) holder.itemView.findViewById(R.id.item_visitor_avatar)).setImageURI(Uri.parse(user.getString("avatar")));
            ((TextView) holder.itemView.findViewById(R.id.item_visitor_name)).setText(user.getString("realname"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the profile with the row's user_id, realname and avatar.
                    KeyboardUtils.openUserProfile(v.getContext(), user.getString("user_id"), user.getString("realname"), user.getString("avatar"));
                }
            });
            // Reaching the last row loads the next page, but only while more is true and no
            // request is pending.
            if (position == users.size() - 1 && more && !loading) {
                load();
            }
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }
}
