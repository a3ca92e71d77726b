/*
 * Verifies which video titles the video adapter marks as goals. A row counts as highlighted only
 * when its goal indicator is visible and its description is drawn in the amareloPlacar color. Each
 * title is bound into a fresh holder created under a bare FrameLayout, so no RecyclerView is
 * involved.
 */
package com.selvoro.sportv.sportvgols.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.model.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAdapterTest {

    @Test
    public void goalTitlesAreHighlighted() {
        // Expected results line up with these titles by index: the first four are highlighted and
        // the last three are not, though all three of those also contain gol, Gol or Gols.
        List<String> titulos = Arrays.asList("Gol do Flamengo!", "GOOOOL! Que jogada", "Golaço de Gabigol", "Gol contra de Léo",
                "Gols da rodada", "Melhores momentos: gol do Flamengo", "Golden goal");
        List<VideoItem> videos = new ArrayList<>();
        for (String titulo : titulos) {
            VideoItem v = new VideoItem();
            v.titulo = titulo;
            videos.add(v);
        }
        VideoAdapter adapter = new VideoAdapter(videos, RuntimeEnvironment.getApplication(), "", "");
        List<Boolean> highlighted = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            // A new holder for each position keeps the state of one bind from carrying into the
            // next check.
            VideoAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.onBindViewHolder(holder, i);
            highlighted.add(holder.golIndicator.getVisibility() == View.VISIBLE
                    && holder.descricaoVideo.getCurrentTextColor() == RuntimeEnvironment.getApplication().getResources().getColor(R.color.amareloPlacar));
        }
        assertEquals(Arrays.asList(true, true, true, true, false, false, false), highlighted);
    }
}
