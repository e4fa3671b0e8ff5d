/*
 * Shows saved favorites in a list, filtered by one of five categories picked from a dropdown under
 * the title, with an edit mode toggled from the title bar. A FavoritesStore supplies the items,
 * and refreshList copies the items of the current filterType into the favorites list that was
 * handed to FavoritesAdapter, then toggles the edit button and the empty image. onCreate must
 * build the store, list and adapter before onCreateView wires the views, and onResume reloads
 * through selectFilter. Touches on the title bar, list, edit button or empty image close the
 * dropdown without consuming the event, and pausing or hiding the fragment turns edit mode off.
 */
package com.baidu.travel.walkthrough.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.TitleBarBackEvent;
import com.baidu.travel.walkthrough.util.AnalyticsHelper;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.LaunchTimer;

import java.util.LinkedList;

public class FavoritesFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    private View rootView;
    private View backView;
    private TextView titleText;
    private Button editButton;
    private View titleBar;
    private View dropdownView;
    private TextView allFilter;
    private TextView scenesFilter;
    private TextView hotelsFilter;
    private TextView restaurantsFilter;
    private TextView marketsFilter;
    /**
     * Category index from 0 to 4, where 0 is the "all" entry. It is kept across pauses, so
     * onResume reloads the same category.
     */
    private int filterType = 0;

    private FavoritesStore store;
    private ListView favoritesList;
    /**
     * A single instance created in onCreate and refilled in place by refreshList; onItemClick
     * indexes into it by row id.
     */
    LinkedList<FavoriteItem> favorites;
    private FavoritesAdapter adapter;
    private View emptyView;
    LayoutInflater inflater;
    private String editLabel;
    private String finishLabel;

    /**
     * Returns null until onCreateView has inflated rootView. The callers there dereference the
     * result directly, so each looked-up id must exist in the favorites layout.
     */
    private View findChild(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /**
     * Clears favorites even when the store returns null or an empty list, so a category with no
     * items shows the empty image and hides the edit button instead of leaving stale rows.
     * notifyDataSetChanged runs last so the list redraws from the new contents.
     */
    private void refreshList() {
        LinkedList<FavoriteItem> favoritesOfType = store.getFavoritesByType(filterType);
        favorites.clear();
        if (favoritesOfType != null && favoritesOfType.size() > 0) {
            favorites.addAll(favoritesOfType);
            editButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            editButton.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The title's selected state doubles as the open flag that onClick reads to toggle the
     * dropdown; INVISIBLE keeps the dropdown's layout space.
     */
    private void setDropdownOpen(boolean open) {
        // Update title selected status.
        titleText.setSelected(open);
        // Show/hide layout of dropdown list.
        dropdownView.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each case closes the dropdown, copies the chosen entry's label into the title, stores the
     * type and reloads. A type outside 0 to 4 does nothing, leaving filterType and the list
     * unchanged.
     */
    private void selectFilter(int type) {
        switch (type) {
            case 0:
                setDropdownOpen(false);
                titleText.setText(allFilter.getText());
                filterType = 0;
                refreshList();
                break;
            case 1:
                titleText.setText(scenesFilter.getText());
                setDropdownOpen(false);
                filterType = 1;
                refreshList();
                break;
            case 2:
                titleText.setText(hotelsFilter.getText());
                setDropdownOpen(false);
                filterType = 2;
                refreshList();
                break;
            case 3:
                titleText.setText(restaurantsFilter.getText());
                setDropdownOpen(false);
                filterType = 3;
                refreshList();
                break;
            case 4:
                titleText.setText(marketsFilter.getText());
                setDropdownOpen(false);
                filterType = 4;
                refreshList();
                break;
        }
    }

    /**
     * Logs an analytics event, deletes the item from the store and reloads the current category;
     * removing a category's last item therefore switches to the empty image.
     */
    public void removeFavorite(FavoriteItem item) {
        AnalyticsHelper.onEvent(getActivity(), "favorites", "删除收藏数");
        store.removeFavorite(item);
        refreshList();
    }

    /**
     * Dispatches by view id. Back posts a TitleBarBackEvent on the bus. The title toggles the
     * dropdown. Edit flips the adapter's edit mode and sets the label from the new mode. Each
     * dropdown entry logs a filter event before selecting its index.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorites_btn_back:
                BusProvider.getInstance().post(new TitleBarBackEvent());
                break;
            case R.id.favorites_text_title:
                // Toggle the open/close state of dropdown view.
                setDropdownOpen(!titleText.isSelected());
                break;
            case R.id.favorites_btn_edit:
                adapter.setEditMode(!adapter.isEditMode());
                editButton.setText(adapter.isEditMode() ? finishLabel : editLabel);
                break;
            case R.id.favorites_text_dropdown_all:
                AnalyticsHelper.onEvent(getActivity(), "favorites", "筛选次数");
                selectFilter(0);
                break;
            case R.id.favorites_text_dropdown_scenes:
                AnalyticsHelper.onEvent(getActivity(), "favorites", "筛选次数");
                selectFilter(1);
                break;
            case R.id.favorites_text_dropdown_hotels:
                AnalyticsHelper.onEvent(getActivity(), "favorites", "筛选次数");
                selectFilter(2);
                break;
            case R.id.favorites_text_dropdown_restaurants:
                AnalyticsHelper.onEvent(getActivity(), "favorites", "筛选次数");
                selectFilter(3);
                break;
            case R.id.favorites_text_dropdown_markets:
                AnalyticsHelper.onEvent(getActivity(), "favorites", "筛选次数");
                selectFilter(4);
                break;
        }
    }

    /**
     * Creates the store, the backing list and the adapter before any view exists, since
     * onCreateView and refreshList use all three. It also starts the launch timer that onResume
     * logs.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.store = new FavoritesStore(getActivity());
        this.favorites = new LinkedList<FavoriteItem>();
        this.adapter = new FavoritesAdapter(this);

        LaunchTimer.markLaunchStart("favorite");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with a null parent, so the root's layout params are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.favorites, null);

        backView = findChild(R.id.favorites_btn_back);
        backView.setOnClickListener(this);

        titleBar = findChild(R.id.favorites_layout_titlebar);
        // The touch listeners set from here on exist only so that a touch anywhere else closes the
        // dropdown (see onTouch).
        titleBar.setOnTouchListener(this);

        titleText = (TextView) findChild(R.id.favorites_text_title);
        titleText.setOnClickListener(this);

        editButton = (Button) findChild(R.id.favorites_btn_edit);
        editButton.setOnClickListener(this);
        editButton.setOnTouchListener(this);

        emptyView = findChild(R.id.favorites_img_empty);
        emptyView.setOnTouchListener(this);

        dropdownView = findChild(R.id.favorites_layout_dropdown);
        // Dropdown list is close at beginning.
        dropdownView.setVisibility(View.INVISIBLE);
        allFilter = (TextView) findChild(R.id.favorites_text_dropdown_all);
        allFilter.setOnClickListener(this);
        hotelsFilter = (TextView) findChild(R.id.favorites_text_dropdown_hotels);
        hotelsFilter.setOnClickListener(this);
        marketsFilter = (TextView) findChild(R.id.favorites_text_dropdown_markets);
        marketsFilter.setOnClickListener(this);
        restaurantsFilter = (TextView) findChild(R.id.favorites_text_dropdown_restaurants);
        restaurantsFilter.setOnClickListener(this);
        scenesFilter = (TextView) findChild(R.id.favorites_text_dropdown_scenes);
        scenesFilter.setOnClickListener(this);

        favoritesList = (ListView) findChild(R.id.favorites_list);
        favoritesList.setOnTouchListener(this);
        favoritesList.setAdapter(adapter);
        favoritesList.setOnItemClickListener(this);

        // Init edit button label.
        this.editLabel = getString(R.string.favorites_btn_edit);
        this.finishLabel = getString(R.string.favorites_btn_finish);

        return rootView;
    }

    /**
     * Edit mode is turned off when the fragment is hidden, as in onPause, and the label is
     * recomputed from the adapter so it matches.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            adapter.setEditMode(false);
            editButton.setText(adapter.isEditMode() ? finishLabel : editLabel);
        }
    }

    /**
     * Uses the row id as an index into favorites and ignores ids outside 0 to size-1. The detail
     * screen gets the item's title under the data_source extra.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (favorites == null || id < 0 || id >= favorites.size()) {
            return;
        }
        // Launch detail view with the item's data source.
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailActivity.class);
        // The cast to int is within range because of the bounds check above.
        intent.putExtra("data_source", favorites.get((int) id).title);
        startActivity(intent);
    }

    /**
     * Edit mode ends before the superclass pause, so the fragment returns with the edit label
     * showing.
     */
    public void onPause() {
        // Reset edit mode to false when paused.
        adapter.setEditMode(false);
        editButton.setText(adapter.isEditMode() ? finishLabel : editLabel);
        super.onPause();
    }

    /**
     * Re-running selectFilter with the stored type reloads from the store on every resume and also
     * closes the dropdown.
     */
    public void onResume() {
        super.onResume();
        // Reload the favorites with existing filter type.
        selectFilter(filterType);

        LaunchTimer.logLaunchCost("favorite");
    }

    /**
     * Shared by the title bar, edit button, empty image and list. Returning false lets each view
     * still handle its own clicks, scrolls and item taps after the dropdown closes.
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Close the dropdown list.
        setDropdownOpen(false);
        // Do not consume the touch event.
        return false;
    }

}
