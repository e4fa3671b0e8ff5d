/*
 * Holds the child views of one note row, filled by NoteListCell.createView.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

class NoteViewHolder {
	TextView title;
	ImageView image;
	TextView time;
	TextView avatar;
}
