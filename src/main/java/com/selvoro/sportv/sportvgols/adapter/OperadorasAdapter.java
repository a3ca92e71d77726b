/*
 * Supplies operator logos to a list in ConhecaActivity. getView inflates a new item_operadora row
 * on every call, without reusing the recycled view passed in. It then loads the operator's imagem
 * into the row's logo through Glide with a center crop.
 */
package com.selvoro.sportv.sportvgols.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.model.Operadora;
import com.selvoro.sportv.sportvgols.ui.ConhecaActivity;

import java.util.List;

public class OperadorasAdapter extends BaseAdapter {

    private ConhecaActivity activity = null;
    List<Operadora> operadoras;
    Context context;

    public OperadorasAdapter(ConhecaActivity activity, List<Operadora> operadoras) {
        this.activity = activity;
        this.operadoras = operadoras;
    }


    @Override
    public int getCount() {
        return operadoras.size();
    }

    /**
     * No item object or id is exposed: getItem returns null and getItemId returns 0 for every
     * position.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        LayoutInflater vi = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Operadora operadora = operadoras.get(position);
        Log.d("teste de operadora","Posicao " + position);
        View row = vi.inflate(R.layout.item_operadora,null);
        ImageView ivLogo =  (ImageView) row.findViewById(R.id.ivLogoOperadora);

        Glide.with(activity).load(operadora.imagem).centerCrop().crossFade().into(ivLogo);

        ivLogo.setVisibility(View.VISIBLE);



        return row;
    }
}
