package com.pelvara.connect.ui.template.view;

import android.location.Location;

import com.pelvara.connect.model.accu.CityList;
import com.pelvara.connect.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Weather view interface.
 */

public interface IWeatherView extends BaseView {

  /**
   * Shows the city list sucess.
   */
  void getCityListSucess(ArrayList<CityList> cityList);

  /**
   * Shows error of city list.
   */
  void getCityListError(String query);

  /**
   * Shows the city by geo sucess.
   */
  void getCityByGeoSucess(String cityName, String locationKey, String countryName);

  /**
   * Shows error of geo.
   */
  void getCityByGeoError(Location location);
}
