/*
 * Lets the user choose whether the Google or the Microsoft calendar account feeds the shared
 * payload, and then returns to the previous screen. init runs from onViewCreated: it reads any
 * preselected type from the arguments, then setAdapter builds a two-row list from the names and
 * tokens stored in AppContext. Tapping a row either selects it, if that account already has a
 * stored name, or opens that provider's sign-in fragment. Pressing Next copies the selected
 * account's name and tokens into AppContext's payload object, logs the choice to Analytics and
 * Answers, and goes back. currentSelectedAccountType, accountTypeStr and accountList are the state
 * shared between these steps.
 */
package com.pelvara.connect.ui.template;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.ui.account.AccountDetailAdapter;
import com.pelvara.connect.ui.account.AccountGoogleFragment;
import com.pelvara.connect.ui.account.AccountMicrosoftFragment;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;
import com.pelvara.connect.utils.ga.constant.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for picking one calendar account. The list rows, the Next button and the payload object
 * all depend on the currently selected account type.
 */
public class CalendarFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.recycleview_calendar)
    RecyclerView recyclerView;
    @BindView(R.id.calendar_warning)
    TextView warningTextView;

    /**
     * Created in setAdapter, so it is null until init has run; init relies on this order before
     * calling setClickIndex.
     */
    private AccountDetailAdapter accountDetailAdapter;

    /**
     * Null means nothing is selected yet. It is set from the "account_type" argument or by
     * setItemChecked, and the Next handler writes the payload only when it is non-null.
     */
    private AccountType currentSelectedAccountType;

    /**
     * Holds exactly two rows, Google first and Microsoft second. Each row is a map whose
     * "account_name" value also serves as the signed-in flag in the click listener.
     */
    private List<HashMap<String, Object>> accountList;

    /**
     * These indexes match the order in which setAdapter adds the rows, so moving a row means
     * changing them too.
     */
    private final int GOOGLE_INDEX = 0;
    private final int MICROSOFT_INDEX = 1;

    /**
     * Starts empty. It can become null if the arguments lack "account_type", and setItemChecked
     * overwrites it with the selected row's display title.
     */
    private String accountTypeStr = "";

    public static CalendarFragment getInstance() {
        return new CalendarFragment();
    }

    /**
     * Only a null bundle disables Next. A bundle with an empty or missing type leaves Next in its
     * existing state and selects nothing.
     */
    private void init(Bundle bundle) {
        setupActionBar();
        backButton.setOnClickListener(this);
        nextText.setOnClickListener(this);

        accountList = new ArrayList<>();
        if (bundle != null) {
            // The argument is the string form of a type that AccountType.toType converts back.
            // TextUtils.isEmpty also treats a null value as empty.
            accountTypeStr = bundle.getString("account_type");
            if(!TextUtils.isEmpty(accountTypeStr)) {
                currentSelectedAccountType = AccountType.toType(accountTypeStr);
            }
        }else {
            nextText.setEnabled(false);
        }

        // Must come before the next line, because setClickIndex needs the adapter that setAdapter
        // creates.
        setAdapter();
        // Highlights the preselected row. Any type other than GOOGLE maps to the Microsoft row,
        // index 1.
        if (currentSelectedAccountType != null) accountDetailAdapter.setClickIndex(currentSelectedAccountType == AccountType.GOOGLE ? GOOGLE_INDEX : MICROSOFT_INDEX);
    }

    /**
     * Builds both rows with the "select" text as the default account name. Google shows a stored
     * name only when both its name and its access token are non-empty. Microsoft needs only a
     * profile name. For example, a stored Google name with an empty token still shows "select", so
     * tapping that row opens sign-in.
     */
    private void setAdapter() {
        String googleAccountName = getString(R.string.text_select);
        String microsoftAccountName = getString(R.string.text_select);

        if(!TextUtils.isEmpty(AppContext.getGoogleName()) && !TextUtils.isEmpty(AppContext.getGoogleAccessToken())) {
            googleAccountName = AppContext.getGoogleName();
        }

        if(!TextUtils.isEmpty(AppContext.getMicrosoftProfileName())) {
            microsoftAccountName = AppContext.getMicrosoftProfileName();
        }

        HashMap<String, Object> googleMap = new HashMap<>();
        googleMap.put("account_icon", R.drawable.icon_calendar_01);
        googleMap.put("account_name", googleAccountName);
        googleMap.put("type", 1);
        googleMap.put("account_type", AccountType.GOOGLE);
        googleMap.put("account_title", AccountType.GOOGLE.getUiValue());
        accountList.add(googleMap);

        HashMap<String, Object> microsoftMap = new HashMap<>();
        microsoftMap.put("account_icon", R.drawable.icon_calendar_01);
        microsoftMap.put("account_name", microsoftAccountName);
        microsoftMap.put("type", 1);
        microsoftMap.put("account_type", AccountType.MICROSOFT);
        microsoftMap.put("account_title", AccountType.MICROSOFT.getUiValue());
        accountList.add(microsoftMap);

        accountDetailAdapter = new AccountDetailAdapter(accountList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(accountDetailAdapter);

        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getBaseActivity(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // A row whose name differs from the "select" text counts as signed in and is only
        // selected. Otherwise the row opens the matching sign-in fragment, and the selection and
        // the Next state stay as they were.
        accountDetailAdapter.setOnItemClickListener((view, position) -> {

            switch ((AccountType)accountList.get(position).get("account_type")) {
                case GOOGLE:
                    if(!getString(R.string.text_select).equals(accountList.get(position).get("account_name"))) {
                        // Already logged in: just select the account
                        setItemChecked(position);
                        return;
                    }
                    getBaseActivity().replaceFragment(AccountGoogleFragment.getInstance(), AccountGoogleFragment.class.getSimpleName(), true);
                    break;
                case MICROSOFT:
                    if(!getString(R.string.text_select).equals(accountList.get(position).get("account_name"))) {
                        setItemChecked(position);
                        return;
                    }
                    getBaseActivity().replaceFragment(AccountMicrosoftFragment.getInstance(), AccountMicrosoftFragment.class.getSimpleName(), true);
                    break;
            }
        });
    }

    /**
     * Marks the row as chosen. notifyDataSetChanged redraws both rows, so the previous highlight
     * is cleared. It also enables Next and records the row's title and type for the Next handler.
     */
    private void setItemChecked(int position) {
        accountDetailAdapter.setClickIndex(position);
        accountDetailAdapter.notifyDataSetChanged();
        nextText.setEnabled(true);

        // Falls back to an empty string when the row or its title is missing, so the later
        // toString call never runs on null.
        accountTypeStr = accountList.get(position) != null && accountList.get(position).get("account_title") != null ?
                accountList.get(position).get("account_title").toString() : "";
        currentSelectedAccountType = (AccountType) accountList.get(position).get("account_type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template_calendar;
    }

    /**
     * Next and back both end in onBackPressed. Next with no selection changes nothing in the
     * payload and just goes back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                if(currentSelectedAccountType != null) {
                    switch (currentSelectedAccountType) {
                        case GOOGLE:
                            // An empty payload version takes the per-provider fields and sets the
                            // enable flags to "1" and "0", so only Google is marked enabled. Any
                            // non-empty version writes the shared calendar fields instead and
                            // leaves the enable flags untouched.
                            if(TextUtils.isEmpty(AppContext.getInstance().getPayloadObj().getVersion())) {
                                //Empty version should be normal payload
                                AppContext.getInstance().getPayloadObj().setGoogleCalendarDisplayname(AppContext.getGoogleName());
                                AppContext.getInstance().getPayloadObj().setGoogleAccessTokenX(AppContext.getGoogleAccessToken());
                                AppContext.getInstance().getPayloadObj().setGoogleRefreshTokenX(AppContext.getGoogleRefreshToken());
                                AppContext.getInstance().getPayloadObj().setGoogleCalendarEnable("1");
                                AppContext.getInstance().getPayloadObj().setMicrosoftCalendarEnable("0");
                            } else {
                                AppContext.getInstance().getPayloadObj().setCalendarDisplayname(AppContext.getGoogleName());

                                AppContext.getInstance().getPayloadObj().setCalendarAccessToken(AppContext.getGoogleAccessToken());

                                AppContext.getInstance().getPayloadObj().setCalendarRefreshToken(AppContext.getGoogleRefreshToken());
                            }
                            break;
                        case MICROSOFT:
                            // Mirrors the Google branch with the Microsoft profile name and
                            // tokens. In the empty-version case the flags are reversed, so only
                            // Microsoft is marked enabled.
                            if(TextUtils.isEmpty(AppContext.getInstance().getPayloadObj().getVersion())) {
                                //Empty version should be normal payload
                                AppContext.getInstance().getPayloadObj().setMicrosoftCalendarDisplayname(AppContext.getMicrosoftProfileName());
                                AppContext.getInstance().getPayloadObj().setMicrosoftAccessToken(AppContext.getMicrosoftAccessToken());
                                AppContext.getInstance().getPayloadObj().setMicrosoftRefreshToken(AppContext.getMicrosoftRefreshToken());
                                AppContext.getInstance().getPayloadObj().setGoogleCalendarEnable("0");
                                AppContext.getInstance().getPayloadObj().setMicrosoftCalendarEnable("1");
                            } else {
                                AppContext.getInstance().getPayloadObj().setCalendarDisplayname(AppContext.getMicrosoftProfileName());
                                AppContext.getInstance().getPayloadObj().setCalendarAccessToken(AppContext.getMicrosoftAccessToken());
                                AppContext.getInstance().getPayloadObj().setCalendarRefreshToken(AppContext.getMicrosoftRefreshToken());
                            }
                            break;
                    }

                    // Runs for both payload versions, so the calendar type is always recorded
                    // along with the account data.
                    AppContext.getInstance().getPayloadObj().setCalendarType(currentSelectedAccountType.getStringValue());

                    // Analytics and Answers both receive the same numeric type value, as a string.
                    Analytics.InfoWall.chooseCalendarType(String.valueOf(currentSelectedAccountType.getValue()));

                    Answers.getInstance().logCustom(new CustomEvent(Event.Questionare.CALENDAR_CHOOSE_TYPE.getStringValue())
                            .putCustomAttribute("calendarService", String.valueOf(currentSelectedAccountType.getValue())));
                }

                // The fragment may already be detached from its activity, so navigation is skipped
                // when there is none.
                if(getBaseActivity() != null)
                    getBaseActivity().onBackPressed();
                break;
            case R.id.fab_back:
                if(getBaseActivity() != null)
                    getBaseActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d("onResume");
        // Logs a calendar-view entry on every resume, including a return from a sign-in fragment.
        Analytics.Schedule.enterCalendarView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs here because the bound views exist by this point. Arguments are null when the
        // fragment comes from getInstance with no setArguments call.
        init(getArguments());
    }

    /**
     * Shows the action bar titled "calendar", with a back icon on the left and a "done" text on
     * the right, and hides the next controls.
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.calendar));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setActionBarRightText(getString(R.string.done));
        setNextControlsHidden(true);
    }
}
