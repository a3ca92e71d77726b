/*
 * Shows a product screen filled by two independent requests: one sets the title, description and
 * colored button for the product, and the other fills a three-column grid of operators. Either
 * part can appear without the other, and a failed product request leaves the screen unchanged. The
 * button opens the product's app if it is installed, and otherwise its URL or store page. Leaving
 * with back restarts MainActivity in a fresh task.
 */
package com.selvoro.sportv.sportvgols.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import br.com.alsavel.android.commons.ui.ExpandableHeightGridView;

import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.adapter.OperadorasAdapter;
import com.selvoro.sportv.sportvgols.api.FutebolClient;
import com.selvoro.sportv.sportvgols.model.Operadora;
import com.selvoro.sportv.sportvgols.model.Produto;
import com.selvoro.sportv.sportvgols.util.EasyTrackerHelper;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ConhecaActivity extends AppCompatActivity {

    ExpandableHeightGridView operadoras;
    Produto produto;
    String descricao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conheca);

        EasyTrackerHelper.sendScreen("/ir-para-o-premiere-play",this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarpremiere);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.premiereplay_lista);
        downloadProduto();




    }



    public void downloadProduto(){

        // Views are looked up inside the callback, so this relies on setContentView having run in
        // onCreate.
        FutebolClient.getInstance(this,true).getProduto(new retrofit.Callback<Produto>() {
            @Override
            public void success(final Produto produto, Response response) {

                TextView descricao = (TextView) findViewById(R.id.tvPremiumDescricao);


                final TextView titulo = (TextView) findViewById(R.id.tvRedirecionado);

                titulo.setText("Você será redirecionado para o aplicativo do "+ produto.title);
                titulo.setVisibility(View.VISIBLE);

                descricao.setText(produto.description);


                Button btnIrPara = (Button)findViewById(R.id.btnIrPara);
                btnIrPara.setText("Ir para o " + produto.title);
                // produto.color must be a string Color.parseColor accepts, such as #RRGGBB. The
                // same color is used for the button text and for the frame behind it.
                btnIrPara.setTextColor(Color.parseColor(produto.color));

                FrameLayout fundoBotao = (FrameLayout) findViewById(R.id.fundoBotaoIrPara);
                fundoBotao.setBackgroundColor(Color.parseColor(produto.color));

                btnIrPara.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The launch intent is null when the package isn't installed or has no
                        // launcher activity; in that case a view intent is built instead.
                        Intent intentPremiere = getPackageManager().getLaunchIntentForPackage(produto.androidPackage);
                        if (intentPremiere == null) {
                            intentPremiere = new Intent(Intent.ACTION_VIEW);
                            intentPremiere.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);



                            if (produto.url.contentEquals("")) {
                                Log.d("Ir para loja", " Loja");
                                EasyTrackerHelper.sendEvent("Premiere Play - Ir Para","SporTV Gols","ir-para-a-loja", ConhecaActivity.this);
                                intentPremiere.setData(Uri.parse("market://details?id=" + produto.androidPackage));
                            } else {
                                Log.d("Abrir App", " App");
                                EasyTrackerHelper.sendEvent("Premiere Play - Ir Para","SporTV Gols","baixado",ConhecaActivity.this);
                                intentPremiere.setData(Uri.parse(produto.url));
                            }


                        }
                        startActivity(intentPremiere);
                    }
                });


            }


            @Override
            public void failure(RetrofitError error) {

            }
        });

        FutebolClient.getInstance(this,true).getOperadora(new retrofit.Callback<List<Operadora>>() {
            @Override
            public void success(List<Operadora> operadoraResult, Response response) {
                Log.d("dfdsfs", "sdfds" +operadoraResult);
                operadoras = (ExpandableHeightGridView) findViewById(R.id.conheca_operadoras);
                OperadorasAdapter adapterOperadora = new OperadorasAdapter(ConhecaActivity.this,operadoraResult);
                // On failure the operators grid is left untouched and only the error message is
                // logged.
                operadoras.setNumColumns(3);
                operadoras.setAdapter(adapterOperadora);
                operadoras.setExpanded(true);

            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("Erro ao baixar " ,"Erro" + error.getMessage());

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen, and the item is still passed to super.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK starts MainActivity as the only activity of a new task
        // after this one finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }




}
