// Stand-in for the RongCloud IM SDK (io.rong.*), which no registry serves: only the members this app calls.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The list plumbing the kit's two row adapters share: the rows' data, a row view made by
 * [newView] and filled by [bindView], and the cover the app may show over a row (rc_masking).
 */
public abstract class RowAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    private final List<T> items = new ArrayList<>();

    protected RowAdapter(Context context) {
        mContext = context;
    }

    public void addCollection(Collection<T> collection) {
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(mContext, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    protected abstract View newView(Context context, int position, ViewGroup group);

    public abstract void bindView(View v, int position, T data);

    /** Lays the hidden rc_masking cover over the whole of [row]. */
    static void addMasking(Context context, FrameLayout row) {
        TextView masking = new TextView(context);
        masking.setId(id(context, "rc_masking"));
        masking.setGravity(Gravity.CENTER);
        masking.setBackgroundColor(0xCCFFFFFF);
        masking.setVisibility(View.GONE);
        row.addView(masking, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
