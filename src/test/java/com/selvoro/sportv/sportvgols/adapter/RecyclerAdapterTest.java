/*
 * Checks that the match list adapter binds rows and sticky status headers from data loaded through
 * the real client against the test backend. The test edits the backend JSON, starts MainActivity
 * to obtain the client, then fills the shared partidas list with three loads in a row, each
 * awaited before the next so results append in call order. It then lays out a RecyclerView tall
 * enough that every row gets a view holder. Finally it asserts header ids, header texts, row
 * fields, visibility of optional sections and the intent a row click starts.
 */
package com.selvoro.sportv.sportvgols.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.TestBackend;
import com.selvoro.sportv.sportvgols.api.FutebolClient;
import com.selvoro.sportv.sportvgols.model.PartidaItem;
import com.selvoro.sportv.sportvgols.model.Result;
import com.selvoro.sportv.sportvgols.ui.VideoDetailsActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Accumulates the results of every load in call order; load watches its size grow to know a
     * response arrived.
     */
    List<PartidaItem> partidas = new ArrayList<>();

    @Test
    public void bindsMatchRowsUnderTheirStatusHeaders() throws Exception {
        // Match 1007 is marked as decided on penalties, 4 to 3, before anything loads, so row 3
        // shows the penalty section.
        backend.edit(json -> {
            JsonObject p = TestBackend.partida(json, 1007);
            p.addProperty("tem_disputa_penaltis", true);
            p.addProperty("placar_penaltis_mandante", 4);
            p.addProperty("placar_penaltis_visitante", 3);
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FutebolClient client = FutebolClient.getInstance(main);
        // The three calls give live, then finished, then upcoming matches, which is why the header
        // ids read 1,1,1,5,5,9,9 by position.
        load(cb -> client.getPartidas("10", cb));
        load(cb -> client.getPartidasUltimas("12", 1, cb));
        load(cb -> client.getPartidasProximas("11", 1, cb));
        // Position 4 is the second finished match; flagging it as a banner makes its publicidade
        // view visible, while row 3 keeps it hidden.
        partidas.get(4).isBanner = true;

        RecyclerAdapter adapter = new RecyclerAdapter(partidas, main);
        StickyRecyclerHeadersDecoration headers = new StickyRecyclerHeadersDecoration(adapter);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        list.addItemDecoration(headers);
        list.setAdapter(adapter);
        // An exact 320 by 4000 pixel measure and layout gives room for all seven rows, so
        // findViewHolderForAdapterPosition finds a holder for each.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 4000);
        assertEquals(7, list.getChildCount());

        String ids = "";
        // Concatenates one header id per row: 1 for live, 5 for finished and 9 for upcoming, the
        // same values getStatusHeader returns in PartidaItemTest.
        for (int i = 0; i < 7; i++) ids += adapter.getHeaderId(i);
        assertEquals("1115599", ids);
        // Positions 0, 3 and 5 are the first rows of each group, so their headers carry the three
        // labels.
        assertEquals("JOGOS EM ANDAMENTO", ((TextView) headers.getHeaderView(list, 0)).getText().toString());
        assertEquals("JOGOS ENCERRADOS", ((TextView) headers.getHeaderView(list, 3)).getText().toString());
        assertEquals("PRÓXIMOS JOGOS", ((TextView) headers.getHeaderView(list, 5)).getText().toString());

        // Live 2001 (1x1, two videos, on Premiere), live 2003 (no video, no transmission).
        assertEquals("Flamengo", text(list, 0, R.id.nomeMandante));
        assertEquals("1", text(list, 0, R.id.placarVisitante));
        assertTrue(text(list, 0, R.id.localpartida).startsWith("EM ANDAMENTO - "));
        assertEquals("2", text(list, 0, R.id.contadorVideos));
        assertEquals(View.VISIBLE, row(list, 0, R.id.botaopremiere).getVisibility());
        assertEquals(View.GONE, row(list, 2, R.id.botaopremiere).getVisibility());
        assertEquals(View.GONE, row(list, 2, R.id.linearVideos).getVisibility());
        // Finished 1007, decided on penalties (4x3), then 1008 in the banner slot.
        assertEquals("Copa Libertadores", text(list, 3, R.id.campeonato_partida));
        assertEquals(partidas.get(3).getDateFormatted() + " - Maracanã", text(list, 3, R.id.localpartida));
        assertEquals("4", text(list, 3, R.id.placar_pen_mandante));
        assertEquals(View.VISIBLE, row(list, 3, R.id.disputaPen).getVisibility());
        assertEquals(View.GONE, row(list, 4, R.id.disputaPen).getVisibility());
        assertEquals(View.GONE, row(list, 3, R.id.publicidade).getVisibility());
        assertEquals(View.VISIBLE, row(list, 4, R.id.publicidade).getVisibility());

        // Clicking the first live row starts the details screen; Robolectric records the intent
        // instead of launching it, and the test reads its extras.
        list.getChildAt(0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2001, details.getLongExtra("partidaId", 0));
        assertTrue(details.getBooleanExtra("ao_vivo_premiere", false));
        assertEquals("Flamengo", details.getStringExtra("PARAM_MANDANTE_NAME"));
        controller.pause();
    }

    /**
     * Sends one asynchronous request and blocks until at least one new result is appended. Because
     * before is read first, each call waits only for its own results. A failure rethrows the
     * RetrofitError inside the callback and appends nothing.
     */
    void load(Consumer<Callback<Result<PartidaItem>>> call) throws Exception {
        int before = partidas.size();
        call.accept(new Callback<Result<PartidaItem>>() {
            public void success(Result<PartidaItem> result, Response response) {
                partidas.addAll(result.results);
            }

            public void failure(RetrofitError error) {
                throw error;
            }
        });
        TestBackend.await(() -> partidas.size() > before);
    }

    /**
     * Finds a child view in the holder bound at an adapter position; the row must be laid out, or
     * findViewHolderForAdapterPosition returns null.
     */
    static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Returns the text of a TextView in that row, for equality checks.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }
}
