/*
 * Builds each tab's view in onCreateView. It keeps the host activity under both names, inflates
 * the subclass's layout into rootView and then calls the subclass hooks, so findViewById already
 * works inside every hook. Dialog work is posted to the UI thread, so showLoading and
 * dismissDialog may be called from worker threads.
 */
package com.bj.soft.hreader.app.home.page;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * The home tabs' base: inflates the layout, then calls initViews, the listener hooks and the data
 * hooks in that order; a loading dialog and toasts.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public Activity activity;
    public Activity context;
    Dialog dialog;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void setupData() {
    }

    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        context = activity;
        // rootView stays null until this line, so findViewById before onCreateView would throw.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        bindListeners();
        initListeners();
        setupData();
        initData();
        return rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoading(String msg) {
        // activity is null before the first onCreateView, and then the call is dropped.
        if (activity != null) {
            activity.runOnUiThread(new ShowDialogTask(this, msg));
        }
    }

    public void dismissDialog() {
        if (activity != null) {
            activity.runOnUiThread(new DismissDialogTask(this));
        }
    }

    public void hideLoading() {
        dismissDialog();
    }

    public void showToast(String msg) {
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
