/*
 * Builds the main screen: a toolbar, a two-tab layout whose second tab uses a custom view with a
 * title and a count badge, and a ViewPager kept in step with the tabs in both directions. onCreate
 * locks phones to portrait, starts an update check when a connection is present, inflates the
 * layout, builds the UI and reports a screen view. Callers use onPartidaSelected,
 * setPartidasEmAndamento and setBadge to change the screen, and the first two swap fragments into
 * content_main. On tablets the tab and content panes are sized by layout weights chosen from the
 * orientation.
 */
package com.selvoro.sportv.sportvgols;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.alsavel.android.commons.BaseActivity;
import br.com.alsavel.android.commons.avc.AvcAtualizacaoTask;
import br.com.alsavel.android.commons.net.ConnectivityHelper;

import com.selvoro.sportv.sportvgols.adapter.PartidasPageAdapter;
import com.selvoro.sportv.sportvgols.model.PartidaItem;
import com.selvoro.sportv.sportvgols.ui.EncerradosFragment;
import com.selvoro.sportv.sportvgols.ui.FilterActivity;
import com.selvoro.sportv.sportvgols.ui.MatchFragment;
import com.selvoro.sportv.sportvgols.ui.TabSelectedLayoutFragment;
import com.selvoro.sportv.sportvgols.util.EasyTrackerHelper;

public class MainActivity extends AppCompatActivity implements EncerradosFragment.OnPartidaSelectedListener {

    /**
     * Static, so all instances share it; setPartidasEmAndamento sets it true only on its first
     * call after creation and false on later calls.
     */
    public static boolean andamentoFragment = false;
    ViewPager pager;
    /**
     * Stays true until the first setPartidasEmAndamento call; while it is true, selecting tab 1 on
     * a tablet also loads the default content fragment.
     */
    boolean justOpened = true;

    TabLayout tabLayout;
    ViewGroup tabViewGroup;
    TextView tvTabBadge;
    TextView tvTabTitle;
    View viewTab, viewContent, viewContentMain;
    int versionCode = 0;
    /**
     * Text for the custom second tab's title, set in mountUI.
     */
    String tabTitle = "AGORA";

    /**
     * Callback for a clicked PartidaItem with its view and list position; this class does not
     * implement it.
     */
    public interface ItemClickListener {
        void onItemClicked(PartidaItem model, View view, int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only tablets may rotate; their layout weights are then adjusted in
        // onConfigurationChanged.
        if (!BaseActivity.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Fallback kept when there is no connection or the package lookup fails; the update task
        // runs only after the installed version code has been read.
        versionCode = 31;
        ConnectivityHelper helper = new ConnectivityHelper(this);
        if (helper.isConnected()) {
            try {
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                new AvcAtualizacaoTask(this, versionCode).execute();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The layout must be set before mountUI, which looks up its views.
        setContentView(R.layout.activity_main);
        mountUI();
        EasyTrackerHelper.sendScreen("/", this);
    }

    public void mountFragMatch(PartidaItem model) {
        // Skipped while finishing; commitAllowingStateLoss lets the replace run even after state
        // is saved, though it is then not kept on restore. No back stack entry is added, so Back
        // does not undo it.
        if (!isFinishing()) {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_main, MatchFragment.newInstance(model), "tag");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void changeFragment() {
        if (!isFinishing()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Unlike mountFragMatch, this replace is added to the back stack, so Back restores the
            // previous content.
            fragmentTransaction.addToBackStack(null).replace(R.id.content_main, TabSelectedLayoutFragment.newInstance("", ""), "");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    void mountUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.marca);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(getResources().getColor(R.color.verdeToolbar));
        // Inflated without a parent so it can become the custom view of the second tab below.
        tabViewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.tab_andamento_layout, null);
        tvTabTitle = (TextView) tabViewGroup.findViewById(R.id.title);
        tvTabBadge = (TextView) tabViewGroup.findViewById(R.id.tabBadge);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("ENCERRADOS"));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabViewGroup));
        tvTabTitle.setText(tabTitle);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Styles the custom tab for the initially selected position before any listener is
        // attached.
        configureTabs(tabLayout.getSelectedTabPosition());

        pager = (ViewPager) findViewById(R.id.pager);

        // The adapter receives the tab count, 2 here, so pages match tabs.
        PartidasPageAdapter adapter = new PartidasPageAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewTab = findViewById(R.id.linear_tab);
        viewContent = findViewById(R.id.linear_content_main);
        pager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator, and the listener below moves the pager when a
        // tab is tapped; together they keep the two in step.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition(), true);
                configureTabs(tab.getPosition());
                // Fires only on tablets and only before the first setPartidasEmAndamento call,
                // when tab 1 is chosen.
                if (BaseActivity.isTablet(getBaseContext()) && justOpened) {
                    if (tab.getPosition() == 1) {
                        changeFragment();
                        Log.d("change Fragment", "sadsa");
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Weights are 2 for the tab pane and 1 for the content in landscape, and 1 and 1
        // otherwise; any exception from setting them is ignored.
        if (BaseActivity.isTablet(getBaseContext())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                try {
                    viewTab.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f));

                    viewContent.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                } catch (Exception e) {

                }
            } else {
                try {
                    viewTab.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

                    viewContent.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                } catch (Exception e) {

                }
            }
        }
    }

    public void setPartidasEmAndamento() {
        if (justOpened) {
            // Moves to the second tab once per activity instance.
            pager.setCurrentItem(1);
            justOpened = false;
            andamentoFragment = true;
        } else {
            andamentoFragment = false;
        }
    }


    /**
     * Example: 3 shows "3", 12 shows "9+", and 0 or a negative count hides the badge.
     */
    public void setBadge(int count) {
        if (count > 0) {
            tvTabBadge.setText(count < 10 ? String.valueOf(count) : "9+");
            tvTabBadge.setVisibility(View.VISIBLE);
        } else {
            tvTabBadge.setVisibility(View.GONE);
        }
    }

    private void configureTabs(int position) {

        // Any position other than 1, including -1 when no tab is selected, gets the dimmed title
        // colour with alpha 0x99 and the bg_tab_circle_fosco background.
        if (position != 1) {
            tvTabTitle.setTextColor(Color.parseColor("#99FFFFFF"));
            tvTabBadge.setBackgroundResource(R.drawable.bg_tab_circle_fosco);
        } else {
            tvTabTitle.setTextColor(Color.parseColor("#FFFFFF"));
            tvTabBadge.setBackgroundResource(R.drawable.bg_tab_circle);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, FilterActivity.class);
            // CLEAR_TASK with NEW_TASK starts FilterActivity in a cleared task, so this activity
            // is removed from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);

            // Scene transitions need API 21, so older versions start the activity without options.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                startActivity(intent, ActivityOptions
                        .makeSceneTransitionAnimation(this)
                        .toBundle());
            } else {
                startActivity(intent);
            }
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onPartidaSelected(PartidaItem model) {
        // A null model loads the default tab fragment with a back stack entry; otherwise the match
        // details replace the content.
        if (model == null) {
            changeFragment();
        } else {
            mountFragMatch(model);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The panes are looked up again here; heights are WRAP_CONTENT, while the weights match
        // those set in mountUI.
        if (BaseActivity.isTablet(this)) {
            View viewTab = findViewById(R.id.linear_tab);
            View viewContent = findViewById(R.id.linear_content_main);

            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                try {
                    viewTab.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));

                    viewContent.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                } catch (Exception e) {

                }
            } else {
                try {
                    viewTab.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

                    viewContent.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

                } catch (Exception e) {

                }
            }
        }
    }
}
