/*
 * Lists locations on the location search screen and reacts to picks from that list. When the view
 * is created, it reads the search type from the arguments, fills the list with recent locations
 * for to and from searches, and shows the saved home and frequent addresses from
 * SqlPersistentStore. For the home and frequent types, it switches straight to a one-entry view of
 * that saved address. The update methods swap the list's adapter among HomeFrequentAdapter,
 * PlaceAdapter and Place3rdAdapter, and onItemClick posts a different event type to the bus
 * depending on which adapter is current. The edit and remove actions set currentView, isHomeClick
 * and isRemove.
 */
package com.mivitra.taxi.client.feature.location;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.mivitra.mapprovider.model.BookingLocation;
import com.mivitra.mapprovider.model.Place3rdLocation;
import com.mivitra.mapprovider.model.PlaceAutocomplete;
import com.mivitra.mapprovider.model.PlaceDetailResponse;
import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.app.PsgFragment;
import com.mivitra.taxi.client.core.app.event.RequestEvent;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.util.Messages;
import com.mivitra.taxi.client.core.util.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchLocationFragment extends PsgFragment {

	/**
	 * These are the values of currentView: the default list, editing home, or editing frequent.
	 */
	static final int VIEW_MODE_DEFAULT = 0;
	static final int VIEW_MODE_HOME = 1;
	static final int VIEW_MODE_FREQUENT = 2;

	@BindView(R.id.lvLocation)
	ListView mListViewLocation;
	@BindView(R.id.llHomeAddress)
	LinearLayout llHomeAddress;

	@BindView(R.id.tvHistory)
	TextView tvHistory;

	@BindView(R.id.btn_remove_address)
	Button btnRemoveAddress;

	@BindView(R.id.tvAddressFrequentSaved)
	TextView tvAddressFrequentSaved;

	@BindView(R.id.tvAddressHomeSaved)
	TextView tvAddressHomeSaved;

	@BindView(R.id.imvHomeSaved)
	ImageView imvHomeSaved;

	@BindView(R.id.imvFrequentSaved)
	ImageView imvFrequentSaved;

	/**
	 * This is loaded on the first setAdapterHistory call and never re-read, so later calls show
	 * the same list.
	 */
	private List<BookingLocation> recentLocations;
	/**
	 * Holds the search text last passed to an update method; updateViewHistory calls from this
	 * class pass null and clear it.
	 */
	public String keySearch;

	public int currentView = VIEW_MODE_DEFAULT;
	/**
	 * Set to true by home edit mode and false by frequent edit mode; onRemoveAddressClick uses it
	 * to pick which address to remove when searchType is not home.
	 */
	public boolean isHomeClick;
	public boolean isRemove;
	SearchLocationActivity.SearchType searchType;
	BookingLocation home, frequent;

	@Override
	protected int getLayoutId() {
		return R.layout.search_location_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		searchType = (SearchLocationActivity.SearchType) getArguments().getSerializable("searchType");

		// Only to and from searches get the history list; home and frequent searches fill the list
		// through the show methods below.
		if (searchType == SearchLocationActivity.SearchType.to || searchType == SearchLocationActivity.SearchType.from) {
			setAdapterHistory();
		}
		FragmentActivity act = getActivity();
		home = SqlPersistentStore.getInstance(act).getHome();
		frequent = SqlPersistentStore.getInstance(act).getFrequent();

		// A null result means nothing is saved, so the edit icon is hidden and the text keeps its
		// layout value.
		if (home != null) {
			tvAddressHomeSaved.setText(home.getAddress());
			imvHomeSaved.setVisibility(View.VISIBLE);
		} else {
			imvHomeSaved.setVisibility(View.GONE);
		}
		if (frequent != null) {
			tvAddressFrequentSaved.setText(frequent.getAddress());
			imvFrequentSaved.setVisibility(View.VISIBLE);
		} else {
			imvFrequentSaved.setVisibility(View.GONE);
		}

		if (searchType == SearchLocationActivity.SearchType.home) {
			showHomeAddress();
		} else if (searchType == SearchLocationActivity.SearchType.frequent) {
			showFrequentAddress();
		}
	}


	void updateHomeAddress(String homeAddress) {
		// Clearing the text to "" matters: onAddressHomeClick takes its add-address branch when
		// this text is empty.
		if (homeAddress == null) {
			tvAddressHomeSaved.setText("");
			imvHomeSaved.setVisibility(View.GONE);
		} else {
			tvAddressHomeSaved.setText(homeAddress);
			imvHomeSaved.setVisibility(View.VISIBLE);
		}

	}

	void updateFrequentAddress(String frequentAddress) {
		if (frequentAddress == null) {
			tvAddressFrequentSaved.setText("");
			imvFrequentSaved.setVisibility(View.GONE);

		} else {
			tvAddressFrequentSaved.setText(frequentAddress);
			imvFrequentSaved.setVisibility(View.VISIBLE);
		}
	}

	public void setAdapterHistory() {
		FragmentActivity activity = getActivity();
		if (recentLocations == null) {
			recentLocations = SqlPersistentStore.getInstance(activity).getRecentLocation();
		}
		// With no history, an empty HomeFrequentAdapter replaces any earlier adapter, so the list
		// shows nothing.
		if (recentLocations == null || recentLocations.isEmpty()) {
            HomeFrequentAdapter homeFrequentAdapter = new HomeFrequentAdapter(activity);
            mListViewLocation.setAdapter(homeFrequentAdapter);
            homeFrequentAdapter.notifyDataSetChanged();
		} else {
			updateViewHistory(recentLocations, null);
		}
	}

	private void showFrequentAddress() {
		// With no saved frequent address, the list and the remove button are left as they were;
		// the header views are hidden either way.
		if (frequent != null) {
			btnRemoveAddress.setVisibility(View.VISIBLE);
			List<BookingLocation> list = new ArrayList<>();
			list.add(frequent);
			updateViewHistory(list, null);
		}
		llHomeAddress.setVisibility(View.GONE);
		tvHistory.setVisibility(View.GONE);
	}

	private void showHomeAddress() {
		// This mirrors showFrequentAddress: one saved entry is listed, and nothing changes in the
		// list if no home address is stored.
		if (home != null) {
			List<BookingLocation> list = new ArrayList<>();
			list.add(home);
			updateViewHistory(list, null);
			btnRemoveAddress.setVisibility(View.VISIBLE);
		}
		llHomeAddress.setVisibility(View.GONE);
		tvHistory.setVisibility(View.GONE);
	}


	@OnClick(R.id.imvHomeSaved)
	void onEditHomeAddress() {
		// The mode and the hint are set before the list is refreshed, so onRemoveAddressClick then
		// targets the home address.
		enterHomeEditMode();
		// Read again: the address may have been saved or removed on this screen since the view was created.
		home = SqlPersistentStore.getInstance(getActivity()).getHome();
		showHomeAddress();
	}

	@OnClick(R.id.imvFrequentSaved)
	void onEditFrequentAddress() {
		enterFrequentEditMode();
		// The address is read again from the store because it may have changed since
		// onViewCreated.
		frequent = SqlPersistentStore.getInstance(getActivity()).getFrequent();
		showFrequentAddress();

	}

	/**
	 * This casts the host activity to SearchLocationActivity, so the fragment must be hosted by
	 * that activity.
	 */
	private void enterHomeEditMode() {
		currentView = VIEW_MODE_HOME;
		isHomeClick = true;
		((SearchLocationActivity) getActivity()).edtSearch.setHint(getString(R.string.hint_add_address));

	}

	private void enterFrequentEditMode() {
		currentView = VIEW_MODE_FREQUENT;
		isHomeClick = false;
		((SearchLocationActivity) getActivity()).edtSearch.setHint(getString(R.string.hint_add_address));
	}

	@OnClick(R.id.tvAddressHomeSaved)
	void onAddressHomeClick() {
		try {
			// Non-empty text means an address is saved, so the stored location is re-read and
			// posted as the pick. Empty text opens add mode with an empty list.
			if (!TextUtils.isEmpty(tvAddressHomeSaved.getText())) {
				BookingLocation home = SqlPersistentStore.getInstance(getActivity()).getHome();
				bus.post(home);
			} else {
				llHomeAddress.setVisibility(View.GONE);
				tvHistory.setVisibility(View.GONE);
				HomeFrequentAdapter adapter = new HomeFrequentAdapter(getActivity());
				mListViewLocation.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				enterHomeEditMode();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@OnClick(R.id.tvAddressFrequentSaved)
	void onAddressFrequentClick() {
		try {
			if (!TextUtils.isEmpty(tvAddressFrequentSaved.getText())) {

				BookingLocation frequent = SqlPersistentStore.getInstance(getActivity()).getFrequent();
				bus.post(frequent);
			} else {
				llHomeAddress.setVisibility(View.GONE);
				tvHistory.setVisibility(View.GONE);
				HomeFrequentAdapter adapter = new HomeFrequentAdapter(getActivity());
				mListViewLocation.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				enterFrequentEditMode();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}


	@OnClick(R.id.btn_remove_address)
	void onRemoveAddressClick() {

		FragmentActivity act = getActivity();
		// The progress indicator is shown before the request is built.
		Messages.showProgress(act);

		JSONObject data;
		// The home address is removed when the screen was opened for home or the last edit mode
		// was home; otherwise it is the frequent address. The first argument is 0 for home and 1
		// for frequent, and the coordinates are elements 0 and 1 of getGeo. This requires a saved
		// address of that kind in the store.
		if (searchType == SearchLocationActivity.SearchType.home || isHomeClick) {
			BookingLocation home = SqlPersistentStore.getInstance(act).getHome();

			data = ServiceUtils.getJSONUpdateHomeAddress(0, home.getAddress(), home.getZipCode(),
					"", home.getCity(),true, home.getGeo()[0], home.getGeo()[1]);
		} else {
			BookingLocation frequent = SqlPersistentStore.getInstance(act).getFrequent();
			data = ServiceUtils.getJSONUpdateHomeAddress(1, frequent.getAddress(), frequent.getZipCode(),
					"", frequent.getCity(),true, frequent.getGeo()[0], frequent.getGeo()[1]);

		}
		// This marks the editProfileAddressPax request sent next as a removal.
		isRemove = true;
		sendRequest(new RequestEvent(data, "editProfileAddressPax"));

	}

	@OnItemClick(R.id.lvLocation)
	public void onItemClick(int position) {

		// The event type follows the current adapter. HomeFrequentAdapter posts the
		// BookingLocation itself. Place3rdAdapter posts the location tagged "3rd" inside a
		// PlaceDetailResponse. PlaceAdapter posts the PlaceAutocomplete. Any other adapter is
		// ignored.
		Adapter adapter = mListViewLocation.getAdapter();
		if (adapter instanceof HomeFrequentAdapter) {
			BookingLocation bookingLocation = ((BookingLocation) adapter.getItem(position));
			bus.post(bookingLocation);
		} else if (adapter instanceof Place3rdAdapter) {
			BookingLocation bookingLocation = ((Place3rdLocation) adapter.getItem(position)).getLocation();
			bookingLocation.setFrom("3rd");
			PlaceDetailResponse placeDetailResponse = new PlaceDetailResponse();
			placeDetailResponse.setSearchDetail(bookingLocation);
			bus.post(placeDetailResponse);

		} else if (adapter instanceof PlaceAdapter) {
			PlaceAutocomplete place = ((PlaceAutocomplete) adapter
					.getItem(position));
			bus.post(place);
		}

	}

	public void updateViewPlace(List<PlaceAutocomplete> list, String keySearch) {
		this.keySearch = keySearch;
		// Each call builds a new adapter that replaces the previous one; the list title then names
		// the results' source.
		PlaceAdapter placeAdapter = new PlaceAdapter(getActivity());
		placeAdapter.addAll(list);
		mListViewLocation.setAdapter(placeAdapter);
		placeAdapter.notifyDataSetChanged();
		tvHistory.setText(R.string.gg_location);

	}

	public void updateViewPlace3rd(List<Place3rdLocation> list, String keySearch) {
		this.keySearch = keySearch;
		Place3rdAdapter placeAdapter = new Place3rdAdapter(getActivity());
		placeAdapter.addAll(list);
		mListViewLocation.setAdapter(placeAdapter);
		placeAdapter.notifyDataSetChanged();
		tvHistory.setText(R.string.third_party_location);

	}

	/**
	 * The title text is not changed here, so a title set by an earlier place search stays.
	 */
	public void updateViewHistory(List<BookingLocation> list, String keySearch) {
		this.keySearch = keySearch;
        HomeFrequentAdapter placeAdapter = new HomeFrequentAdapter(getActivity());
        placeAdapter.addAll(list);
        mListViewLocation.setAdapter(placeAdapter);
        placeAdapter.notifyDataSetChanged();
	}

}
