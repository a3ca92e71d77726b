/*
 * Binds a list of match items to RecyclerView rows grouped under sticky headers, and opens the
 * video details screen when a row is tapped. Each row shows the teams, scores, any penalty
 * shootout, venue, competition, crests and video count, and on some rows an ad. The list passed in
 * is kept by reference, so the caller's later changes and updateList's appends show through every
 * position lookup. getHeaderId and onBindHeaderViewHolder both read the same item's status, so
 * rows sharing a status header share one sticky header. A tap copies the match and the row's
 * displayed values into an Intent, and this needs the context to be a MainActivity.
 */
package com.selvoro.sportv.sportvgols.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.selvoro.sportv.sportvgols.ui.VideoDetailsActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.security.SecureRandom;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {


    int indexBasePublicidade=3;
    /**
     * The caller's list itself, not a copy; every position in this adapter indexes it.
     */
    List<PartidaItem> mData;
    /**
     * Used for resources, Glide, the vibrator and, on row click, cast to MainActivity, so rows can
     * only be tapped when this is a MainActivity.
     */
    Context mContext;
    MainActivity mMainActivity;

    public RecyclerAdapter(List<PartidaItem> partidas, Context context) {
        mContext = context;
        mData = partidas;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The ViewHolder constructor swallows lookup failures and leaves fields null; a row whose
        // home-name view was not found is left unbound and gets no click listener.
        if (holder.nomeMandante != null) {
            final PartidaItem partida = mData.get(position);

            // The ad block is hidden unless the item is a banner or carries the last-in-progress
            // flag. Each bind that shows it issues a new ad request into a 320x50 slot.
            if (!partida.isBanner && !partida.andametoLast) {
                holder.publicidade.setVisibility(View.GONE);
                holder.publicidade.destroyDrawingCache();
            }else {


                AdSize customAdSize = new AdSize(320, 50);

                holder.mAdView.setAdSizes(customAdSize);

                PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                        .build();

                // Start loading the ad in the background.
                holder.mAdView.loadAd(adRequest);

                holder.publicidade.setVisibility(View.VISIBLE);
            }


            holder.nomeMandante.setText(partida.equipeMandante.nome);
            holder.nomeVisitante.setText(partida.equipeVisitante.nome);
            holder.placarMandante.setText(String.valueOf(partida.placarMandante));
            holder.placarVisitante.setText(String.valueOf(partida.placarVisitante));

            holder.videos.setText(String.valueOf(partida.videos));

            // The count text is set in every case, but the badge shows only for one or more
            // videos: 0 hides it, 3 shows it on red.
            if(partida.videos > 0){
                holder.linearVideos.setBackgroundColor(mContext.getResources().getColor(R.color.vermelho2));
                holder.linearVideos.setVisibility(View.VISIBLE);
            }else holder.linearVideos.setVisibility(View.GONE);


            // Both branches set the container and label visibility, so a recycled row never keeps
            // a shootout from the match bound before.
            if(partida.disputaPenaltis){
                setPenal(holder.penaltiMandante,String.valueOf(partida.placarPenaltisMandante));
                setPenal(holder.penaltiVisitante, String.valueOf(partida.placarPenaltisVisitante));
                holder.containerDisputaPenaltis.setVisibility(View.VISIBLE);
                holder.textPenal.setVisibility(View.VISIBLE);
            }else{
                holder.containerDisputaPenaltis.setVisibility(View.GONE);
                holder.textPenal.setVisibility(View.GONE);
            }




            // Any failure here, including a null estadio or a date that cannot be formatted, is
            // logged and clears the text, so a recycled row never keeps the previous match's.
            try {
                // Live matches show the hour, for example "EM ANDAMENTO - <hour>  - <stadium>";
                // the others show the date and the stadium.
                if (partida.andamento){
                    holder.localPartida.setText("EM ANDAMENTO - "+ partida.getHourFormatted() + "  - " + partida.estadio.nome);
                }else{
                    holder.localPartida.setText(partida.getDateFormatted() + " - " + partida.estadio.nome);
                }
            }catch (Exception e){
                Log.d("Errodddd", "Erorerrssd"+ e.getMessage());
                holder.localPartida.setText("");
            }
            // A missing competition falls back to "Campeonato", and because the click handler
            // copies this text view, the fallback also reaches the details screen.
            try {
                holder.campeonato.setText( partida.campeonato.nome ) ;

            }catch (Exception e){
                holder.campeonato.setText( "Campeonato" ) ;

            }


            // Live scores are yellow and finished ones gray; each branch sets all four score
            // colours so recycled rows reset. The premiere button needs the match to be live and
            // to have at least one transmission.
            if (partida.andamento) {
                holder.placarVisitante.setTextColor(mContext.getResources().getColor(R.color.amareloPlacar));
                holder.placarMandante.setTextColor(mContext.getResources().getColor(R.color.amareloPlacar));
                holder.penaltiVisitante.setTextColor(mContext.getResources().getColor(R.color.amareloPlacar));
                holder.penaltiMandante.setTextColor(mContext.getResources().getColor(R.color.amareloPlacar));


                if (partida.transmissoes.size() > 0 ) {

                    holder.buttonPremiere.setVisibility(View.VISIBLE);

                } else {

                    holder.buttonPremiere.setVisibility(View.GONE);
                }

            } else {

                holder.buttonPremiere.setVisibility( View.GONE );

                holder.placarVisitante.setTextColor(mContext.getResources().getColor(R.color.cinzaPlacarEncerrado));
                holder.placarMandante.setTextColor(mContext.getResources().getColor(R.color.cinzaPlacarEncerrado));
                holder.penaltiMandante.setTextColor(mContext.getResources().getColor(R.color.cinzaPlacarEncerrado));
                holder.penaltiVisitante.setTextColor(mContext.getResources().getColor(R.color.cinzaPlacarEncerrado));
            }



            // A null team or sigla throws here, and both images then show the generic crest, not
            // those of the match bound before. If the home team throws, the visitor crest is not
            // loaded either.
            try {
                setBandeira(holder.imgMandante, partida.equipeMandante.escudoGrande, partida.equipeMandante.sigla.toLowerCase());
                setBandeira(holder.imgVisitante, partida.equipeVisitante.escudoGrande, partida.equipeVisitante.sigla.toLowerCase());
            } catch (Exception e) {
                holder.imgMandante.setImageResource(R.drawable.escudo_generico);
                holder.imgVisitante.setImageResource(R.drawable.escudo_generico);
            }

            // The row vibrates for 500 ms on every bind of a goal item, so scrolling it back into
            // view or a full refresh vibrates again.
            if (partida.isGol) {



                holder.eGol.setVisibility(View.VISIBLE);

                vibrate(500);
            } else {
                holder.eGol.setVisibility(View.GONE);
            }

            // Set anew on each bind, so it captures this bind's item and position and replaces the
            // listener added in onCreateViewHolder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    final Intent intent;




                    intent= new Intent((MainActivity) mContext, VideoDetailsActivity.class);

                    // The whole item is serialized under "partida_list" in addition to the
                    // separate extras below.
                    b.putSerializable("partida_list", partida);
                    intent.putExtras(b);

                    // The crests are sent only when their drawables are BitmapDrawable. A failed
                    // cast is swallowed; if the visitor's fails, neither bitmap is added.
                    try {
                        Bitmap bitmapVisitante = ((BitmapDrawable) holder.imgVisitante.getDrawable()).getBitmap();
                        Bitmap bitmapMandante = ((BitmapDrawable) holder.imgMandante.getDrawable()).getBitmap();

                        intent.putExtra(VideoDetailsActivity.PARAM_VISITANTE_IMG, bitmapVisitante);
                        intent.putExtra(VideoDetailsActivity.PARAM_MANDANTE_IMG, bitmapMandante);

                    } catch (Exception e) {

                    }

                    // Names, scores and competition are read from the row's text views, so the
                    // details screen gets exactly what the row displays, fallbacks included.
                    intent.putExtra(VideoDetailsActivity.PARAM_VISITANTE_NAME, holder.nomeVisitante.getText().toString());
                    intent.putExtra(VideoDetailsActivity.PARAM_MANDANTE_NAME, holder.nomeMandante.getText().toString());
                    intent.putExtra(VideoDetailsActivity.PARAM_MANDANTE_SCORE, holder.placarMandante.getText().toString());
                    intent.putExtra(VideoDetailsActivity.PARAM_VISITANTE_SCORE, holder.placarVisitante.getText().toString());
                    intent.putExtra(VideoDetailsActivity.PARAM_CAMPEONATO, holder.campeonato.getText().toString());



                    // Same condition as the premiere button's visibility; a null transmission list
                    // throws here and yields false.
                    try {
                        if (partida.transmissoes.size() > 0 && partida.andamento) {


                            intent.putExtra("ao_vivo_premiere", true);

                        }else {
                            intent.putExtra("ao_vivo_premiere", false);

                        }
                    }catch (Exception e) {
                        intent.putExtra("ao_vivo_premiere", false);
                    }





                    try {
                        // Status and stadium name joined by " - ", or an empty string when either
                        // lookup throws.
                        intent.putExtra(VideoDetailsActivity.PARAM_LOCAL_PARTIDA, mData.get(position).status + " - " + mData.get(position).estadio.nome);

                    } catch (Exception e) {
                        intent.putExtra(VideoDetailsActivity.PARAM_LOCAL_PARTIDA, "");

                    }


                    intent.putExtra("partidaId", mData.get(position).id );
                    // The details screen is started only on non-tablet devices. On Lollipop and
                    // later, the two crest views are shared as "thumb" and "thumbMandante" for the
                    // scene transition; older versions start it without animation.
                    if (!BaseActivity.isTablet(mContext)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((MainActivity) mContext, Pair.create(v.findViewById(R.id.thumbVisitante), "thumb"), Pair.create(v.findViewById(R.id.thumbMandante), "thumbMandante"));
                            ActivityCompat.startActivity((MainActivity) mContext, intent, options.toBundle());
                        } else {
                            mContext.startActivity(intent);
                        }

                    }

                }
            });
        }
    }

    @Override
    public long getHeaderId(int i) {
        return mData.get(i).getStatusHeader();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_header, viewGroup, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header layout's root must be a TextView for this cast; it shows the status text of
        // the item at the given position.
        TextView textView = (TextView) viewHolder.itemView;
        textView.setText(mData.get(position).status);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partida, parent, false);
        ViewHolder vh = new ViewHolder(view);

        // Replaced by the listener that onBindViewHolder sets on the same item view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent((MainActivity) mContext, VideoDetailsActivity.class);

            }
        });
        return vh;    }

    @Override
    public long getItemId(int position) {

        // Uses the match id as the row id.
        return  mData.get(position).id;
    }

    /**
     * Caches the row's views once per inflated row so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgVisitante;
        ImageView imgMandante;
        TextView localPartida;
        TextView campeonato;
        TextView nomeMandante;
        TextView nomeVisitante;
        TextView placarMandante;
        TextView placarVisitante;
        TextView textPenal;
        LinearLayout publicidade;
        ImageView buttonPremiere;
        TextView penaltiVisitante;
        TextView penaltiMandante;
        LinearLayout containerDisputaPenaltis;
        TextView videos;
        LinearLayout linearVideos;
        ImageView eGol;
        PublisherAdView mAdView;

        public ViewHolder(View view) {
            super(view);
            try {

                imgVisitante = (ImageView) view.findViewById(R.id.thumbVisitante);
                imgMandante = (ImageView) view.findViewById(R.id.thumbMandante);
                localPartida = (TextView) view.findViewById(R.id.localpartida);
                campeonato = (TextView) view.findViewById(R.id.campeonato_partida);
                nomeMandante = (TextView) view.findViewById(R.id.nomeMandante);
                nomeVisitante = (TextView) view.findViewById(R.id.nomeVisitante);
                placarMandante = (TextView) view.findViewById(R.id.placar_Mandante);
                placarVisitante = (TextView) view.findViewById(R.id.placarVisitante);
                textPenal = (TextView) view.findViewById(R.id.text_penal);
                publicidade = (LinearLayout) view.findViewById(R.id.publicidade);
                buttonPremiere = (ImageView) view.findViewById(R.id.botaopremiere);
                penaltiVisitante = (TextView) view.findViewById(R.id.placar_pen_visitante);
                penaltiMandante = (TextView) view.findViewById(R.id.placar_pen_mandante);
                containerDisputaPenaltis = (LinearLayout) view.findViewById(R.id.disputaPen);
                eGol = (ImageView) view.findViewById(R.id.eGol);

                mAdView = (PublisherAdView)view.findViewById(R.id.mAdView);

                videos = (TextView) view.findViewById(R.id.contadorVideos);
                linearVideos = (LinearLayout) view.findViewById(R.id.linearVideos);

                // Opens ConhecaActivity from the view's own context, whatever match is bound.
                buttonPremiere.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(v.getContext(), ConhecaActivity.class);
                        v.getContext().startActivity(i);
                    }
                });

            }  catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows a team crest from a URL; siglaTime does not affect the result.
     */
    public void setBandeira(ImageView img, String urlEscudo, String siglaTime) {
        try {
            // A null or empty URL sets the generic crest directly and starts no Glide request.
            if (urlEscudo == null || urlEscudo.equals("")){
                img.setImageResource(R.drawable.escudo_generico);
                return;
            }

            // The generic crest shows until the image loads, then it is center-cropped and
            // cross-faded in. Exceptions are swallowed, leaving whatever image was set before.
            Glide.with(mContext).load(urlEscudo)
                    .centerCrop().placeholder(R.drawable.escudo_generico).crossFade() .into(img);

        } catch (Exception e) {

            e.getMessage();
        }
    }




    private int getRandomColor() {
        SecureRandom rgen = new SecureRandom();
        return Color.HSVToColor(150, new float[]{
                rgen.nextInt(359), 1, 1
        });
    }



    public void setText(TextView text, View v, int id) {
    }

    /**
     * Sets the shootout score text; callers pass the number already converted to a string.
     */
    public void setPenal(TextView textView , String placar) {

        textView.setText(placar);
    }


    /**
     * Appends rather than replaces: a list of 10 plus 5 new items gives 15 rows, and all of them
     * are rebound, so goal rows vibrate again.
     */
    public void updateList(List<PartidaItem> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The duration is in milliseconds and goes straight to the system vibrator service.
     */
    public void vibrate(int duration) {
        Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(duration);
    }
}
