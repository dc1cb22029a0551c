/*
 * Base fragment. onCreateView inflates the layout id from createView without attaching it to
 * container, passes the new view to onLoad for the subclass to set up, then returns it.
 */
package com.privalio.box.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout that createView names and hands the view to onLoad.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int createView();

    public abstract void onLoad(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(createView(), container, false);
        onLoad(view);
        return view;
    }
}
