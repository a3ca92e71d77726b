/*
 * Shows a list of teams, each with its crest and a checkbox that switches notifications for that
 * team on or off. The constructor seeds each Equipe with its stored notification status from
 * PreferencesUtil. Each checkbox change writes straight back to preferences and to the Equipe.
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

import com.bumptech.glide.Glide;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.model.Equipe;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class EquipesAdapter extends RecyclerView.Adapter<EquipesAdapter.ViewHolder> {
    public List<Equipe> mData;
    Context mContext;

    /**
     * Reads the stored status twice per team, into isNotifictionActive and
     * isNotifictionActiveOriginal, so both start equal and only the first changes as the user
     * toggles. The Equipe objects are changed in place, while mData ends up as a new list holding
     * them.
     */
    public EquipesAdapter(List<Equipe> equipes, Context context) {
        this.mContext = context;
        this.mData = equipes;

        List<Equipe> tempNotificationItem = new ArrayList<>();

        for(Equipe equipe: equipes){
            equipe.isNotifictionActive = PreferencesUtil.getNotificationStatusPreferences(mContext, equipe.id);
            equipe.isNotifictionActiveOriginal = PreferencesUtil.getNotificationStatusPreferences(mContext,equipe.id);
            tempNotificationItem.add(equipe);
        }

        mData = tempNotificationItem;
    }

    @Override
    public EquipesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_equipe, parent, false);
        EquipesAdapter.ViewHolder vh = new EquipesAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final EquipesAdapter.ViewHolder holder, final int position) {
        holder.mEquipe.setText(mData.get(position).nome);
        setBandeira(holder.mEscudo, mData.get(position).escudoGrande, mData.get(position).sigla);
        // The listener is replaced before setChecked runs. A recycled holder still carries the
        // listener of its previous team, so calling setChecked first would save this row's state
        // under that team's id. In this order, setChecked may fire the new listener, which only
        // writes back the value just read.
        holder.mCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferencesUtil.saveNotificationStatusPreferences(mContext, mData.get(position).id, isChecked);
                mData.get(position).isNotifictionActive = isChecked;
            }
        });


        holder.mCheck.setChecked(PreferencesUtil.getNotificationStatusPreferences(mContext, mData.get(position).id));

        // Reloads the model from preferences on every bind, so it matches the checkbox even if
        // preferences changed elsewhere.
        mData.get(position).isNotifictionActive = PreferencesUtil.getNotificationStatusPreferences(mContext, mData.get(position).id);

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Uses Glide for a non-empty URL with the generic crest as placeholder, and otherwise sets the
     * generic crest; exceptions are swallowed.
     */
    public void setBandeira(ImageView img, String urlEscudo, String siglaTime) {
        try {
            if (null != urlEscudo && (!urlEscudo.equals(""))) {

                Glide.with(mContext).load(urlEscudo).centerCrop().placeholder(R.drawable.escudo_generico).crossFade().into(img);

            } else {

                img.setImageResource(R.drawable.escudo_generico);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mEscudo;
        public TextView mEquipe;
        public CheckBox mCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            mEquipe = (TextView) itemView.findViewById(R.id.txt_time);
            mEscudo = (ImageView) itemView.findViewById(R.id.img_time);
            mCheck = (CheckBox) itemView.findViewById(R.id.alarme_ativo);

        }
    }


}
