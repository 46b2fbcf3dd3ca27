/*
 * Parcelable record of a store, held as nine strings, so stores can pass between screens in an
 * Intent or Bundle. writeToParcel writes the fields and CREATOR reads them back in the same fixed
 * order. The two lists must stay in step: a parcel holds no field names, so a swapped pair would
 * land in the wrong fields without any error.
 */
package com.briteto.lineselector.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store of the store locator. The server gives distance (search by position) or dist (search by
 * zip code), in miles.
 */
public class Store implements Parcelable {

	/**
	 * Coordinates and distances are kept as strings; any arithmetic on them needs parsing first.
	 */
	private String dealer_name, address1, city, state, phone, lat, lng, distance, dist;

	public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
		@Override
		public Store createFromParcel(Parcel in) {
			Store store = new Store();
			store.dealer_name = in.readString();
			store.address1 = in.readString();
			store.city = in.readString();
			store.state = in.readString();
			store.phone = in.readString();
			store.lat = in.readString();
			store.lng = in.readString();
			store.distance = in.readString();
			store.dist = in.readString();
			return store;
		}

		@Override
		public Store[] newArray(int size) {
			return new Store[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(dealer_name);
		out.writeString(address1);
		out.writeString(city);
		out.writeString(state);
		out.writeString(phone);
		out.writeString(lat);
		out.writeString(lng);
		out.writeString(distance);
		out.writeString(dist);
	}

	public String getDealer_name() {
		return dealer_name;
	}

	public String getAddress1() {
		return address1;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getPhone() {
		return phone;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getDistance() {
		return distance;
	}

	public String getDist() {
		return dist;
	}
}
