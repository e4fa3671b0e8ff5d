/*
 * Turns a list of RouteRow items into two kinds of list cells for RouteDetailFragment. Day header
 * cells show a title, a formatted day label and a summary. Image cells show a title and a picture
 * loaded through the hosting activity's image loader. getItemViewType maps each row's type to 0 or
 * 1 and getViewTypeCount announces those two types. getView inflates and caches views per type, so
 * a recycled view matches the kind of row it is reused for.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.ScreenUtil;
import com.baidu.travel.walkthrough.util.image.ImageRequest;
import com.baidu.travel.walkthrough.util.image.ImageScaleType;

import java.util.List;

class RouteDetailAdapter extends ArrayAdapter<RouteRow>
{
  final RouteDetailFragment fragment;

  public RouteDetailAdapter(RouteDetailFragment fragment, List<RouteRow> rows)
  {
    // The resource id is -1 because getView inflates its own layouts, so ArrayAdapter's default
    // view creation is never used.
    super(fragment.getActivity(), -1, rows);
    this.fragment = fragment;
  }

  @Override
  public int getItemViewType(int position)
  {
    // HEAD rows are type 0 and every other RouteItemType is type 1. The ListView only hands back a
    // convertView from the pool of the same type, and getView relies on this when it reads the
    // holder's fields.
    if (getItem(position).type == RouteItemType.HEAD)
      return 0;
    return 1;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      // The holder caches the child views once per inflated cell, so rebinding skips findViewById.
      // Header cells fill head, headDay and content; image cells fill head and image and leave the
      // others null.
      RouteViewHolder holder = new RouteViewHolder();
      View view;
      if (getItemViewType(position) == 0)
      {
        view = LayoutInflater.from(getContext()).inflate(R.layout.route_detail_list_cell_day, null);
        holder.head = ((TextView)view.findViewById(R.id.head));
        holder.headDay = ((TextView)view.findViewById(R.id.head_day));
        holder.content = ((TextView)view.findViewById(R.id.content));
      }
      else
      {
        view = LayoutInflater.from(getContext()).inflate(R.layout.route_detail_list_cell_filmstrip, null);
        holder.head = ((TextView)view.findViewById(R.id.title));
        holder.image = ((ImageView)view.findViewById(R.id.image));
      }
      view.setTag(holder);
      convertView = view;
    }
    // Fresh and reused views both reach this point, and the tag is always the holder stored when
    // the view was inflated.
    RouteViewHolder holder = (RouteViewHolder)convertView.getTag();
    RouteRow row = getItem(position);
    holder.row = row;
    if (getItemViewType(position) == 0)
    {
      holder.head.setText(row.title);
      // The day label resource is a format pattern filled with row.number; a row numbered 2 gives
      // the pattern's text with 2 substituted.
      holder.headDay.setText(String.format(this.fragment.getString(R.string.route_day_index), new Object[] { row.number }));
      holder.content.setText(row.summary);
    }
    else
    {
      holder.head.setText(row.title);
      // The image is read from app assets: picUrl is mapped by DataLoader.toAttachPath and
      // prefixed with "asset:". The width is the screen content width computed with the list image
      // padding dimension, and the height is the fixed route image height dimension, both in
      // pixels.
      ImageRequest request = new ImageRequest("asset:" + DataLoader.toAttachPath(row.picUrl), ScreenUtil.getContentWidth(this.fragment.getActivity(), (int)this.fragment.getResources().getDimension(R.dimen.common_list_image_padding)), (int)this.fragment.getResources().getDimension(R.dimen.route_detail_image_height), ImageScaleType.HIGH);
      ((BaseFragmentActivity)this.fragment.getActivity()).getImageLoader().loadImage(request, holder.image, -1, -1);
    }
    return convertView;
  }

  @Override
  public int getViewTypeCount()
  {
    // Must equal the number of distinct values getItemViewType returns, here 0 and 1; a type
    // outside 0 to count-1 breaks the ListView's view recycling.
    return 2;
  }
}
