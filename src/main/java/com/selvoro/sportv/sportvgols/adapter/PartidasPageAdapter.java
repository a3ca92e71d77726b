/*
 * Supplies the pages of a FragmentStatePagerAdapter: an EncerradosFragment at position 0 and an
 * AndamentoFragment at position 1. The page count comes from the constructor. getItem is called
 * whenever the pager needs a new fragment for a page.
 */
package com.selvoro.sportv.sportvgols.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selvoro.sportv.sportvgols.ui.AndamentoFragment;
import com.selvoro.sportv.sportvgols.ui.EncerradosFragment;

public class PartidasPageAdapter extends FragmentStatePagerAdapter {

    private int numPages;


    public PartidasPageAdapter(FragmentManager fm, int numPages) {
        super(fm);
        this.numPages = numPages;
    }

    @Override
    public Fragment getItem( int position) {
        Fragment frag = null ;
        
        // Each call builds a new fragment instance, and positions other than 0 and 1 return null.
        switch(position){
            case 0: 
                frag =  new EncerradosFragment(); 
                break;
            case 1: 
                frag = new AndamentoFragment(); 
                break;
            default: 
                frag = null;
        }
        
        return frag;
    }

    @Override
    public int getCount() {
        return numPages;
    }
}
