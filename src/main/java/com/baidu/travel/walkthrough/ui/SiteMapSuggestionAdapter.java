/*
 * List adapter for the site map's POI suggestions. It keeps the list reference it was given and
 * reads it on every call, so a null list shows as zero rows. Each row is one inflated layout whose
 * name TextView is stored as the view's tag and set to the POI's name.
 */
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

public class SiteMapSuggestionAdapter extends BaseAdapter
{
  final SiteMapActivity activity;
  private LayoutInflater inflater = null;
  private int layoutResId = -1;
  private ArrayList<MKPoiInfo> suggestions = null;

  /**
   * The list arrives as a raw ArrayList and the reference is stored as is; context supplies the
   * inflater.
   */
  public SiteMapSuggestionAdapter(SiteMapActivity activity, Context context, ArrayList suggestions)
  {
    this.activity = activity;
    this.layoutResId = R.layout.site_map_suggestion_list_item;
    this.suggestions = suggestions;
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  @Override
  public int getCount()
  {
    return this.suggestions == null ? 0 : this.suggestions.size();
  }

  @Override
  public Object getItem(int position)
  {
    // A null list or an out-of-range position returns null instead of throwing.
    if ((this.suggestions == null) || (position < 0) || (position >= getCount()))
      return null;
    return this.suggestions.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // Ids equal positions, and SiteMapPoiClickListener relies on this when it indexes suggestions
    // by id.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    TextView textView;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(this.layoutResId, null);
      textView = (TextView)convertView.findViewById(R.id.site_map_suggestion_list_item_text_name);
      // The TextView itself is the tag, so reused rows skip findViewById.
      convertView.setTag(textView);
    }
    else
    {
      textView = (TextView)convertView.getTag();
    }
    MKPoiInfo poi = this.suggestions.get(position);
    if (poi != null)
      textView.setText(poi.name);
    return convertView;
  }
}
