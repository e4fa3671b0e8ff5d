/*
 * Builds four lists of nearby places: scenic spots, restaurants, hotels and shopping. Each list
 * comes from asking DataLoader for one asset file as a CommonListModelWithSuggestion and keeping
 * that model's entry list. getPlaceSet does all four loads again on every call. After that, the
 * lists are reached only through the getters.
 */
package com.baidu.travel.walkthrough.io.model;

import android.content.Context;

import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithSuggestion.CommonListEntryWithSuggestion;

import java.util.List;

public class NearbyPlaceSet {

	private List<CommonListEntryWithSuggestion> mScenePlaces;
	private List<CommonListEntryWithSuggestion> mRestaurantPlaces;
	private List<CommonListEntryWithSuggestion> mHotelPlaces;
	private List<CommonListEntryWithSuggestion> mShoppingPlaces;

	/**
	 * getList is called on each loaded model directly, so each one must be non-null. The stored
	 * lists are the models' own lists, not copies.
	 */
	public static NearbyPlaceSet getPlaceSet(Context context) {
		NearbyPlaceSet placeSet = new NearbyPlaceSet();
		CommonListModelWithSuggestion scenePlaces = DataLoader.loadModelAs(
				"00005ScenePotJson.txt", context.getAssets(), CommonListModelWithSuggestion.class);
		CommonListModelWithSuggestion hotelPlaces = DataLoader.loadModelAs("00005HotelJson.txt",
				context.getAssets(), CommonListModelWithSuggestion.class);
		CommonListModelWithSuggestion restaurantPlaces = DataLoader.loadModelAs(
				"00005RestaurantJson.txt", context.getAssets(), CommonListModelWithSuggestion.class);
		CommonListModelWithSuggestion shoppingPlaces = DataLoader.loadModelAs(
				"00005ShoppingJson.txt", context.getAssets(), CommonListModelWithSuggestion.class);

		placeSet.mScenePlaces = scenePlaces.getList();
		placeSet.mRestaurantPlaces = restaurantPlaces.getList();
		placeSet.mHotelPlaces = hotelPlaces.getList();
		placeSet.mShoppingPlaces = shoppingPlaces.getList();

		return placeSet;
	}

	public List<CommonListEntryWithSuggestion> getHotelPlaces() {
		return mHotelPlaces;
	}

	public List<CommonListEntryWithSuggestion> getRestaurantPlaces() {
		return mRestaurantPlaces;
	}

	public List<CommonListEntryWithSuggestion> getScenePlaces() {
		return mScenePlaces;
	}

	public List<CommonListEntryWithSuggestion> getShoppingPlaces() {
		return mShoppingPlaces;
	}
}
