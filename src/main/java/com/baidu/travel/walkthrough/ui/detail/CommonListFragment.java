/*
 * Shows one asset data source as a list. onCreate loads the source's data type and model, swaps in
 * a list cell that renders that type, and starts a launch timer that onResume logs.
 * onActivityCreated lets the cell configure the ListView and then attaches a CommonListAdapter,
 * which reads listModel and listHelper back from this fragment; onStart attaches one if that step
 * was skipped. A click on a data row posts the row's source and id on the event bus.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.model.AbsBaseListModel;
import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithSuggestion.CommonListEntryWithSuggestion;
import com.baidu.travel.walkthrough.io.model.CommonListModel;
import com.baidu.travel.walkthrough.io.model.QuestionModel;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.list.AttachListCell;
import com.baidu.travel.walkthrough.ui.list.BaseListCell;
import com.baidu.travel.walkthrough.ui.list.BlankListCell;
import com.baidu.travel.walkthrough.ui.list.ListCell;
import com.baidu.travel.walkthrough.ui.list.NoteListCell;
import com.baidu.travel.walkthrough.ui.list.QuestionListCell;
import com.baidu.travel.walkthrough.ui.list.RouteListCell;
import com.baidu.travel.walkthrough.ui.list.SuggestionListCell;
import com.baidu.travel.walkthrough.ui.state.StringPairHolder;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.LaunchTimer;
import com.baidu.travel.walkthrough.util.ScreenUtil;

public class CommonListFragment extends ListFragment {

	/**
	 * These defaults apply when no source is given or the loaded data does not fit; onCreate
	 * replaces them before the adapter reads them.
	 */
	AbsBaseListModel<CommonListEntry> listModel = new CommonListModel();
	BaseListCell<CommonListEntry> listHelper = new BlankListCell();
	

	private DataType sourceType;

	/**
	 * factory method
	 */
	public static CommonListFragment newInstance(String datasource) {
		CommonListFragment fragment = new CommonListFragment();
		Bundle args = new Bundle();
		args.putString("datasource", datasource);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Creates the list cell that renders the given data type, or null if
	 * the type has none.
	 */
	private ListCell createRenderer(DataType type) {
		BaseListCell<?> instance = null;
		// The four suggestion types share one cell class, and the snack and specialty types share
		// another, differing only in the type passed in.
		switch (type) {
		case SCENE:
			instance = new SuggestionListCell<CommonListEntryWithSuggestion>(DataType.SCENE);
			break;
		case RESTAURANT:
			instance = new SuggestionListCell<CommonListEntryWithSuggestion>(DataType.RESTAURANT);
			break;
		case SHOPPING:
			instance = new SuggestionListCell<CommonListEntryWithSuggestion>(DataType.SHOPPING);
			break;
		case HOTEL:
			instance = new SuggestionListCell<CommonListEntryWithSuggestion>(DataType.HOTEL);
			break;

		case SNACK:
			instance = new AttachListCell(DataType.SNACK);
			break;
		case SPECIALTY:
			instance = new AttachListCell(DataType.SPECIALTY);
			break;
		case NOTE:
			instance = new NoteListCell();
			break;
		case ROUTE:
			instance = new RouteListCell();
			break;
		case QUESTION:
			instance = new QuestionListCell();
			break;
		default:
			break;
		}
		return instance;
	}

	private Object convertData(DataType type, Object data) {
		// Question data arrives as a QuestionModel and is turned into a list model, so it can go
		// through the same cast as the other types; every other type passes through unchanged.
		if (type == DataType.QUESTION) {
			return ((QuestionModel) data).convertToList();
		}

		return data;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!listHelper.isClickable()) {
			getListView().setSelector(android.R.color.transparent);
		}
		// The cell configures the list, including any header, before the adapter is set at the end
		// of this method.
		listHelper.onListAttached(getActivity(), getListView());
		listHelper.onListShow(getActivity(), getListView());
		listHelper.onListBound(getActivity(), getListView(), listModel);
		listHelper.addListHeader(getActivity(), getListView());
		if (isAdded())
			setListAdapter(new CommonListAdapter(this));

	}

	@Override
	public void onDestroyView() {
		// Undoes onListShow once the list leaves the screen.
		listHelper.onListHide(getActivity(), getListView());
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			String datasource = getArguments().getString("datasource");
			if (!TextUtils.isEmpty(datasource)) {
				sourceType = DataLoader.loadDataType(datasource, getActivity()
						.getAssets());
				Object data = DataLoader.loadModel(datasource, getActivity()
						.getAssets());
				if (data != null) {
					data = convertData(sourceType, data);
				}

				// Each key started here is the one onResume logs under, so the three branches must
				// stay paired.
				if (sourceType == DataType.SCENE) {
					LaunchTimer.markLaunchStart("scene");
				} else if (sourceType == DataType.NOTE) {
					LaunchTimer.markLaunchStart("note");
				} else if (sourceType == DataType.SNACK) {
					LaunchTimer.markLaunchStart("food");
				}
				try {
					if (data != null) {
						// Both casts sit in one try: if the model is not an AbsBaseListModel, the
						// renderer step is skipped too and the blank defaults stay.
						listModel = (AbsBaseListModel<CommonListEntry>) data;
					}
					ListCell renderer = createRenderer(sourceType);
					if (renderer != null) {
						renderer.setWidth(ScreenUtil.getScreenWidth(getActivity()));
						listHelper = (BaseListCell<CommonListEntry>) renderer;
					}
				} catch (ClassCastException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_common_list, null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Header rows shift positions, so they are subtracted first. With one header, position 3
		// maps to entry 2, and a click on the header gives a negative index, which is ignored.
		final int index = position - l.getHeaderViewsCount();
		if (index >= 0 && index < listModel.Infolist.size()) {
			BusProvider.getInstance().post(
					new StringPairHolder(listModel.getItemSource(index),
							listModel.getItemId(index)));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (sourceType == DataType.SCENE) {
			LaunchTimer.logLaunchCost("scene");
		} else if (sourceType == DataType.NOTE) {
			LaunchTimer.logLaunchCost("note");
		} else if (sourceType == DataType.SNACK) {
			LaunchTimer.logLaunchCost("food");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Covers the case where onActivityCreated ran while the fragment was not added and so left
		// the list without an adapter.
		if (isAdded() && getListAdapter() == null)
			setListAdapter(new CommonListAdapter(this));
	}
}
