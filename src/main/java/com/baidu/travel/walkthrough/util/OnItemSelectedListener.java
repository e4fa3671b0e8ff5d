/*
 * Receives the index of the overlay item just selected.
 */
package com.baidu.travel.walkthrough.util;

public interface OnItemSelectedListener
{
	public void onItemSelected(int index);
}
