package com.prilevio.app.activities;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.prilevio.app.R;
import com.prilevio.app.SudyApplication;
import com.prilevio.app.model.User;
import com.prilevio.app.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the Java screens: the screen's layout goes under a [toolbar] (the layout's own, or one
 * added above it), which is the action bar and whose navigation button goes back. The screen's
 * subscriptions in [disposables] end with it.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Toolbar toolbar;

    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The signed-in user. (Subclasses once called it getUser(), a name Android's own Context now
     * holds with another type.)
     */
    public User getCurrentUser() {
        return SudyApplication.getCurrentUser();
    }

    /** The view the screen's messages show over. */
    public View getMainLayout() {
        return findViewById(android.R.id.content);
    }

    public void showToast(String message) {
        ToastUtils.showToast(getMainLayout(), message);
    }

    public void showToast(int message) {
        ToastUtils.showToast(getMainLayout(), message);
    }

    public void setBackNavigationIcon() {
        toolbar.setNavigationIcon(R.mipmap.btn_back);
    }

    @Override
    public void setContentView(int layoutResID) {
        View content = getLayoutInflater().inflate(layoutResID, null, false);
        toolbar = content.findViewById(R.id.toolbar);
        if (toolbar == null) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            toolbar = new Toolbar(this);
            root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            content = root;
        }
        super.setContentView(content);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void setToolbarTitle(int titleRes) {
        setToolbarTitle(getString(titleRes));
    }

    public int getThemeColor() {
        return ContextCompat.getColor(this, R.color.c1);
    }
}
