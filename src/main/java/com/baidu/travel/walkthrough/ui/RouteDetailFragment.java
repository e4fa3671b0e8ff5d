/*
 * Shows a route guide as a list of day headings, each followed by film-strip rows, with a pinned
 * header that tracks the current day. onCreate loads the model from assets and flattens it into
 * rows plus parallel lists giving each row's day title and number; onActivityCreated binds the
 * adapter, and onScroll reads those lists to update the pinned header. Tapping a film-strip row
 * posts its data path and key to the bus.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.model.RouteDetailModel;
import com.baidu.travel.walkthrough.io.model.RouteDetailModel.FilmStrip;
import com.baidu.travel.walkthrough.io.model.RouteDetailModel.RouteItem;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.BackAction;
import com.baidu.travel.walkthrough.ui.state.MenuAction;
import com.baidu.travel.walkthrough.ui.state.NavigationState;
import com.baidu.travel.walkthrough.ui.state.StringPairHolder;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailFragment extends ListFragment implements
        OnScrollListener {
    /**
     * Starts as an empty model so onResume can still read Name when loading fails.
     */
    private RouteDetailModel model = new RouteDetailModel();
    private List<RouteRow> rows = new ArrayList<RouteRow>();
    private RouteDetailAdapter adapter;
    /**
     * headTitles and headDays hold one entry per row: the title and day number of the nearest head
     * row at or above it.
     */
    private List<String> headTitles = new ArrayList<String>();
    private List<String> headDays = new ArrayList<String>();
    private View pinnedHead;

    /**
     * Reuses RouteViewHolder for the pinned view, hiding its content line so only the day title
     * and number show; onScroll finds these views through the tag.
     */
    private void initPinnedHeader() {
        RouteViewHolder holder = new RouteViewHolder();
        holder.head = (TextView) pinnedHead.findViewById(R.id.head);
        holder.headDay = (TextView) pinnedHead.findViewById(R.id.head_day);
        holder.content = (TextView) pinnedHead.findViewById(R.id.content);
        holder.content.setVisibility(View.GONE);
        pinnedHead.setTag(holder);
    }

    /**
     * Flattens routes into rows: one HEAD row per route numbered from 1, then a FILESTRIP row per
     * film strip. Routes with 2 and 1 strips give HEAD 1, strip, strip, HEAD 2, strip.
     */
    private void buildRows(List<RouteItem> routes) {
        rows.clear();

        int i = 1;
        for (RouteItem route : routes) {
            RouteRow headRow = new RouteRow();
            headRow.type = RouteItemType.HEAD;
            headRow.title = route.Title;
            // Summary lines are joined with newlines into one text.
            headRow.summary = StringUtils.join(route.Summary, "\n");
            headRow.number = "" + i++;
            rows.add(headRow);
            for (FilmStrip fs : route.Filmstrips) {
                RouteRow row = new RouteRow();
                row.type = RouteItemType.FILESTRIP;
                row.picUrl = fs.PicUrl;
                row.title = fs.Title;
                row.keyId = fs.KeyID;
                row.dataPath = fs.DataPath;
                rows.add(row);
            }
        }

    }

    /**
     * Returns null instead of letting an exception escape, for example when getListView is called
     * before the content view exists.
     */
    private ListView getListViewSafely() {
        ListView list = null;
        try {
            list = getListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Carries the latest head row's title and number forward: rows HEAD 1, strip, HEAD 2 get days
     * 1, 1, 2. Every strip row follows a head row, so no entry is left null.
     */
    private void buildHeaderLists() {
        headTitles = new ArrayList<String>(rows.size());
        headDays = new ArrayList<String>(rows.size());
        String title = null;
        String day = null;
        for (RouteRow row : rows) {
            if (row.type == RouteItemType.HEAD) {
                title = row.title;
                day = row.number;
            }
            headTitles.add(title);
            headDays.add(day);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is given the same rows list onCreate filled.
        adapter = new RouteDetailAdapter(this, rows);
        setListAdapter(adapter);
        if (getListViewSafely() != null) {
            // A transparent selector removes the tap highlight on rows.
            getListViewSafely().setSelector(android.R.color.transparent);
            getListViewSafely().setOnScrollListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows and header lists are built only when a non-empty datasource loads into a model with
        // routes; otherwise the list stays empty.
        if (getArguments() != null) {
            String datasource = getArguments().getString(
                    "datasource");
            if (!TextUtils.isEmpty(datasource)) {
                RouteDetailModel routeDetail = DataLoader
                        .loadModelAs(datasource, getActivity().getAssets(),
                                RouteDetailModel.class);
                if (routeDetail != null) {
                    this.model = routeDetail;
                    if (model != null && model.Routes != null) {
                        buildRows(model.Routes);
                        buildHeaderLists();
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_detail_list,
                null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Only film-strip rows navigate. The position indexes rows directly, and the posted pair
        // is taken from the row held by the view's holder.
        if (rows.get(position).type == RouteItemType.FILESTRIP) {
            RouteViewHolder holder = (RouteViewHolder) v.getTag();
            if (holder != null) {
                BusProvider.getInstance().post(
                        new StringPairHolder(holder.row.dataPath,
                                holder.row.keyId));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The route's Name becomes the navigation title each time the page resumes.
        BusProvider.getInstance().post(
                new NavigationState(model.Name, BackAction.LIST_BACK,
                        MenuAction.NONE));
        AnalyticsHelper.onEvent(getActivity(),
                "page_view", "\u8def\u7ebf\u8be6\u60c5\u9875PV");
    }

    /**
     * Points the pinned header at the day of the first visible row. It is hidden while the list
     * sits fully at the top, so the real first head row shows, and when the next row starts a new
     * day and the first child's bottom has risen to the header's height, so the incoming head row
     * takes over. Exceptions are caught and logged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        try {
            if (pinnedHead != null) {
                RouteViewHolder holder = (RouteViewHolder) pinnedHead.getTag();
                // Positions beyond the row lists are skipped.
                if (holder != null && firstVisibleItem < headTitles.size()) {
                    // update pinned header content
                    holder.head.setText(headTitles.get(firstVisibleItem));
                    holder.headDay.setText(String.format(
                            getString(R.string.route_day_index),
                            headDays.get(firstVisibleItem)));
                    if (firstVisibleItem == 0
                            && getListViewSafely() != null
                            && getListViewSafely().getChildCount() > 0
                            && getListViewSafely().getChildAt(firstVisibleItem)
                                    .getTop() >= 0) {
                        pinnedHead.setVisibility(View.INVISIBLE);
                    } else {
                        pinnedHead.setVisibility(View.VISIBLE);
                    }
                    if (pinnedHead.getVisibility() == View.VISIBLE
                            && firstVisibleItem + 1 < headTitles.size()) {
                        // For rows with days 1, 1, 2, this hand-off check runs only when row 1 is
                        // the first visible row.
                        if (!headDays.get(firstVisibleItem).equals(
                                headDays.get(firstVisibleItem + 1))
                                && getListViewSafely() != null
                                && getListViewSafely().getChildCount() > 0) {
                            if (getListViewSafely().getChildAt(0).getBottom() <= pinnedHead
                                    .getHeight()) {
                                pinnedHead.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * The pinned view is found and tagged here, before scrolling reaches onScroll.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pinnedHead = view.findViewById(R.id.pinned_head);
        initPinnedHeader();
    }

    /**
     * onCreate reads the "datasource" key set here.
     */
    public static RouteDetailFragment newInstance(String dataSource) {
        RouteDetailFragment fragment = new RouteDetailFragment();
        Bundle args = new Bundle();
        args.putString("datasource", dataSource);
        fragment.setArguments(args);
        return fragment;
    }
}
