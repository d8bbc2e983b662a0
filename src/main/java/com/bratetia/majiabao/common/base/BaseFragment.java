/*
 * Template fragment: onCreateView ignores the inflater and container and returns the view from
 * initView. onViewCreated then runs initData, so initData can use those views.
 */
package com.bratetia.majiabao.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment whose view comes from {@link #initView()}; {@link #initData()} runs once it exists.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract View initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, including when the fragment builds its view again.
        initData();
    }
}
