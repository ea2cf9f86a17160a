/*
 * Lists one row per AccountType value and opens AccountDetailFragment for the tapped row. Each row
 * is a map that AccountAdapter reads by key. The tapped position is looked up in the same list to
 * pass the account's UI name on. The toolbar's back button returns to the previous page.
 */
package com.pelvara.connect.ui.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvara.connect.R;
import com.pelvara.connect.model.template.AccountType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chooser of third-party accounts. A row opens that account's AccountDetailFragment, which links
 * it. Nothing opens this page today; other screens only compare its tag.
 */
public class AddAccountFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_account;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setActionBarVisible(true);
        setTitle(getString(R.string.add_account_title));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setNextControlsVisible(false);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupActionBar();
        // Rows follow the declaration order of AccountType, so position 0 is its first constant.
        List<HashMap<String, Object>> accountList = new ArrayList<>();
        for (AccountType accountType : AccountType.values()) {
            HashMap<String, Object> map = new HashMap<>();
            // Every row gets the same account_type value, 3; what tells the accounts apart is
            // account_title.
            map.put("account_type", 3);
            map.put("account_title", accountType.getUiValue());
            map.put("account_content", "");
            accountList.add(map);
        }

        // The adapter gets the same list the click handler indexes, so positions line up one to
        // one.
        AccountAdapter adapter = new AccountAdapter(accountList);
        RecyclerView recyclerView = view.findViewById(R.id.recycleview_add_account);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Dividers follow the list's vertical orientation.
        recyclerView.addItemDecoration(new DividerItemDecoration(getBaseActivity(), manager.getOrientation()));
        adapter.setOnItemClickListener((v, position) -> {
            AccountDetailFragment fragment = AccountDetailFragment.getInstance();
            Bundle bundle = new Bundle();
            // The detail page receives the UI name, for example AccountType.GOOGLE.getUiValue(),
            // under the key account_type, not the enum constant.
            bundle.putString("account_type", (String) accountList.get(position).get("account_title"));
            fragment.setArguments(bundle);
            getBaseActivity().replaceFragment(fragment, AccountDetailFragment.class.getSimpleName(), true);
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fab_back && getBaseActivity() != null) {
            getBaseActivity().onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including each return from the detail page.
        Analytics.AccountManagement.enterAddThirdPartyAccountView();
    }
}
