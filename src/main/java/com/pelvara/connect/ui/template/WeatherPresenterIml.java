/*
 * Turns the fragment's requests into accuService calls and reports back through the bound
 * IWeatherView. Geo lookups send "latitude,longitude" and city searches send the typed query, each
 * with WeatherFragment.ACCU_API_KEY. Every callback first checks that a view is set, and drops the
 * result when none is.
 */
package com.pelvara.connect.ui.template;

import android.location.Location;
import android.util.Log;

import com.pelvara.connect.model.accu.CityList;
import com.pelvara.connect.model.accu.CityListGeo;
import com.pelvara.connect.service.AccuService;
import com.pelvara.connect.service.common.ResponseListener;
import com.pelvara.connect.ui.base.BasePresenter;
import com.pelvara.connect.ui.template.view.IWeatherView;

import java.util.ArrayList;

public class WeatherPresenterIml extends BasePresenter<IWeatherView> {

  private static final String TAG = WeatherPresenterIml.class.getSimpleName();

  private AccuService accuService;

  public WeatherPresenterIml(AccuService accuService) {
    this.accuService = accuService;
  }

  /**
   * A null location or a null service only logs, and the fragment gets neither a success nor an
   * error callback. Coordinates are joined as doubles: 48.85 and 2.35 give "48.85,2.35".
   */
  public void getCityByGeo(final Location location) {
    if (location == null) {
      Log.e(TAG, "mLocation is null from getCityByGeo");
      return;
    }
    if (accuService != null) {
      accuService.getCityByGeo(new ResponseListener<CityListGeo>() {
        @Override
        public void onError() {
          if (view != null) {
            view.getCityByGeoError(location);
          }
        }

        @Override
        public void onResponse(CityListGeo response) {
          // A null response is ignored with no callback, so the fragment stays open with no
          // dialog.
          if (null != view && null != response) {
            view.getCityByGeoSucess(response.getLocalizedName(),
                response.getKey(), response.getCountry().getLocalizedName());
          }
        }
      }, WeatherFragment.ACCU_API_KEY,
          location.getLatitude() + "," + location.getLongitude());
    } else {
      Log.e(TAG, "accuService is null from getCityByGeo");
    }
  }

  public void getCityList(final String query) {
    if (accuService == null) {
      Log.e(TAG, "accuService is null from getCityByGeo");
    } else {
      accuService.getCityList(new ResponseListener<ArrayList<CityList>>() {
        @Override
        public void onError() {
          if (null != view) {
            view.getCityListError(query);
          }
        }

        @Override
        public void onResponse(ArrayList<CityList> response) {
          // The response is passed through as is; getCityListSucess ignores a null list.
          if (null != view) {
            view.getCityListSucess(response);
          }
        }
      }, WeatherFragment.ACCU_API_KEY, query);
    }
  }
}
