/*
 * Binds a list of matches into item_partida rows of a RecyclerView and handles taps on them.
 * onBindViewHolder fills each row from the PartidaItem at its position: the ad banner, team names
 * and scores, video count, penalty scores, venue line, championship, score colors, crests and goal
 * marker. It then sets a click listener on the row. On phones the click builds an Intent for
 * VideoDetailsActivity carrying the match, the texts the row shows and, when they are small
 * enough, the crest bitmaps. On tablets the click flags the match and passes it to the
 * MainActivity.ItemClickListener instead.
 */
package com.selvoro.sportv.sportvgols.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.alsavel.android.commons.BaseActivity;

import com.bumptech.glide.Glide;
import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.model.PartidaItem;
import com.selvoro.sportv.sportvgols.ui.ConhecaActivity;
import com.selvoro.sportv.sportvgols.ui.EncerradosFragment;
import com.selvoro.sportv.sportvgols.ui.VideoDetailsActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

public class EncerradosRecyclerAdapter extends RecyclerView.Adapter<EncerradosRecyclerAdapter.ViewHolder> {

    /**
     * Holds the caller's list itself, since the constructor assigns it directly, so additions made
     * by updateList are seen by the caller too.
     */
    List<PartidaItem> mData;
    Context mContext;
    MainActivity mMainActivity;
    int indexBasePublicidade = 3;
    String URL = "http://ads.example/RealMedia/ads/adstream_sx.ads/oggsatmobile/android/gols@x01!x01?";
    /**
     * Used only on tablets, where it replaces starting VideoDetailsActivity.
     */
    private final MainActivity.ItemClickListener itemClickListener;


    // Provide a suitable constructor (depends on the kind of dataset)
    public EncerradosRecyclerAdapter(List<PartidaItem> partidas, Context context,
                                     MainActivity.ItemClickListener listener) {
        itemClickListener = listener;
        this.mContext = context;
        this.mData = partidas;
    }

    @Override
    public EncerradosRecyclerAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_partida, parent, false);

        final ViewHolder vh = new ViewHolder(view);

        if (!BaseActivity.isTablet(mContext)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(((MainActivity) mContext), VideoDetailsActivity.class);
                }
            });
        }
        return vh;
    }

    @Override
    public long getItemId(int position) {
        // Returns the match id rather than the position, so an id stays with its PartidaItem when
        // the list changes.
        return mData.get(position).id;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // nomeMandante stays null when the ViewHolder's view lookups threw early, and such a row
        // is left unbound, with no data and no click listener.
        if (holder.nomeMandante != null) {

            final PartidaItem partida = mData.get(position);

            // Rows flagged isBanner or andametoLast show a 320x50 ad and request a new ad on every
            // bind. All other rows hide the ad container, because a recycled holder may still be
            // showing one.
            if (partida.isBanner || partida.andametoLast) {
                final AdSize customAdSize = new AdSize(320, 50);
                holder.mAdView.setAdSizes(customAdSize);

                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                holder.mAdView.loadAd(adRequest);
                holder.publicidade.setVisibility(View.VISIBLE);

            } else {
                holder.publicidade.setVisibility(View.GONE);
                holder.publicidade.destroyDrawingCache();
            }

            holder.nomeMandante.setText(partida.equipeMandante.nome);
            holder.nomeVisitante.setText(partida.equipeVisitante.nome);
            // Scores are ints turned into text, and the click listener later reads this same text
            // back from the views to fill the Intent extras.
            holder.placarMandante.setText(String.valueOf(partida.placarMandante));
            holder.placarVisitante.setText(String.valueOf(partida.placarVisitante));
            holder.videos.setText(String.valueOf(partida.videos));

            // The video counter row appears only for a positive count, so zero hides it.
            if (partida.videos > 0 ) {

                holder.linearVideos.setBackgroundColor(mContext.getResources().getColor(R.color.vermelho2));
                holder.linearVideos.setVisibility(View.VISIBLE);
            } else {
                holder.linearVideos.setVisibility(View.GONE);
            }

            // Both branches set visibility, so a recycled row that showed a penalty match does not
            // keep its penalty scores.
            if (partida.disputaPenaltis) {

                setPenal(holder.penaltiMandante, String.valueOf(partida.placarPenaltisMandante));
                setPenal(holder.penaltiVisitante, String.valueOf(partida.placarPenaltisVisitante));
                holder.containerDisputaPenaltis.setVisibility(View.VISIBLE);
                holder.textPenal.setVisibility(View.VISIBLE);

            } else {
                holder.containerDisputaPenaltis.setVisibility(View.GONE);
                holder.textPenal.setVisibility(View.GONE);
            }

            // If building the text throws, for example when estadio is null, the error is logged
            // and localPartida is cleared, so it never keeps what an earlier bind wrote.
            try {

                if (partida.andamento) {
                    holder.localPartida.setText("EM ANDAMENTO - " + partida.getHourFormatted() + "  - " + partida.estadio.nome);
                } else {
                    holder.localPartida.setText(partida.getDateFormatted() + " - " + partida.estadio.nome);
                }
            } catch (Exception e) {
                Log.d("Errodddd", "Erorerrssd" + e.getMessage());
                holder.localPartida.setText("");
            }

            // A null campeonato throws, and the row falls back to the literal Campeonato, which
            // the click then passes on as PARAM_CAMPEONATO.
            try {

                holder.campeonato.setText(partida.campeonato.nome);

            } catch (Exception e) {

                holder.campeonato.setText("Campeonato");
            }

            // Live matches get yellow scores and show the premiere button when they have at least
            // one transmission. Other matches get grey scores and no button. Each branch sets all
            // four colors and the button visibility, so nothing carries over from a recycled row.
            if (partida.andamento) {
                holder.placarVisitante.setTextColor(mContext.getResources().getColor(R.color.amareloPlacar));
                holder.placarMandante.setTextColor(mContext.getResources().getColor(R.color.amareloPlacar));
                holder.penaltiVisitante.setTextColor(mContext.getResources().getColor(R.color.amareloPlacar));
                holder.penaltiMandante.setTextColor(mContext.getResources().getColor(R.color.amareloPlacar));
                if (partida.transmissoes.size() > 0) {
                    holder.buttonPremiere.setVisibility(View.VISIBLE);
                } else {
                    holder.buttonPremiere.setVisibility(View.GONE);
                }
            } else {
                holder.buttonPremiere.setVisibility(View.GONE);
                holder.placarVisitante.setTextColor(mContext.getResources().getColor(R.color.cinzaPlacarEncerrado));
                holder.placarMandante.setTextColor(mContext.getResources().getColor(R.color.cinzaPlacarEncerrado));
                holder.penaltiMandante.setTextColor(mContext.getResources().getColor(R.color.cinzaPlacarEncerrado));
                holder.penaltiVisitante.setTextColor(mContext.getResources().getColor(R.color.cinzaPlacarEncerrado));
            }

            // A null team or sigla throws before the crest loads finish. The catch then shows the
            // generic crest in both images, not those of the match bound before.
            try {

                setBandeira(holder.imgMandante, partida.equipeMandante.escudoGrande, partida.equipeMandante.sigla.toLowerCase());
                setBandeira(holder.imgVisitante, partida.equipeVisitante.escudoGrande, partida.equipeVisitante.sigla.toLowerCase());


            } catch (Exception e) {
                holder.imgMandante.setImageResource(R.drawable.escudo_generico);
                holder.imgVisitante.setImageResource(R.drawable.escudo_generico);
            }

            // vibrate runs on each bind of a goal row, so it fires again whenever that row is
            // bound again, for example when it scrolls back into view.
            if (partida.isGol) {

                holder.eGol.setVisibility(View.VISIBLE);
                vibrate(500);
            } else {
                holder.eGol.setVisibility(View.GONE);
            }

            // On tablets, the row whose id equals the static EncerradosFragment.idPartida is drawn
            // pressed and every other row unpressed.
            if (BaseActivity.isTablet(mContext)) {
                if (EncerradosFragment.idPartida == mData.get(position).id) {
                    holder.mLayoutScore.setBackgroundResource(R.drawable.match_pressed);
                } else {
                    holder.mLayoutScore.setBackgroundResource(R.drawable.match_unpressed);
                }
            }

            // The listener is replaced on each bind and captures this bind's partida, holder and
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    /*
                    AQUI O CALL PARA A PROXIMA ACTIVTY
                    * */


                    Intent intent = new Intent((MainActivity) mContext, VideoDetailsActivity.class);
                    // The whole PartidaItem goes along as a Serializable under the key
                    // partida_list.
                    b.putSerializable("partida_list", partida);
                    intent.putExtras(b);

                    try {
                        // The crests go along as bitmaps only when both drawables are
                        // BitmapDrawables and their byte counts add up to under 500712. For
                        // example, two 200x200 ARGB_8888 bitmaps take 160000 bytes each, 320000
                        // together, so both are attached. A failed cast or a null drawable skips
                        // both images without any log.
                        Bitmap visitante = ((BitmapDrawable) holder.imgVisitante.getDrawable()).getBitmap();
                        Bitmap mandante = ((BitmapDrawable) holder.imgMandante.getDrawable()).getBitmap();
                        Log.d("passou", " : " + (mandante.getByteCount() + visitante.getByteCount()));
                        if (mandante.getByteCount() + visitante.getByteCount() < 500712) {

                            Log.d("passou", "passou");
                            intent.putExtra(VideoDetailsActivity.PARAM_VISITANTE_IMG, visitante);
                            intent.putExtra(VideoDetailsActivity.PARAM_MANDANTE_IMG, mandante);
                        }
                    }catch (Exception e){

                    }


                    // These extras copy the text the views show, so fallbacks chosen during bind,
                    // such as the Campeonato placeholder, are passed on as well.
                    intent.putExtra(VideoDetailsActivity.PARAM_VISITANTE_NAME, holder.nomeVisitante.getText().toString());
                    intent.putExtra(VideoDetailsActivity.PARAM_MANDANTE_NAME, holder.nomeMandante.getText().toString());
                    intent.putExtra(VideoDetailsActivity.PARAM_MANDANTE_SCORE, holder.placarMandante.getText().toString());
                    intent.putExtra(VideoDetailsActivity.PARAM_VISITANTE_SCORE, holder.placarVisitante.getText().toString());
                    intent.putExtra(VideoDetailsActivity.PARAM_CAMPEONATO, holder.campeonato.getText().toString());



                    try{

                        // ao_vivo_premiere is true only for a live match with at least one
                        // transmission, and any exception here gives false.
                        if ((partida.transmissoes.size() > 0) && partida.andamento) {
                            intent.putExtra("ao_vivo_premiere", true);
                        } else {
                            intent.putExtra("ao_vivo_premiere", false);
                        }
                    }catch (Exception e ) {
                        intent.putExtra("ao_vivo_premiere", false);
                    }

                    try {
                        // Unlike the row's venue line, this uses status instead of the date or
                        // hour, and a null estadio makes it empty.
                        intent.putExtra(VideoDetailsActivity.PARAM_LOCAL_PARTIDA, mData.get(position).status + " - " + mData.get(position).estadio.nome);
                    } catch (Exception e) {
                        intent.putExtra(VideoDetailsActivity.PARAM_LOCAL_PARTIDA, "");
                    }

                    intent.putExtra("partidaId", mData.get(position).id);

                    // On API 21 (Lollipop) and above, the crest views are shared with the next
                    // screen under the names "thumb" and "thumbMandante". If the transition cannot
                    // be built, the activity starts without it.
                    if (!BaseActivity.isTablet(mContext)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            try {
                                final ActivityOptions options = ActivityOptions
                                        .makeSceneTransitionAnimation((MainActivity) mContext,

                                                Pair.create(v.findViewById(R.id.thumbVisitante), "thumb"),
                                                Pair.create(v.findViewById(R.id.thumbMandante), "thumbMandante"));
                                ActivityCompat.startActivity((MainActivity) mContext, intent, options.toBundle());
                            } catch (Exception e) {
                                mContext.startActivity(intent);

                            }
                        } else {
                            mContext.startActivity(intent);
                        }
                    } else {
                        // On tablets no activity starts: the match is marked clicked and handed to
                        // the listener with the row view and position.
                        partida.clicked = true;
                        itemClickListener.onItemClicked(partida, holder.itemView, position);
                    }

                }
            });


        }



    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Loads the crest from a non-empty URL through Glide, with the generic crest as placeholder,
     * or sets the generic crest directly for a null or empty URL. Any exception is swallowed and
     * leaves the image as it was.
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

    /**
     * Adds the items after those already held, then rebinds every row.
     */
    public void updateList(List<PartidaItem> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setText(TextView text, View v, int id) {
    }

    public void setPenal(TextView v, String str) {
        v.setText(str);
    }

    /**
     * Vibrates for the given number of milliseconds through the system vibrator service.
     */
    public void vibrate(int time) {
        Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(time);
    }

    // Cada artigo de referências dos dados e views deve ser definida
    // Armazenamos o view que queremos / precisar de acesso como propriedades

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgVisitante, imgMandante, buttonPremiere, eGol;
        TextView localPartida, campeonato, placarMandante, placarVisitante, nomeMandante, nomeVisitante, penaltiVisitante, penaltiMandante, textPenal, videos;
        LinearLayout containerDisputaPenaltis, publicidade, mLayoutScore,linearVideos;
        PublisherAdView mAdView;


        /**
         * Looks up every view of item_partida once per holder. The lookups share one try, so a
         * failure leaves every field after it null, and onBindViewHolder only tests nomeMandante.
         */
        public ViewHolder(View view) {
            super(view);

            try {

                this.imgVisitante = (ImageView) view.findViewById(R.id.thumbVisitante);
                this.imgMandante = (ImageView) view.findViewById(R.id.thumbMandante);
                this.localPartida = (TextView) view.findViewById(R.id.localpartida);
                this.campeonato = (TextView) view.findViewById(R.id.campeonato_partida);
                this.nomeMandante = (TextView) view.findViewById(R.id.nomeMandante);
                this.nomeVisitante = (TextView) view.findViewById(R.id.nomeVisitante);
                this.placarMandante = (TextView) view.findViewById(R.id.placar_Mandante);
                this.placarVisitante = (TextView) view.findViewById(R.id.placarVisitante);
                this.textPenal = (TextView) view.findViewById(R.id.text_penal);
                this.mLayoutScore = (LinearLayout) view.findViewById(R.id.layout_score);
                this.publicidade = (LinearLayout) view.findViewById(R.id.publicidade);
                this.buttonPremiere = (ImageView) view.findViewById(R.id.botaopremiere);
                this.penaltiVisitante = (TextView) view.findViewById(R.id.placar_pen_visitante);
                this.penaltiMandante = (TextView) view.findViewById(R.id.placar_pen_mandante);
                this.containerDisputaPenaltis = (LinearLayout) view.findViewById(R.id.disputaPen);
                this.eGol = (ImageView) view.findViewById(R.id.eGol);
                this.mAdView = (PublisherAdView) view.findViewById(R.id.mAdView);
                this.videos = (TextView) view.findViewById(R.id.contadorVideos);
                this.linearVideos = (LinearLayout) view.findViewById(R.id.linearVideos);


                // The premiere button opens ConhecaActivity from the button's own context,
                // whatever match is bound.
                buttonPremiere.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(v.getContext(), ConhecaActivity.class);
                        v.getContext().startActivity(i);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


}
