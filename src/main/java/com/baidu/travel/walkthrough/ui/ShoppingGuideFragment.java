/*
 * Shows a list of shopping guide entries loaded from an asset data source and broadcasts the entry
 * the user picks. newInstance stores the data source name in the arguments. onCreate loads a
 * CommonListModel from assets and builds the adapter. onCreateView inflates the layout, keeps the
 * inflater the adapter needs and wires up the list. A click posts the entry's DataPath and KeyID
 * on the shared event bus.
 */
package com.baidu.travel.walkthrough.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.io.model.CommonListModel;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.StringPairHolder;
import com.baidu.travel.walkthrough.util.BusProvider;

import java.util.List;

public class ShoppingGuideFragment extends Fragment
  implements AdapterView.OnItemClickListener
{
  private ShoppingGuideAdapter adapter;
  /**
   * Package-visible so ShoppingGuideAdapter can read it; it stays null when no data source
   * argument was given.
   */
  List<CommonListEntry> entries;
  LayoutInflater inflater;
  private ListView listView;
  private View rootView;

  /**
   * Returns null until onCreateView has inflated the root view.
   */
  private View findViewInRoot(int id)
  {
    if (this.rootView == null)
      return null;
    return this.rootView.findViewById(id);
  }

  public static ShoppingGuideFragment newInstance(String dataSource)
  {
    ShoppingGuideFragment fragment = new ShoppingGuideFragment();
    Bundle args = new Bundle();
    // The data source travels in the arguments bundle, which the framework keeps across fragment
    // re-creation, unlike a constructor field.
    args.putString("datasource", dataSource);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getArguments() != null)
    {
      String dataSource = getArguments().getString("datasource");
      // An empty or missing data source leaves entries and adapter null, so the list is given a
      // null adapter and shows nothing.
      if (!TextUtils.isEmpty(dataSource))
      {
        this.entries = DataLoader.loadModelAs(dataSource, getActivity().getAssets(), CommonListModel.class).getList();
        this.adapter = new ShoppingGuideAdapter(this);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Stored for ShoppingGuideAdapter.getView, which inflates rows with it.
    this.inflater = inflater;
    this.rootView = inflater.inflate(R.layout.shopping_guide, null);
    this.listView = ((ListView)findViewInRoot(R.id.shopping_guide_list));
    this.listView.setAdapter(this.adapter);
    this.listView.setOnItemClickListener(this);
    return this.rootView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The id is the adapter position, so this range check keeps the index inside entries; with 3
    // entries only ids 0, 1 and 2 post an event.
    if ((this.entries != null) && (id >= 0L) && (id < this.entries.size()))
      BusProvider.getInstance().post(new StringPairHolder(this.entries.get((int)id).DataPath, this.entries.get((int)id).KeyID));
  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }
}
