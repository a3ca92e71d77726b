/*
 * Lists championships with a checkbox each, used as filters. The constructor loads each
 * Campeonato's isActive from the boolean preference filter- followed by its id, with false as the
 * default. Each checkbox change saves the state through PreferencesUtil.setFilterPreferences and
 * updates the model.
 */
package com.selvoro.sportv.sportvgols.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.model.Campeonato;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private List<Campeonato> mCampeonatos;
    public Context mContext;

    /**
     * The Campeonato objects are changed in place, while mCampeonatos is a new list holding them.
     */
    public FilterAdapter(Context context, List<Campeonato> campeonatos) {
        this.mContext = context;

        List<Campeonato> campeonatosLidos = new ArrayList<>();

        for(Campeonato camp: campeonatos){
            camp.isActive = PreferencesUtil.getBooleanPreferences(mContext, "filter-"+camp.id, false);
            campeonatosLidos.add(camp);
        }


        mCampeonatos = campeonatosLidos;
    }

    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filter, parent, false);

        FilterAdapter.ViewHolder vh = new FilterAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final FilterAdapter.ViewHolder holder, final int position) {
        holder.mTextName.setText(mCampeonatos.get(position).nome);
        // The new listener is set before setChecked, so a recycled holder's old listener, tied to
        // another championship, never receives this row's state. The checkbox then follows
        // isActive from the model, not a new preference read.
        holder.mCheckFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.setFilterPreferences(mContext,  String.valueOf(mCampeonatos.get(position).id), isChecked);
                mCampeonatos.get(position).isActive = isChecked;


            }
        });

        holder.mCheckFilter.setChecked(mCampeonatos.get(position).isActive);

    }

    @Override
    public int getItemCount() {
        return mCampeonatos.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextName;
        public ImageView mImgShield;
        public CheckBox mCheckFilter;

        public ViewHolder(View v) {
            super(v);
            mTextName = (TextView) v.findViewById(R.id.txt_filter_name);
            mCheckFilter = (CheckBox) v.findViewById(R.id.check_filter);
        }
    }
}
