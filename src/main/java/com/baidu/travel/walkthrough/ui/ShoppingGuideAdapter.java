package com.baidu.travel.walkthrough.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.lijiang.R;

/**
 * Reads the fragment's entries directly, so those entries must not be null once the adapter is
 * attached.
 */
class ShoppingGuideAdapter extends BaseAdapter
{
  final ShoppingGuideFragment fragment;

  ShoppingGuideAdapter(ShoppingGuideFragment paramShoppingGuideFragment)
  {
    this.fragment = paramShoppingGuideFragment;
  }

  @Override
  public int getCount()
  {
    return this.fragment.entries.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return this.fragment.entries.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ShoppingGuideViewHolder localShoppingGuideViewHolder;
    if (paramView == null)
    {
      // This uses the inflater captured in the fragment's onCreateView.
      paramView = this.fragment.inflater.inflate(R.layout.shopping_guide_list_item, null);
      localShoppingGuideViewHolder = new ShoppingGuideViewHolder(this);
      localShoppingGuideViewHolder.titleView = ((TextView)paramView.findViewById(R.id.shopping_guide_list_item_text));
      paramView.setTag(localShoppingGuideViewHolder);
    }
    else
    {
      localShoppingGuideViewHolder = (ShoppingGuideViewHolder)paramView.getTag();
    }
    localShoppingGuideViewHolder.titleView.setText(((CommonListEntry)this.fragment.entries.get(paramInt)).Title);
    return paramView;
  }
}
