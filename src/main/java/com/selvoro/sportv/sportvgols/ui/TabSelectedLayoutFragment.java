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

    /**
     * The pane shows no data of its own: the two values are not used.
     */
    public static TabSelectedLayoutFragment newInstance(String param1, String param2) {
        return new TabSelectedLayoutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_selected, container, false);
    }
}
