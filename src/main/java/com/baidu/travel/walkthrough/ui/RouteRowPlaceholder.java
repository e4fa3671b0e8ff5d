package com.baidu.travel.walkthrough.ui;

/* Package */class RouteRowPlaceholder {
}
