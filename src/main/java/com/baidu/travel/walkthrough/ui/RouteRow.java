/*
 * One list row: either a day heading or a film strip.
 */
package com.baidu.travel.walkthrough.ui;

/* package */class RouteRow {
    RouteItemType type;
    String summary;
    String title;
    String number;
    String picUrl;
    String keyId;
    String dataPath;
}
