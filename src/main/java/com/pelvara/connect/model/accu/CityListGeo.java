/*
 * Plain data holder for a geographic city lookup result: identifying key, rank, names, postal
 * code, type, and nested records for country, region, administrative area, time zone, position
 * with elevation, parent city and supplemental administrative areas. There are no constructors or
 * checks, so after creation every reference is null, numbers are 0 and booleans are false until a
 * setter runs. Getters return stored references as they are, so a caller changing a returned list
 * or nested object changes the instance this object keeps.
 */
package com.pelvara.connect.model.accu;

import java.util.List;

public class CityListGeo {

  private String Key;
  private int Rank;
  private String LocalizedName;
  private boolean IsAlias;
  private int Version;
  private String EnglishName;
  private String PrimaryPostalCode;
  private String Type;
  /**
   * Country and Region share their names with nested types; inside this class an expression such
   * as Country.getID() reads the field, while a declaration such as Country c names the class.
   */
  private Country Country;
  private Region Region;
  private AdministrativeAreaBean AdministrativeArea;
  private TimeZoneBean TimeZone;
  private GeoPositionBean GeoPosition;

  private ParentCityBean ParentCity;
  /**
   * Each element is a SupplementalAdminAreasBean; nothing here orders the list by Level or
   * prevents duplicates.
   */
  private List<SupplementalAdminAreasBean> SupplementalAdminAreas;
  /**
   * The wildcard lets setDataSets accept a list of any element type; elements read back as Object
   * and, through this reference, only null can be added.
   */
  private List<?> DataSets;

  public AdministrativeAreaBean getAdministrativeArea() {
    return AdministrativeArea;
  }

  public Country getCountry() {
    return Country;
  }

  public List<?> getDataSets() {
    return DataSets;
  }

  public String getEnglishName() {
    return EnglishName;
  }

  public GeoPositionBean getGeoPosition() {
    return GeoPosition;
  }

  public String getKey() {
    return Key;
  }

  public String getLocalizedName() {
    return LocalizedName;
  }

  public ParentCityBean getParentCity() {
    return ParentCity;
  }

  public String getPrimaryPostalCode() {
    return PrimaryPostalCode;
  }

  public int getRank() {
    return Rank;
  }

  public Region getRegion() {
    return Region;
  }

  public List<SupplementalAdminAreasBean> getSupplementalAdminAreas() {
    return SupplementalAdminAreas;
  }

  public TimeZoneBean getTimeZone() {
    return TimeZone;
  }

  public String getType() {
    return Type;
  }

  public int getVersion() {
    return Version;
  }

  /**
   * The getter prefixes is to a field name that already starts with Is; JavaBeans introspection
   * reads isIsAlias as a property named isAlias.
   */
  public boolean isIsAlias() {
    return IsAlias;
  }

  public void setAdministrativeArea(AdministrativeAreaBean AdministrativeArea) {
    this.AdministrativeArea = AdministrativeArea;
  }

  public void setCountry(Country Country) {
    this.Country = Country;
  }

  /**
   * Stores the given list itself, not a copy, so later changes by the caller show up through
   * getDataSets.
   */
  public void setDataSets(List<?> DataSets) {
    this.DataSets = DataSets;
  }

  public void setEnglishName(String EnglishName) {
    this.EnglishName = EnglishName;
  }

  public void setGeoPosition(GeoPositionBean GeoPosition) {
    this.GeoPosition = GeoPosition;
  }

  public void setIsAlias(boolean IsAlias) {
    this.IsAlias = IsAlias;
  }

  public void setKey(String Key) {
    this.Key = Key;
  }

  public void setLocalizedName(String LocalizedName) {
    this.LocalizedName = LocalizedName;
  }

  public void setParentCity(ParentCityBean ParentCity) {
    this.ParentCity = ParentCity;
  }

  public void setPrimaryPostalCode(String PrimaryPostalCode) {
    this.PrimaryPostalCode = PrimaryPostalCode;
  }

  public void setRank(int Rank) {
    this.Rank = Rank;
  }

  public void setRegion(Region Region) {
    this.Region = Region;
  }

  /**
   * The same sharing as in setDataSets applies to this list.
   */
  public void setSupplementalAdminAreas(List<SupplementalAdminAreasBean> SupplementalAdminAreas) {
    this.SupplementalAdminAreas = SupplementalAdminAreas;
  }

  public void setTimeZone(TimeZoneBean TimeZone) {
    this.TimeZone = TimeZone;
  }

  public void setType(String Type) {
    this.Type = Type;
  }

  public void setVersion(int Version) {
    this.Version = Version;
  }

  /**
   * Region and Country have the same three fields yet are separate types, so one cannot stand in
   * for the other.
   */
  public static class Region {

    private String ID;
    private String LocalizedName;
    private String EnglishName;

    public String getEnglishName() {
      return EnglishName;
    }

    public String getID() {
      return ID;
    }

    public String getLocalizedName() {
      return LocalizedName;
    }

    public void setEnglishName(String EnglishName) {
      this.EnglishName = EnglishName;
    }

    public void setID(String ID) {
      this.ID = ID;
    }

    public void setLocalizedName(String LocalizedName) {
      this.LocalizedName = LocalizedName;
    }
  }

  /**
   * Carries its own CountryID as a string; nothing links it to the ID of the sibling Country
   * object, so the two can disagree if set separately.
   */
  public static class AdministrativeAreaBean {

    private String ID;
    private String LocalizedName;
    private String EnglishName;
    /**
     * An int that defaults to 0, the same name SupplementalAdminAreasBean uses for its entries.
     */
    private int Level;
    private String LocalizedType;
    private String EnglishType;
    private String CountryID;

    public String getCountryID() {
      return CountryID;
    }

    public String getEnglishName() {
      return EnglishName;
    }

    public String getEnglishType() {
      return EnglishType;
    }

    public String getID() {
      return ID;
    }

    public int getLevel() {
      return Level;
    }

    public String getLocalizedName() {
      return LocalizedName;
    }

    public String getLocalizedType() {
      return LocalizedType;
    }

    public void setCountryID(String CountryID) {
      this.CountryID = CountryID;
    }

    public void setEnglishName(String EnglishName) {
      this.EnglishName = EnglishName;
    }

    public void setEnglishType(String EnglishType) {
      this.EnglishType = EnglishType;
    }

    public void setID(String ID) {
      this.ID = ID;
    }

    public void setLevel(int Level) {
      this.Level = Level;
    }

    public void setLocalizedName(String LocalizedName) {
      this.LocalizedName = LocalizedName;
    }

    public void setLocalizedType(String LocalizedType) {
      this.LocalizedType = LocalizedType;
    }
  }

  /**
   * GmtOffset is a double, so non-whole offsets are kept; IsDaylightSaving defaults to false.
   */
  public static class TimeZoneBean {

    private String Code;
    private String Name;
    private double GmtOffset;
    private boolean IsDaylightSaving;
    /**
     * Typed as Object, so any value or null can be stored; a reader must check the runtime type
     * before using it.
     */
    private Object NextOffsetChange;

    public String getCode() {
      return Code;
    }

    public double getGmtOffset() {
      return GmtOffset;
    }

    public String getName() {
      return Name;
    }

    public Object getNextOffsetChange() {
      return NextOffsetChange;
    }

    public boolean isIsDaylightSaving() {
      return IsDaylightSaving;
    }

    public void setCode(String Code) {
      this.Code = Code;
    }

    public void setGmtOffset(double GmtOffset) {
      this.GmtOffset = GmtOffset;
    }

    public void setIsDaylightSaving(boolean IsDaylightSaving) {
      this.IsDaylightSaving = IsDaylightSaving;
    }

    public void setName(String Name) {
      this.Name = Name;
    }

    public void setNextOffsetChange(Object NextOffsetChange) {
      this.NextOffsetChange = NextOffsetChange;
    }
  }

  /**
   * Latitude and Longitude are plain doubles with no range check; both read 0.0 until set, which
   * cannot be told apart from a real zero.
   */
  public static class GeoPositionBean {

    private double Latitude;
    private double Longitude;
    private ElevationBean Elevation;

    public ElevationBean getElevation() {
      return Elevation;
    }

    public double getLatitude() {
      return Latitude;
    }

    public double getLongitude() {
      return Longitude;
    }

    public void setElevation(ElevationBean Elevation) {
      this.Elevation = Elevation;
    }

    public void setLatitude(double Latitude) {
      this.Latitude = Latitude;
    }

    public void setLongitude(double Longitude) {
      this.Longitude = Longitude;
    }

    /**
     * Holds two independent measurements; nothing converts between Imperial and Metric, so either
     * may be null or out of step with the other.
     */
    public static class ElevationBean {

      private ImperialBean Imperial;
      private MetricBean Metric;

      public ImperialBean getImperial() {
        return Imperial;
      }

      public MetricBean getMetric() {
        return Metric;
      }

      public void setImperial(ImperialBean Imperial) {
        this.Imperial = Imperial;
      }

      public void setMetric(MetricBean Metric) {
        this.Metric = Metric;
      }

      /**
       * Value is a double, with the unit kept as a separate string and an int code; nothing here
       * checks that the three match.
       */
      public static class ImperialBean {

        private double Value;
        private String Unit;
        private int UnitType;

        public String getUnit() {
          return Unit;
        }

        public int getUnitType() {
          return UnitType;
        }

        public double getValue() {
          return Value;
        }

        public void setUnit(String Unit) {
          this.Unit = Unit;
        }

        public void setUnitType(int UnitType) {
          this.UnitType = UnitType;
        }

        public void setValue(double Value) {
          this.Value = Value;
        }
      }

      /**
       * Same layout as ImperialBean but a separate type, so the two cannot be swapped.
       */
      public static class MetricBean {

        private double Value;
        private String Unit;
        private int UnitType;

        public String getUnit() {
          return Unit;
        }

        public int getUnitType() {
          return UnitType;
        }

        public double getValue() {
          return Value;
        }

        public void setUnit(String Unit) {
          this.Unit = Unit;
        }

        public void setUnitType(int UnitType) {
          this.UnitType = UnitType;
        }

        public void setValue(double Value) {
          this.Value = Value;
        }
      }
    }

  }

  /**
   * Refers to another city only by Key and names; it holds no CityListGeo, so no nested city data
   * is reachable from here.
   */
  public static class ParentCityBean {

    private String Key;
    private String LocalizedName;
    private String EnglishName;

    public String getEnglishName() {
      return EnglishName;
    }

    public String getKey() {
      return Key;
    }

    public String getLocalizedName() {
      return LocalizedName;
    }

    public void setEnglishName(String EnglishName) {
      this.EnglishName = EnglishName;
    }

    public void setKey(String Key) {
      this.Key = Key;
    }

    public void setLocalizedName(String LocalizedName) {
      this.LocalizedName = LocalizedName;
    }
  }

  /**
   * One entry of SupplementalAdminAreas; Level is an int defaulting to 0.
   */
  public static class SupplementalAdminAreasBean {

    private int Level;
    private String LocalizedName;
    private String EnglishName;

    public String getEnglishName() {
      return EnglishName;
    }

    public int getLevel() {
      return Level;
    }

    public String getLocalizedName() {
      return LocalizedName;
    }

    public void setEnglishName(String EnglishName) {
      this.EnglishName = EnglishName;
    }

    public void setLevel(int Level) {
      this.Level = Level;
    }

    public void setLocalizedName(String LocalizedName) {
      this.LocalizedName = LocalizedName;
    }
  }

  /**
   * Separate from CityList.Country in the same package, which has no EnglishName; the two cannot
   * be assigned to each other, so converting needs field-by-field copying.
   */
  public static class Country {

    private String ID;
    private String LocalizedName;
    private String EnglishName;

    public String getEnglishName() {
      return EnglishName;
    }

    public String getID() {
      return ID;
    }

    public String getLocalizedName() {
      return LocalizedName;
    }

    public void setEnglishName(String EnglishName) {
      this.EnglishName = EnglishName;
    }

    public void setID(String ID) {
      this.ID = ID;
    }

    public void setLocalizedName(String LocalizedName) {
      this.LocalizedName = LocalizedName;
    }
  }
}
