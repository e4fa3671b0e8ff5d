/*
 * List adapter that reads its rows directly from the owning ShoppingGuideFragment's entries list
 * and uses the fragment's inflater. It therefore works only after the fragment has loaded entries
 * and run onCreateView. Each row shows one entry's Title in a single TextView.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;

class ShoppingGuideAdapter extends BaseAdapter
{
  final ShoppingGuideFragment fragment;

  ShoppingGuideAdapter(ShoppingGuideFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public int getCount()
  {
    // Reads the fragment's list live, so the count follows whatever list the fragment currently
    // holds.
    return this.fragment.entries.size();
  }

  @Override
  public Object getItem(int position)
  {
    return this.fragment.entries.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The id is the position, and the fragment's click handler uses it as an index into entries.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ShoppingGuideViewHolder holder;
    if (convertView == null)
    {
      // Uses the fragment's inflater, which onCreateView sets before the list is given this
      // adapter.
      convertView = this.fragment.inflater.inflate(R.layout.shopping_guide_list_item, null);
      holder = new ShoppingGuideViewHolder(this);
      holder.titleView = ((TextView)convertView.findViewById(R.id.shopping_guide_list_item_text));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ShoppingGuideViewHolder)convertView.getTag();
    }
    holder.titleView.setText(this.fragment.entries.get(position).Title);
    return convertView;
  }
}
