package com.selvoro.sportv.sportvgols.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvoro.sportv.sportvgols.R;

/**
 * Tablet side pane (content_main of MainActivity) shown while no match is selected.
 */
public class TabSelectedLayoutFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public TabSelectedLayoutFragment() {
        // Required empty public constructor
    }

    /**
     * The two values go into the arguments, so they survive fragment re-creation.
     */
    public static TabSelectedLayoutFragment newInstance(String param1, String param2) {
        TabSelectedLayoutFragment fragment = new TabSelectedLayoutFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_selected, container, false);
    }
}
