/*
 * Shows a list of video items as thumbnails with titles, highlights titles that read like a goal
 * announcement, and opens the player screen when a thumbnail is tapped. The screen and competition
 * labels given at construction are forwarded unchanged with each video. The connection is checked
 * at tap time; without one, a dialog lets the user close the details screen or dismiss the dialog
 * and try again.
 */
package com.selvoro.sportv.sportvgols.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.alsavel.android.commons.net.ConnectivityHelper;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.selvoro.sportv.sportvgols.PlayerExoActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.model.VideoItem;
import com.selvoro.sportv.sportvgols.ui.VideoDetailsActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    List<VideoItem> mVideos;
    /**
     * Used to inflate rows, load thumbnails, build the player Intent (cast to Activity) and show
     * the offline dialog, so it must be an Activity.
     */
    Context mContext;
    /**
     * Forwarded as the "screen" extra to every player launch.
     */
    String mScreen;
    /**
     * Forwarded as the "campeonato" extra to every player launch.
     */
    String mCampeonato;

    public VideoAdapter(List<VideoItem> videos, Context context, String screen, String campeonato) {
        mVideos = videos;
        mContext = context;
        mScreen = screen;
        mCampeonato = campeonato;
    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_video, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final VideoItem videoItem = mVideos.get(position);

        Glide.with(mContext).load(videoItem.thumbXLarge).centerCrop() .crossFade().into(holder.imgThumb);

        holder.descricaoVideo.setText(videoItem.titulo);

        // Titles starting like a goal announcement are highlighted
        Pattern pattern = Pattern.compile("^go+l+(aço)?((\\sd[oae])|(!)|(\\scontra))");
        // Matched against the lowercased title from its start, so "Gol do Flamengo", "GOLAÇO!" and
        // "Goool contra" match, while "Gols da rodada" does not, because the "s" after "gol" fits
        // none of the allowed endings.
        Matcher matcher = pattern.matcher(videoItem.titulo.toLowerCase());

        // Both branches set the indicator, play-icon filter and text colour, so a recycled row
        // drops the previous title's highlight.
        if (matcher.find()) {
            holder.golIndicator.setVisibility(View.VISIBLE);
            holder.play.setColorFilter(ContextCompat.getColor(mContext, R.color.amareloPlacar), PorterDuff.Mode.MULTIPLY);
            holder.descricaoVideo.setTextColor(ContextCompat.getColor(mContext, R.color.amareloPlacar));
        } else {
            holder.golIndicator.setVisibility(View.GONE);
            holder.play.setColorFilter(null);
            holder.descricaoVideo.setTextColor(ContextCompat.getColor(mContext, R.color.branco));
        }

        // Only the thumbnail area is tappable, not the whole row.
        holder.imgThumbHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityHelper helper = new ConnectivityHelper(mContext);
                if (helper.isConnected()) {
                        Intent i = new Intent((Activity) mContext, PlayerExoActivity.class);
                        // The id is put as a long, so the player must read a long extra; the
                        // program title is read from the item's program, which must be set.
                        i.putExtra("globoVideoId", (long) videoItem.globoVideosId);
                        i.putExtra("titulo", videoItem.titulo);
                        i.putExtra("screen", mScreen);
                        i.putExtra("programa", videoItem.programa.titulo);
                        i.putExtra("descricao", videoItem.descricao);
                        i.putExtra("campeonato", mCampeonato);
                        // setFlags replaces any existing flags before CLEAR_TOP is added.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(i);

                } else {
                    // The dialog cannot be cancelled, so the user must pick one of its two
                    // buttons.
                    AlertDialog.Builder d = new AlertDialog.Builder(mContext);
                    d.setMessage("Não foi possível conectar à Internet.");
                    d.setCancelable(false);
                    d.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closes the host screen when it is a VideoDetailsActivity; otherwise
                            // the failed cast is logged to Crashlytics and only the dialog closes.
                            try {
                                ((VideoDetailsActivity) mContext).finish();
                            } catch (Exception e) {
                                Crashlytics.log(e.getMessage());
                            }
                        }
                    });

                    // Only dismisses the dialog; the user retries by tapping the thumbnail again.
                    d.setNegativeButton("Tentar Novamente", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    d.show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mVideos.size();
    }

    /**
     * Caches the thumbnail, its tappable holder, the title, the goal indicator and the play icon
     * for each row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        LinearLayout imgThumbHolder;
        TextView descricaoVideo;
        ImageView golIndicator;
        ImageView play;

        public ViewHolder(View view) {
            super(view);
            imgThumb = (ImageView) view.findViewById(R.id.thumb_);
            imgThumbHolder = (LinearLayout) view.findViewById(R.id.thumb_holder);
            descricaoVideo = (TextView) view.findViewById(R.id.descricaoVideo);
            golIndicator = (ImageView) view.findViewById(R.id.gol_indicator);
            play = (ImageView) view.findViewById(R.id.play);
        }
    }
}
