/*
 * Lets the user pick Celsius or Fahrenheit and saves the choice both locally and to the account.
 * init, run from onViewCreated, creates the presenter, shows a two-row radio list and preselects
 * the stored unit; selectedPosition holds the 0-based row, and adding one gives the stored type.
 * Pressing Done stores the type in AppContext, shows loading and asks the presenter to update the
 * account; either result dismisses loading and goes back. The presenter is bound in onResume and
 * unbound in onPause.
 */
package com.pelvara.connect.ui.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.settings.adapter.TemperatureAdapter;
import com.pelvara.connect.ui.settings.view.ITemperatureView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Temperature unit settings fragment
 *
 */
public class TemperatureFragment extends BaseFragment implements View.OnClickListener, ITemperatureView {

    /**
     * 0-based row of the chosen unit; -1 means nothing chosen, and then Done does nothing.
     * Example: stored type 2 gives position 1, the second row.
     */
    private int selectedPosition = -1;
    /**
     * Created in init and bound to this view only between onResume and onPause.
     */
    private TemperaturePresenterImpl temperaturePresenter;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        init();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back:
                if(getBaseActivity()!=null&&isAdded()){
                    getBaseActivity().onBackPressed();
                }
                break;
            case R.id.tv_next:
                if(getBaseActivity()!=null && isAdded() && selectedPosition!=-1){
                    // Stored before the request because the presenter builds temp_unit from
                    // AppContext; row 1 becomes type 2, and this local value stays even if the
                    // request fails.
                    AppContext.setTemperatureType(selectedPosition + 1);
                    if(temperaturePresenter!=null){
                        // Loading is dismissed in both result callbacks.
                        getBaseActivity().showLoading();
                        temperaturePresenter.updateTemperatureUnit(getBaseActivity(), String.valueOf(selectedPosition + 1));
                    }
                }
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        if(temperaturePresenter != null)
            temperaturePresenter.unbind();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // init runs in onViewCreated, before the first onResume, so the presenter already exists
        // when it is first bound.
        if(temperaturePresenter != null)
            temperaturePresenter.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temperature;
    }

    private void init() {
        temperaturePresenter = new TemperaturePresenterImpl();
        setupActionBar();
        List<String> listString = new ArrayList<>();

        // Stored types start at 1 and rows at 0, and rows are added Celsius then Fahrenheit, so
        // type 1 maps to row 0 and type 2 to row 1.
        selectedPosition = AppContext.getTemperatureType() - 1;
        listString.add(getString(R.string.celsius));
        listString.add(getString(R.string.fahrenheit));

        // The starting row is handed to the adapter as well.
        TemperatureAdapter adapter = new TemperatureAdapter(listString, selectedPosition);
        RecyclerView recycleView = (RecyclerView) getBaseActivity().findViewById(R.id.temperature_recycleview);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getBaseActivity(),
                mLayoutManager.getOrientation());

        recycleView.setLayoutManager(mLayoutManager);
        recycleView.setAdapter(adapter);
        recycleView.addItemDecoration(itemDecoration);

        // Checks the stored row's radio button directly when it is past the first row and already
        // laid out; if findViewByPosition returns null, as it can before the first layout pass,
        // this step is skipped.
        if(selectedPosition > 0
                && recycleView.getLayoutManager() != null
                && recycleView.getLayoutManager().findViewByPosition(selectedPosition) != null
                && recycleView.getLayoutManager().findViewByPosition(selectedPosition).findViewById(R.id.radiobutton) != null
                && recycleView.getLayoutManager().findViewByPosition(selectedPosition).findViewById(R.id.radiobutton) instanceof RadioButton){
                RadioButton radioButton = (RadioButton) recycleView.getLayoutManager().findViewByPosition(selectedPosition).findViewById(R.id.radiobutton);
                radioButton.setChecked(true);
        }

        // keep only the clicked unit checked
        adapter.setOnItemClickListener((v, postion) -> {
            // Only clicks on the radio button itself count, and they also enable the Done text.
            if (v instanceof RadioButton) {
                nextText.setEnabled(true);

                // Walks every position but only touches rows that are laid out, since
                // findViewByPosition returns null for the rest; the clicked row is checked and
                // recorded, and every other one is unchecked. Example: clicking row 1 unchecks row
                // 0 and sets selectedPosition to 1.
                for (int j = 0; j < adapter.getItemCount(); j++) {
                    View view = recycleView.getLayoutManager().findViewByPosition(j);
                    if (view != null) {
                        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radiobutton);
                        if (j != postion) {
                            radioButton.setChecked(false);
                        } else {
                            radioButton.setChecked(true);
                            selectedPosition = j;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setupActionBar() {
        setActionBarVisible(true);
        setTitle(getString(R.string.temperature));
        setActionBarLeftIcon(R.drawable.icon_back_02_n);
        setNextButtonVisible(false);
        setBackButtonVisible(true);
        setActionBarRightText(getString(R.string.done));
        setNextControlsHidden(true);
        backButton.setOnClickListener(this);
        // Done text clicks reach onClick's tv_next case, and back clicks reach its fab_back case.
        nextText.setOnClickListener(this);
    }

    /**
     * Success dismisses loading and leaves the screen, the same way failure does.
     */
    @Override
    public void updateAccountInfoSuccess() {
        if(getBaseActivity()!=null && isAdded()){
            getBaseActivity().dismissLoading();
            getBaseActivity().onBackPressed();
        }
    }

    /**
     * On failure the unit already stored in AppContext is left as it is.
     */
    @Override
    public void updateAccountInfoError(int errorCode) {
        if(getBaseActivity()!=null && isAdded()){
            getBaseActivity().dismissLoading();
            getBaseActivity().onBackPressed();
        }
    }

    public static TemperatureFragment getInstance() {
        return new TemperatureFragment();
    }
}
