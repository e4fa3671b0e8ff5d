/*
 * Per-row cache of the title TextView for ShoppingGuideAdapter, stored as the row view's tag.
 */
package com.baidu.travel.walkthrough.ui;

import android.widget.TextView;

class ShoppingGuideViewHolder
{
  final ShoppingGuideAdapter adapter;
  TextView titleView;

  ShoppingGuideViewHolder(ShoppingGuideAdapter adapter)
  {
    this.adapter = adapter;
  }
}
