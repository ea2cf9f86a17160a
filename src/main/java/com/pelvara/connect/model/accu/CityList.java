/*
 * Plain data holder for a city entry with key, type, rank, version, localized name and nested
 * country and administrative area records. Nothing is validated: strings and nested objects stay
 * null and ints stay 0 until their setters run.
 */
package com.pelvara.connect.model.accu;

public class CityList {


	private int Version;
	private String Key;
	private String Type;
	private int Rank;
	private String LocalizedName;
	/**
	 * Country and AdministrativeArea share their names with the nested types; in type position the
	 * name means the class, while in an expression such as Country.getID() inside this class it
	 * resolves to the field.
	 */
	private Country Country;
	private AdministrativeArea AdministrativeArea;

	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		this.Version = version;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		this.Key = key;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		this.Type = type;
	}

	public int getRank() {
		return Rank;
	}

	public void setRank(int rank) {
		this.Rank = rank;
	}

	public String getLocalizedName() {
		return LocalizedName;
	}

	public void setLocalizedName(String localizedName) {
		this.LocalizedName = localizedName;
	}

	public Country getCountry() {
		return Country;
	}

	/**
	 * The parameter hides the field, so the this prefix is required; without it the parameter
	 * would be assigned to itself.
	 */
	public void setCountry(Country Country) {
		this.Country = Country;
	}

	public AdministrativeArea getAdministrativeArea() {
		return AdministrativeArea;
	}

	public void setAdministrativeArea(AdministrativeArea AdministrativeArea) {
		this.AdministrativeArea = AdministrativeArea;
	}

	public static class Country {
		private String LocalizedName;
		private String ID;

		public String getLocalizedName() {
			return LocalizedName;
		}

		public void setLocalizedName(String LocalizedName) {
			this.LocalizedName = LocalizedName;
		}

		public String getID() {
			return ID;
		}

		public void setID(String ID) {
			this.ID = ID;
		}

	}

	public static class AdministrativeArea {
		private String LocalizedName;
		private String ID;

		public String getLocalizedName() {
			return LocalizedName;
		}

		public void setLocalizedName(String LocalizedName) {
			this.LocalizedName = LocalizedName;
		}

		public String getID() {
			return ID;
		}

		public void setID(String ID) {
			this.ID = ID;
		}

	}
}
