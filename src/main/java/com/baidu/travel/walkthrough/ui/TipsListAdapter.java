/*
 * Adapts the owning TipsFragment's entries list to list rows and reads the list live on every
 * call. Each row is inflated once through the fragment's inflater, its three child views are
 * cached in a TipsListItemHolder stored as the view tag, and the holder is reused when Android
 * recycles the row.
 */
package com.baidu.travel.walkthrough.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.lijiang.R;

class TipsListAdapter extends BaseAdapter {
    final TipsFragment fragment;
    TipsListAdapter(TipsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // This reads the fragment's list directly, so the fragment's onCreate must have filled
        // entries before the list asks for a count.
        return fragment.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, and TipsFragment.onItemClick relies on that to index
        // dataSource.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TipsListItemHolder holder;
        // Views are looked up only on first inflation. Recycled rows get their holder back from
        // the tag.
        if (null == convertView) {
            convertView = fragment.inflater.inflate(R.layout.tips_list_item, null);
            holder = new TipsListItemHolder(this);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tips_list_item_text_en);
            holder.icon = (ImageView) convertView.findViewById(R.id.tips_list_item_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.tips_list_item_text);
            convertView.setTag(holder);
        } else {
            holder = (TipsListItemHolder) convertView.getTag();
        }

        // Each listed DataType maps to one icon, one title and one English subtitle resource.
        // CITYGUIDE uses the history resources and IMMIGRATION uses the visa resources. Any other
        // type leaves the row's views unchanged, so a recycled row keeps what it last showed.
        DataType type = fragment.entries.get(position);
        if (type == DataType.TIPS) {
            holder.icon.setImageResource(R.drawable.icon_tips);
            holder.titleText.setText(R.string.tips_tips);
            holder.subtitleText.setText(R.string.tips_tips_en);
        } else if (type == DataType.ACTIVITY) {
            holder.icon.setImageResource(R.drawable.icon_activity);
            holder.titleText.setText(R.string.tips_activity);
            holder.subtitleText.setText(R.string.tips_activity_en);
        } else if (type == DataType.ARTS) {
            holder.icon.setImageResource(R.drawable.icon_arts);
            holder.titleText.setText(R.string.tips_arts);
            holder.subtitleText.setText(R.string.tips_arts_en);
        } else if (type == DataType.BESTTIME) {
            holder.icon.setImageResource(R.drawable.icon_best_time);
            holder.titleText.setText(R.string.tips_best_time);
            holder.subtitleText.setText(R.string.tips_best_time_en);
        } else if (type == DataType.GOODSLIST) {
            holder.icon.setImageResource(R.drawable.icon_goods_list);
            holder.titleText.setText(R.string.tips_goods_list);
            holder.subtitleText.setText(R.string.tips_goods_list_en);
        } else if (type == DataType.CITYGUIDE) {
            holder.icon.setImageResource(R.drawable.icon_history);
            holder.titleText.setText(R.string.tips_history);
            holder.subtitleText.setText(R.string.tips_history_en);
        } else if (type == DataType.PHONE) {
            holder.icon.setImageResource(R.drawable.icon_phone);
            holder.titleText.setText(R.string.tips_phone);
            holder.subtitleText.setText(R.string.tips_phone_en);
        } else if (type == DataType.QUESTION) {
            holder.icon.setImageResource(R.drawable.icon_question);
            holder.titleText.setText(R.string.tips_question);
            holder.subtitleText.setText(R.string.tips_question_en);
        } else if (type == DataType.IMMIGRATION) {
            holder.icon.setImageResource(R.drawable.icon_visa);
            holder.titleText.setText(R.string.tips_visa);
            holder.subtitleText.setText(R.string.tips_visa_en);
        } else if (type == DataType.WEATHER) {
            holder.icon.setImageResource(R.drawable.icon_weather);
            holder.titleText.setText(R.string.tips_weather);
            holder.subtitleText.setText(R.string.tips_weather_en);
        }

        return convertView;
    }
}
