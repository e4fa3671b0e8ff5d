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

/**
 * List adapter for a route's detail rows, using two row layouts: a day heading and an image strip.
 */
class RouteDetailAdapter extends ArrayAdapter<RouteRow>
{
  final RouteDetailFragment fragment;

  public RouteDetailAdapter(RouteDetailFragment paramRouteDetailFragment, List<RouteRow> paramList)
  {
    // The resource id of -1 is never used, because getView inflates its own layouts instead of
    // relying on ArrayAdapter's default view.
    super(paramRouteDetailFragment.getActivity(), -1, paramList);
    this.fragment = paramRouteDetailFragment;
  }

  /**
   * Type 0 is used for HEAD rows and type 1 for every other row. The value must stay below
   * getViewTypeCount(), which returns 2, so the list recycles each layout only for rows of the
   * same type.
   */
  @Override
  public int getItemViewType(int paramInt)
  {
    if (((RouteRow)getItem(paramInt)).type == RouteItemType.HEAD)
      return 0;
    return 1;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A new view is inflated only when there is nothing to recycle. A recycled view always has the
    // same type as this row, so its holder already has the matching fields.
    if (paramView == null)
    {
      RouteViewHolder localRouteViewHolder = new RouteViewHolder();
      View localView;
      if (getItemViewType(paramInt) == 0)
      {
        localView = LayoutInflater.from(getContext()).inflate(R.layout.route_detail_list_cell_day, null);
        localRouteViewHolder.head = ((TextView)localView.findViewById(R.id.head));
        localRouteViewHolder.headDay = ((TextView)localView.findViewById(R.id.head_day));
        localRouteViewHolder.content = ((TextView)localView.findViewById(R.id.content));
      }
      else
      {
        localView = LayoutInflater.from(getContext()).inflate(R.layout.route_detail_list_cell_filmstrip, null);
        // The filmstrip layout's title view is stored in the same holder field, head, that the day
        // layout uses, so both branches below can set the title the same way.
        localRouteViewHolder.head = ((TextView)localView.findViewById(R.id.title));
        localRouteViewHolder.image = ((ImageView)localView.findViewById(R.id.image));
      }
      localView.setTag(localRouteViewHolder);
      paramView = localView;
    }
    RouteViewHolder localRouteViewHolder2 = (RouteViewHolder)paramView.getTag();
    RouteRow localRouteRow = (RouteRow)getItem(paramInt);
    // The holder keeps the row it is currently showing, so code that reads the tag can find it.
    localRouteViewHolder2.row = localRouteRow;
    if (getItemViewType(paramInt) == 0)
    {
      localRouteViewHolder2.head.setText(localRouteRow.title);
      // The day number is put into the localized route_day_index format string.
      localRouteViewHolder2.headDay.setText(String.format(this.fragment.getString(R.string.route_day_index), new Object[] { localRouteRow.number }));
      localRouteViewHolder2.content.setText(localRouteRow.summary);
    }
    else
    {
      localRouteViewHolder2.head.setText(localRouteRow.title);
      // The image is requested at the content width minus the list padding and at a fixed height,
      // so the decoded bitmap fits the cell.
      ImageRequest localImageRequest = new ImageRequest("asset:" + DataLoader.toAttachPath(localRouteRow.picUrl), ScreenUtil.getContentWidth(this.fragment.getActivity(), (int)this.fragment.getResources().getDimension(R.dimen.common_list_image_padding)), (int)this.fragment.getResources().getDimension(R.dimen.route_detail_image_height), ImageScaleType.HIGH);
      ((BaseFragmentActivity)this.fragment.getActivity()).getImageLoader().loadImage(localImageRequest, localRouteViewHolder2.image, -1, -1);
    }
    return paramView;
  }

  /**
   * This count must match the number of distinct values returned by getItemViewType.
   */
  @Override
  public int getViewTypeCount()
  {
    return 2;
  }
}
