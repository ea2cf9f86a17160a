/*
 * Home screen that lists two info-wall templates and navigates to the app's other sections.
 * Tapping a template opens MorningFragment with that template's type and name. The bottom buttons
 * switch to the schedule, remote or projector screens, and the floating button opens an end-side
 * drawer with settings, support and account entries. Each resume binds the presenter, shows a
 * progress bar and requests account info. The success or error callback hides the bar, and success
 * also runs token checks for Spotify, Google and Microsoft. The fragment's arguments are kept so
 * they can be forwarded to the projector and account screens.
 */
package com.pelvara.connect.ui.template;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.template.TemplateType;
import com.pelvara.connect.ui.account.AccountFragment;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.custom.CustomDrawerLayout;
import com.pelvara.connect.ui.other.WebPageFragment;
import com.pelvara.connect.ui.projector.ProjectorFragment;
import com.pelvara.connect.ui.remote.RemoteControlFragment;
import com.pelvara.connect.ui.schedule.ScheduleFragment;
import com.pelvara.connect.ui.settings.SettingsFragment;
import com.pelvara.connect.ui.template.adapter.InfoWallAdapter;
import com.pelvara.connect.ui.template.view.IInfoWallView;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.ArrayList;
import java.util.HashMap;

public class InfoWallFragment extends BaseFragment implements View.OnClickListener, IInfoWallView {

    @BindView(R.id.setting_fab)
    FloatingActionButton accountFab;
    @BindView(R.id.account_progress)
    ProgressBar progressbar;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.schedule_button)
    Button scheduleButton;
    @BindView(R.id.info_button)
    Button infoWallButton;
    @BindView(R.id.remote_button)
    Button remoteButton;
    @BindView(R.id.projector_button)
    Button projectorButton;
    @BindView(R.id.drawerLayout)
    CustomDrawerLayout customDrawerLayout;
    @BindView(R.id.navigationview)
    NavigationView navigationview;

    /**
     * Row order matters: the click handler maps position 0 to AMBIENCE and position 1 to
     * INFORMATION.
     */
    private ArrayList<HashMap<String,Object>> mList;

    /**
     * The fragment's arguments, forwarded unchanged to ProjectorFragment and AccountFragment. May
     * be null.
     */
    private Bundle bundle;

    /**
     * Created in init. onResume binds it and onPause unbinds it, and onResume runs after
     * onViewCreated, so it exists by then.
     */
    private InfoWallPresenterImpl presenter;

    /**
     * Passed on to MorningFragment. If the arguments lack "pre_fragment_tag", getString replaces
     * the empty default with null.
     */
    private String preFragmentTag = "";

    public static InfoWallFragment getInstance() {
        return new InfoWallFragment();
    }

    private void init(Bundle bundle) {
        this.bundle = bundle;

        presenter = new InfoWallPresenterImpl(getBaseActivity(), getActivity());

        setActionBarVisible(false);

        setOOBEProcess(false);

        if(bundle != null)
            preFragmentTag = bundle.getString("pre_fragment_tag");

        accountFab.setOnClickListener(this);

        mList = new ArrayList<>();

        HashMap<String,Object> ambienceRow = new HashMap<>();
        // The map keys are the resolved label_icon and label_title strings, not fixed literals, so
        // any reader of these rows must look them up the same way.
        ambienceRow.put(getResources().getString(R.string.label_icon), R.drawable.img_ambience);
        ambienceRow.put(getResources().getString(R.string.label_title), getResources().getString(R.string.infowall_title_ambience));
        mList.add(ambienceRow);

        HashMap<String,Object> informationRow = new HashMap<>();
        informationRow.put(getResources().getString(R.string.label_icon), R.drawable.img_information);
        informationRow.put(getResources().getString(R.string.label_title), getResources().getString(R.string.infowall_title_information));
        mList.add(informationRow);

        InfoWallAdapter adapter = new InfoWallAdapter(mList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // Each tap builds a fresh MorningFragment and argument bundle. For example, position 1
        // sends the INFORMATION type value and the information title. A position other than 0 or 1
        // would send only the pre-fragment tag.
        adapter.setOnItemClickListener((view, position) -> {
            MorningFragment morningFragment = MorningFragment.getInstance();
            Bundle templateBundle = new Bundle();
            templateBundle.putString("pre_fragment_tag", preFragmentTag);
            switch (position) {
                case 0:
                    templateBundle.putInt("template_type", TemplateType.AMBIENCE.getValue());
                    templateBundle.putString("template_name", getResources().getString(R.string.infowall_title_ambience));
                    break;
                case 1:
                    templateBundle.putInt("template_type", TemplateType.INFORMATION.getValue());
                    templateBundle.putString("template_name", getResources().getString(R.string.infowall_title_information));
                    break;
            }
            morningFragment.setArguments(templateBundle);
            getBaseActivity().replaceFragment(morningFragment, MorningFragment.class.getSimpleName(), false);
        });

        scheduleButton.setOnClickListener(this);
        Drawable scheduleDrawable = ContextCompat.getDrawable(getBaseActivity(), R.drawable.icon_schedule_01_n);
        scheduleButton.setCompoundDrawablesWithIntrinsicBounds(null, scheduleDrawable, null, null);

        // This screen's own tab: selected, with the focused icon. The other tabs get their
        // normal-state icons.
        infoWallButton.setOnClickListener(this);
        infoWallButton.setSelected(true);
        Drawable infoWallDrawable = getResources().getDrawable(R.drawable.icon_info_01_f);
        infoWallButton.setCompoundDrawablesWithIntrinsicBounds(null, infoWallDrawable, null, null);

        remoteButton.setOnClickListener(this);
        Drawable remoteDrawable = getResources().getDrawable(R.drawable.icon_remote_01_n);
        remoteButton.setCompoundDrawablesWithIntrinsicBounds(null, remoteDrawable, null, null);

        projectorButton.setOnClickListener(this);
        Drawable projectorDrawable = getResources().getDrawable(R.drawable.icon_projector_01_s);
        projectorButton.setCompoundDrawablesWithIntrinsicBounds(null, projectorDrawable, null, null);

        // Dividers go on the NavigationView's first child, the list that holds its menu items.
        NavigationMenuView view = (NavigationMenuView) navigationview.getChildAt(0);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getBaseActivity(), DividerItemDecoration.VERTICAL);
        view.addItemDecoration(dividerItemDecoration);

        TextView nameTextView = (TextView) navigationview.getHeaderView(0).findViewById(R.id.nameTextView);
        nameTextView.setText(AppContext.getUserName());

        // The drawer closes before any navigation. Support opens WebPageFragment with a title, the
        // user-manual link and this class's name as its previous tag. Account receives the stored
        // arguments. Unknown items return false.
        navigationview.setNavigationItemSelectedListener(item -> {
            customDrawerLayout.closeDrawer(GravityCompat.END);

            int id = item.getItemId();
            switch(id) {
                case R.id.action_settings:
                    SettingsFragment settingsFragment = SettingsFragment.getInstance();
                    getBaseActivity().replaceFragment(settingsFragment, SettingsFragment.class.getSimpleName(), false);
                    return true;
                case R.id.action_support:
                    WebPageFragment webPageFragment = WebPageFragment.getInstance();
                    Bundle bundleSupport = new Bundle();
                    bundleSupport.putString("title", getString(R.string.title_smart_home_assistant));
                    bundleSupport.putString("webpage_link", AppContext.getInstance().getRepositoryUserManual());
                    bundleSupport.putString("pre_fragment_tag", getClass().getSimpleName());
                    webPageFragment.setArguments(bundleSupport);
                    getBaseActivity().replaceFragment(webPageFragment, WebPageFragment.class.getSimpleName(), true);
                    return true;
                case R.id.action_account:
                    AccountFragment accountFragment = AccountFragment.getInstance();
                    accountFragment.setArguments(bundle);
                    getBaseActivity().replaceFragment(accountFragment, AccountFragment.class.getSimpleName(), false);
                    return true;
            }

            return false;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_infowall;
    }

    @Override
    public void onClick(View v) {
        // The info button returns at once, since it is the current screen. The floating button
        // logs the account-menu view, then opens the drawer from the end side.
        switch (v.getId()) {
            case R.id.schedule_button:
                getBaseActivity().replaceFragment(ScheduleFragment.getInstance(), ScheduleFragment.class.getSimpleName(), false);
                break;
            case R.id.info_button:
                return;
            case R.id.remote_button:
                getBaseActivity().replaceFragment(RemoteControlFragment.getInstance(), RemoteControlFragment.class.getSimpleName(), false);
                break;
            case R.id.projector_button:
                ProjectorFragment projectorFragment = ProjectorFragment.getInstance();
                projectorFragment.setArguments(bundle);
                getBaseActivity().replaceFragment(projectorFragment, ProjectorFragment.class.getSimpleName(), false);
                break;
            case R.id.setting_fab:
                Analytics.AccountManagement.enterAccountMoreView();
                customDrawerLayout.openDrawer(GravityCompat.END);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only logs, and leaves the progress bar as it is.
     */
    @Override
    public void onGetAccountInfoCompleted() {
        Logger.d("onGetAccountInfoCompleted");
    }

    @Override
    public void onGetAccountInfoError(int errorCode) {
        Logger.e("onGetAccountInfoError " + errorCode);
        // The progress bar may already be unbound, so it is null-checked before being hidden.
        if (progressbar != null) {
            progressbar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onGetAccountInfoSucess() {
        Logger.d("onGetAccountInfoSucess");
        if (progressbar != null) {
            progressbar.setVisibility(View.INVISIBLE);
        }

        // After account info arrives, runs the Spotify and Google token-expiry checks and the
        // Microsoft token refresh, in that order.
        spotifyPresenter.checkSpotifyTokenExpiredError(spotifyService, spotifyAuthService);

        googlePresenter.checkGoogleTokenExpiredError(getActivity(), googleService, getBaseActivity());

        microsoftPresenter.refreshMicrosoftToken(microsoftService);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with bind in onResume, so the presenter is bound only while the fragment is
        // resumed.
        presenter.unbind();
        Logger.d("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.bind(this);
        Logger.d("onResume");
        Analytics.InfoWall.enterInfowallView();
        // Shown before the request starts, then hidden by the success or error callback.
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
        presenter.doGetAccountInfo(getBaseActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Initialises views and the presenter once the view exists, using arguments that may be
        // null.
        init(getArguments());
    }
}
