/*
 * Lets the user pick the city for weather data, either by typing a name or from the device
 * location, and stores the choice in AppContext's payload. The list always starts with a fixed
 * "current location" row and a description row, followed by any search results. Typing sends the
 * query to WeatherPresenterIml, and its callbacks either rebuild the list or show a retry dialog.
 * Tapping the current-location row runs the permission check and then a location request, and the
 * resulting fix goes to the presenter for a geo lookup. The presenter is bound in onResume and
 * unbound in onPause.
 */
package com.pelvara.connect.ui.template;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.pelvara.connect.R;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.model.accu.CityList;
import com.pelvara.connect.model.template.WeatherType;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.template.adapter.WeatherAdapter;
import com.pelvara.connect.ui.template.view.IWeatherView;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.ga.Analytics;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherFragment extends BaseFragment implements View.OnClickListener, IWeatherView {

  /**
   * Passed as the API key argument by both presenter requests, getCityByGeo and getCityList.
   */
  public static final String ACCU_API_KEY = "YOUR_ACCU_API_KEY";

  /**
   * Request code used both for the runtime permission request and for the app-settings screen
   * opened by dialogPosprocess; onRequestPermissionsResult only acts on this code.
   */
  public static final int REQUEST_LOCATION = 998;

  private static final String TAG = WeatherFragment.class.getSimpleName();
  /**
   * Passed to requestLocationUpdates as the minimum time in milliseconds and the minimum distance
   * in meters between updates, so a new fix needs at least 50 ms and 1000 m.
   */
  private static final int LOCATION_UPDATE_MIN_TIME = 50;
  private static final int LOCATION_UPDATE_MIN_DISTANCE = 1000;

  private WeatherPresenterIml mPresenter;

  /**
   * Fixed row that is put back at index 0 every time the list is rebuilt; tapping it starts the
   * location path.
   */
  private HashMap<String, Object> currentLocationHash;
  /**
   * Row that holds only the description type; it stays at index 1 after every rebuild.
   */
  private HashMap<String, Object> descriptionHash;

  @BindView(R.id.searchView)
  SearchView mSearchView;

  @BindView(R.id.recycleview)
  RecyclerView mRecyclerView;

  /**
   * Latest fix. getCurrentLocation sets it from the last known location, and the listener
   * overwrites it with each non-null update.
   */
  private Location mLocation = null;
  private LocationManager mLocationManager;

  private WeatherAdapter mSearchAdapter;
  /**
   * Provider flags set in checkPermission and read by getCurrentLocation, so checkPermission must
   * run first.
   */
  private boolean mIsGPSLocationEnabled;
  private boolean mIsNetworkLocationEnabled;

  private Dialog warningDialog;
  private Dialog weatherServerDownDialog;

  /**
   * Rows behind the adapter. Each map is keyed by the strings aqa_city, aqa_country, aqa_key and
   * label_type. The label_type value is cast with (int) in the click handler, so it must be a
   * boxed Integer.
   */
  private ArrayList<HashMap<String, Object>> mCityList;

  /**
   * Start as the stored payload values in init and are overwritten by a successful geo lookup.
   */
  private String cityName = "";
  private String cityKey = "";
  private String cityCountryName = "";

  public static WeatherFragment newInstance() {
    return new WeatherFragment();
  }

  private void checkPermission() {

    mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

    boolean isPermissionGranted = false;

    mIsGPSLocationEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    mIsNetworkLocationEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    if (!mIsGPSLocationEnabled && !mIsNetworkLocationEnabled) {
      Logger.e("location_provider error");
    }
    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      isPermissionGranted = true;
    } else {
      requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
          REQUEST_LOCATION);
    }

    if (isPermissionGranted) {
      getCurrentLocation();
    }
  }

  /**
   * Same as newInstance: a new fragment with no arguments bundle.
   */
  public static WeatherFragment getInstance() {
    return new WeatherFragment();
  }

  /**
   * Closes the warning dialog, opens this app's details page in system settings, where location
   * can be granted, and then leaves this screen right away.
   */
  private void dialogPosprocess() {
    if (warningDialog != null) {
      warningDialog.dismiss();
      warningDialog = null;
    }
    if (getBaseActivity() != null) {
      Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.fromParts("package", getBaseActivity().getPackageName(), null));
      startActivityForResult(intent, REQUEST_LOCATION);
      if (getBaseActivity() != null) {
        getBaseActivity().onBackPressed();
      }
    }
  }


  /**
   * Called only after ACCESS_FINE_LOCATION is known to be granted, from checkPermission or
   * onRequestPermissionsResult, hence the lint suppression. The network provider wins when both
   * are enabled. If neither is enabled, mLocation keeps whatever it held before. A null last-known
   * location means no lookup; later fixes only update mLocation.
   */
  @SuppressLint("MissingPermission")
  private void getCurrentLocation() {
    if (mIsNetworkLocationEnabled) {
      mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_MIN_TIME,
          LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
      mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    } else if (mIsGPSLocationEnabled) {
      mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_UPDATE_MIN_TIME,
          LOCATION_UPDATE_MIN_DISTANCE, mLocationListener);
      mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    if (mLocation != null) {
      if (mPresenter != null) {
        mPresenter.getCityByGeo(mLocation);
      }
    }
  }

  private void init(Bundle bundle) {
    // Wraps the accuService field inherited from BaseFragment; every search and geo request goes
    // through this presenter.
    mPresenter = new WeatherPresenterIml(accuService);

    mCityList = new ArrayList<>();

    // Preselects the stored weather key and name; each falls back to "" when the payload or the
    // value is missing.
    cityKey =
        (AppContext.getInstance().getPayloadObj() != null && !TextUtils.isEmpty(AppContext.getInstance().getPayloadObj().getWeatherLocationKey()))
            ? AppContext.getInstance().getPayloadObj().getWeatherLocationKey() : "";
    cityName =
        (AppContext.getInstance().getPayloadObj() != null && !TextUtils.isEmpty(AppContext.getInstance().getPayloadObj().getWeatherLocalizedName()))
            ? AppContext.getInstance().getPayloadObj().getWeatherLocalizedName() : "";

    // Also attaches the back-button click to this fragment's onClick.
    setupActionBar();

    // label type: 1 = current location, 2 = search result, 3 = description
    currentLocationHash = new HashMap<String, Object>();
    // The city column shows the "current location" text; country and key stay empty because this
    // row never writes to the payload directly.
    currentLocationHash.put(getString(R.string.aqa_city), getString(R.string.current_location));
    currentLocationHash.put(getString(R.string.aqa_country), "");
    currentLocationHash.put(getString(R.string.aqa_key), "");
    currentLocationHash.put(getString(R.string.label_type), WeatherAdapter.TYPE_CURRENT);
    mCityList.add(currentLocationHash);

    descriptionHash = new HashMap<>();
    descriptionHash.put(getString(R.string.label_type), WeatherAdapter.TYPE_DESCRIPTION);
    mCityList.add(descriptionHash);

    mSearchAdapter = new WeatherAdapter(getActivity(), mCityList);
    // Clears search focus, checks the position against the current list, then acts on the row's
    // label_type.
    mSearchAdapter.setOnItemClickListener((view, position) -> {
      mSearchView.clearFocus();

      // Guards against a position left over from before a rebuild that shrank the list.
      if (null != mCityList && !mCityList.isEmpty() && position < mCityList.size()) {
        switch ((int) mCityList.get(position).get(getActivity().getString(R.string.label_type))) {
          case WeatherAdapter.TYPE_CURRENT:
            // Starts the geo path; the screen closes only when getCityByGeoSucess arrives.
            checkPermission();
            break;
          case WeatherAdapter.TYPE_SELECT:
            // With no payload, the choice is only logged, but the screen still closes below.
            if (AppContext.getInstance().getPayloadObj() == null) {
              Logger.e("payload is null, city not stored");
            } else if (TextUtils.isEmpty(AppContext.getInstance().getPayloadObj().getVersion())) {
              AppContext.getInstance().getPayloadObj().setAccuweatherLocalizedName(
                  mCityList.get(position)
                      .get(getString(R.string.aqa_city))
                      .toString());

              AppContext.getInstance().getPayloadObj().setAccuweatherLocationKey(
                  mCityList.get(position)
                      .get(getString(R.string.aqa_key))
                      .toString());

            } else {
              AppContext.getInstance().getPayloadObj().setWeatherLocalizedName(
                  mCityList.get(position)
                      .get(getString(R.string.aqa_city))
                      .toString());

              AppContext.getInstance().getPayloadObj().setWeatherLocationKey(
                  mCityList.get(position)
                      .get(getString(R.string.aqa_key))
                      .toString());

              AppContext.getInstance().getPayloadObj().setWeatherType(
                  WeatherType.ACCU.getStringValue());

              AppContext.getInstance().getPayloadObj().setWeatherCountryLocalizedName(
                  mCityList.get(position)
                      .get(getString(R.string.aqa_country))
                      .toString());
            }
            getActivity().onBackPressed();
            break;
          // Taps on the description row, or on any other type, do nothing.
          default:
            break;
        }
      }
    });

    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    manager.setOrientation(LinearLayoutManager.VERTICAL);

    mRecyclerView.setLayoutManager(manager);
    mRecyclerView.setAdapter(mSearchAdapter);

    DividerItemDecoration divider =
        new DividerItemDecoration(getActivity(), manager.getOrientation());
    mRecyclerView.addItemDecoration(divider);


    // Keeps the search field expanded and focused with no submit button, because lookups run on
    // every text change.
    mSearchView.setIconifiedByDefault(false);
    mSearchView.requestFocusFromTouch();
    mSearchView.setSubmitButtonEnabled(false);
    mSearchView.setQueryHint(getString(R.string.title_search_city_name));

    mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit to SearchView's default handling; a request was already
        // sent while typing.
        return false;
      }

      @Override
      public boolean onQueryTextChange(String query) {
        // Each non-empty change sends a request, and getCityListSucess replaces the results.
        // Clearing the text resets to the two fixed rows right away with no request.
        if (!query.isEmpty() && mPresenter != null) {
          mPresenter.getCityList(query);
        }
        else {
          mCityList.clear();
          mCityList.add(currentLocationHash);
          mCityList.add(descriptionHash);
          mSearchAdapter.notifyDataSetChanged();
        }
        return false;
      }
    });
  }

  @Override
  public void getCityByGeoError(Location location) {
    Logger.e("getCityByGeoError");
    if (isAdded()) {
      new AlertDialog.Builder(getActivity()).setTitle("")
          .setMessage(getString(R.string.dialog_content_thirdparty_server_is_unavailable))
          .setPositiveButton(R.string.try_again, (dialog, which) -> {
            if (mPresenter != null) {
              mPresenter.getCityByGeo(location);
            }
          })
          .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.dismiss())
          .show();
    } else {
      Logger.e("Cannot find base activity from weather fragment.");
    }
  }

  @Override
  public void getCityByGeoSucess(String localizedName, String key, String countryLocalizedName) {
    Logger.d("getCityByGeoSucess");
    this.cityName = localizedName;
    this.cityKey = key;
    this.cityCountryName = countryLocalizedName;

    if (AppContext.getInstance().getPayloadObj() == null) {
      Logger.e("payload is null, city not stored");
    } else if (TextUtils.isEmpty(AppContext.getInstance().getPayloadObj().getVersion())) {
      AppContext.getInstance()
          .getPayloadObj()
          .setAccuweatherLocalizedName(cityName);

      AppContext.getInstance()
          .getPayloadObj()
          .setAccuweatherLocationKey(cityKey);
    } else {
      AppContext.getInstance()
          .getPayloadObj()
          .setWeatherLocalizedName(cityName);

      AppContext.getInstance()
          .getPayloadObj()
          .setWeatherLocationKey(cityKey);

      AppContext.getInstance()
          .getPayloadObj()
          .setWeatherType(WeatherType.ACCU.getStringValue());

      AppContext.getInstance()
          .getPayloadObj()
          .setWeatherCountryLocalizedName(cityCountryName);
    }

    getActivity().onBackPressed();
  }

  @Override
  public void getCityListError(String query) {
    Logger.e("getCityListError");
    if (isAdded() && weatherServerDownDialog == null) {
      weatherServerDownDialog = new AlertDialog.Builder(getActivity()).setTitle("")
          .setMessage(getString(R.string.dialog_content_thirdparty_server_is_unavailable))
          .setCancelable(false)
          .setPositiveButton(R.string.try_again, (dialog, which) -> {
            if (mPresenter != null) {
              mPresenter.getCityList(query);
            }
          })
          .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.dismiss())
          .setOnDismissListener(dialog -> {
            weatherServerDownDialog.dismiss();
            weatherServerDownDialog = null;
          })
          .show();
    }
  }

  @Override
  public void getCityListSucess(ArrayList<CityList> cityList) {
    Logger.d("getCityListSucess");

    if (getBaseActivity() != null && isAdded()) {
      if (cityList != null) {

        if (cityList.size() > 0) {
          mCityList.clear();
          mCityList.add(currentLocationHash);
          mCityList.add(descriptionHash);

          for (int i = 0; i < cityList.size(); i++) {

            CityList citylist = cityList.get(i);

            HashMap<String, Object> resultHash = new HashMap<String, Object>();
            resultHash.put(getString(R.string.aqa_city), citylist.getLocalizedName());
            // The country name comes from the nested country object of each result.
            resultHash.put(getString(R.string.aqa_country), citylist.getCountry()
                .getLocalizedName());
            resultHash.put(getString(R.string.aqa_key), citylist.getKey());
            resultHash.put(getString(R.string.label_type), WeatherAdapter.TYPE_SELECT);
            mCityList.add(resultHash);
          }
        } else {
          mCityList.clear();
          mCityList.add(currentLocationHash);
          mCityList.add(descriptionHash);
        }

        mSearchAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_template_weather;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.fab_back:
        mSearchView.clearFocus();
        if (getBaseActivity() != null) {
          getBaseActivity().onBackPressed();
        }
        break;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    mPresenter.unbind();
    Logger.d("onPause");
  }

  @Override
  public void onDestroy() {
    if (mLocationManager != null) {
      mLocationManager.removeUpdates(mLocationListener);
    }
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {

    // Only the first entry is checked because exactly one permission is requested.
    if (requestCode == REQUEST_LOCATION && permissions.length > 0) {
      if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        getCurrentLocation();
      } else if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)
          && grantResults[0] == PackageManager.PERMISSION_DENIED) {
        Logger.e("onRequestPermissionsResult permission : " +
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION));

        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
          warningDialog = new AlertDialog.Builder(getActivity()).setTitle("")
              .setMessage(getString(R.string.enable_permission))
              .setPositiveButton(R.string.ok, (dialog, which) -> dialogPosprocess())
              .show();
        } else {
          if (getBaseActivity() != null) {
            getBaseActivity().onBackPressed();
          }
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    mPresenter.bind(this);
    Logger.d("onResume");
    Analytics.Schedule.enterWeatherView();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    // Builds the presenter, list and search field once the view exists; bound views must be in
    // place before init touches them.
    init(getArguments());
    view.requestFocus();
  }

  @Override
  protected void setupActionBar() {
    super.setupActionBar();
    setActionBarVisible(true);
    setTitle(getString(R.string.weather));
    setActionBarLeftIcon(R.drawable.icon_back_02_n);
    setBackButtonVisible(true);
    setNextControlsVisible(false);

    backButton.setOnClickListener(this);
  }

  /**
   * Stores fixes only; it never starts a lookup, and the next tap on the current-location row
   * overwrites mLocation from the last known location.
   */
  private final LocationListener mLocationListener = new LocationListener() {
    @Override
    public void onLocationChanged(final Location location) {
      if (location != null) {
        mLocation = location;
      }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
  };
}
