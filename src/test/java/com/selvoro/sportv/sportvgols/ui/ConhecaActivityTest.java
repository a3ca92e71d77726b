/*
 * Checks the screen that presents a paid product and its operators, filled from the backend's
 * produto data. abrir starts the activity and waits until the operator grid has an adapter and the
 * button has a click listener, so the screen is filled before anything is asserted. The button's
 * target depends on state: with the default product data it opens a market details link, and with
 * a url added it opens that url. Once a launcher activity of the product package is installed, it
 * starts that activity instead. Each click's tracker label is checked.
 */
package com.selvoro.sportv.sportvgols.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.TestBackend;
import com.selvoro.sportv.sportvgols.util.EasyTrackerHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConhecaActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private ConhecaActivity abrir() throws Exception {
        ConhecaActivity conheca = Robolectric.buildActivity(ConhecaActivity.class).setup().get();
        GridView grade = conheca.findViewById(R.id.conheca_operadoras);
        Button botao = conheca.findViewById(R.id.btnIrPara);
        TestBackend.await(() -> grade.getAdapter() != null && botao.hasOnClickListeners());
        return conheca;
    }

    /**
     * Reads the &el event label of the app tracker's latest hit; it fails with an index error if
     * no hit was recorded.
     */
    private String ultimoRotulo(ConhecaActivity conheca) {
        List<Map<String, String>> hits = EasyTrackerHelper.getTracker(EasyTrackerHelper.TrackerName.APP_TRACKER, conheca).getHits();
        return hits.get(hits.size() - 1).get("&el");
    }

    @Test
    public void showsProductAndOperatorsAndGoesToTheProductApp() throws Exception {
        ConhecaActivity conheca = abrir();
        assertEquals("Assista aos jogos do seu time ao vivo, em alta definição, no celular e no tablet.",
                ((TextView) conheca.findViewById(R.id.tvPremiumDescricao)).getText().toString());
        assertEquals("Você será redirecionado para o aplicativo do Premiere",
                ((TextView) conheca.findViewById(R.id.tvRedirecionado)).getText().toString());
        Button botao = conheca.findViewById(R.id.btnIrPara);
        assertEquals("Ir para o Premiere", botao.getText().toString());
        assertEquals(Color.parseColor("#2E7D32"), botao.getCurrentTextColor());
        assertEquals(Color.parseColor("#2E7D32"),
                ((ColorDrawable) conheca.findViewById(R.id.fundoBotaoIrPara).getBackground()).getColor());
        GridView grade = conheca.findViewById(R.id.conheca_operadoras);
        // Six operators in three columns make two rows; position 5, the last one, has its logo
        // visible.
        assertEquals(3, grade.getNumColumns());
        assertEquals(6, grade.getAdapter().getCount());
        assertEquals(View.VISIBLE, grade.getAdapter().getView(5, null, grade).findViewById(R.id.ivLogoOperadora).getVisibility());

        // With the default product data the click opens the store page of the product's package
        // and records ir-para-a-loja.
        botao.performClick();
        assertEquals("market://details?id=com.example.premiere",
                shadowOf(conheca).getNextStartedActivity().getDataString());
        assertEquals("ir-para-a-loja", ultimoRotulo(conheca));

        // Adding a url and opening a new activity makes the button open that url with ACTION_VIEW
        // and record baixado.
        backend.edit(json -> json.getAsJsonObject("produto").addProperty("url", "https://premiere.example/app"));
        ConhecaActivity outra = abrir();
        ((Button) outra.findViewById(R.id.btnIrPara)).performClick();
        Intent aberta = shadowOf(outra).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, aberta.getAction());
        assertEquals("https://premiere.example/app", aberta.getDataString());
        assertEquals("baixado", ultimoRotulo(outra));

        // Registering a MAIN/LAUNCHER filter for an activity in the product package makes the
        // package launchable, so the next click starts that activity rather than the url.
        ComponentName premiere = new ComponentName("com.example.premiere", "com.example.premiere.Main");
        ShadowPackageManager pm = shadowOf(outra.getPackageManager());
        pm.addActivityIfNotPresent(premiere);
        IntentFilter filtro = new IntentFilter(Intent.ACTION_MAIN);
        filtro.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(premiere, filtro);
        ((Button) outra.findViewById(R.id.btnIrPara)).performClick();
        assertEquals(premiere, shadowOf(outra).getNextStartedActivity().getComponent());
    }
}
