/*
 * Holds the title and content views of one question row.
 */
package com.baidu.travel.walkthrough.ui.list;

import android.widget.TextView;

class QuestionViewHolder {
	TextView title;
	TextView content;
}
