/*
 * Kinds of route rows: RouteDetailAdapter renders HEAD rows as day headers and any other kind as
 * image cells.
 */
package com.baidu.travel.walkthrough.ui;

enum RouteItemType
{
  HEAD, FILESTRIP;
}
