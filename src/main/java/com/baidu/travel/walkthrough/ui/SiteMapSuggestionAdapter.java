package com.baidu.travel.walkthrough.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.MKPoiInfo;
import com.baidu.travel.walkthrough.lijiang.R;

import java.util.ArrayList;

/**
 * Shows place suggestions by name. A null list counts as empty.
 */
public class SiteMapSuggestionAdapter extends BaseAdapter
{
  final SiteMapActivity activity;
  private LayoutInflater inflater = null;
  /**
   * Fixed to the suggestion row layout in the constructor.
   */
  private int layoutResId = -1;
  private ArrayList<MKPoiInfo> suggestions = null;

  public SiteMapSuggestionAdapter(SiteMapActivity paramSiteMapActivity, Context paramContext, ArrayList paramArrayList)
  {
    this.activity = paramSiteMapActivity;
    this.layoutResId = R.layout.site_map_suggestion_list_item;
    this.suggestions = paramArrayList;
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
  }

  @Override
  public int getCount()
  {
    return this.suggestions == null ? 0 : this.suggestions.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    if ((this.suggestions == null) || (paramInt < 0) || (paramInt >= getCount()))
      return null;
    return (MKPoiInfo)this.suggestions.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TextView localTextView;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(this.layoutResId, null);
      localTextView = (TextView)paramView.findViewById(R.id.site_map_suggestion_list_item_text_name);
      // The row's TextView is itself the tag, so no separate holder object is needed.
      paramView.setTag(localTextView);
    }
    else
    {
      localTextView = (TextView)paramView.getTag();
    }
    // A null entry leaves the recycled row's previous text unchanged.
    MKPoiInfo localMKPoiInfo = (MKPoiInfo)this.suggestions.get(paramInt);
    if (localMKPoiInfo != null)
      localTextView.setText(localMKPoiInfo.name);
    return paramView;
  }
}
