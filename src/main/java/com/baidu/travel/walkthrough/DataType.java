package com.baidu.travel.walkthrough;

public enum DataType {
	SCENE, // 景点
	RESTAURANT, // 餐饮
	SNACK, // 特色小吃
	SHOPPING, // 购物
	SPECIALTY, // 特产特品
	SHOPPING_GUIDE, // 购物攻略
	HOTEL, // 住宿
	NOTE, // 游记
	ROUTE, // 路线
	REACHANDLEAVE, // 交通 到达与离开
	TRAFFIC, // 交通 当地交通
	QUESTION, // 有问必答
	GOODSLIST, // 必备物品
	BESTTIME, //  最佳旅行时间
	IMMIGRATION, // 出入境
	TIPS, // 温馨提示
	PHONE, // 服务电话
	ACTIVITY, // 特色活动
	CITYGUIDE, // 城市导览
    ARTS, // 文化周边
    WEATHER, // 天气
	SCENE_DETAIL, // 景点详情
	RESTAURANT_DETAIL, // 餐馆详情
	SHOPPING_DETAIL, // 购物点详情
	HOTEL_DETAIL, // 住宿详情
	NOTE_DETAIL, // 游记详情
	ROUTE_DETAIL, // 线路详情
	SHOPPING_GUIDE_DETAIL; // 攻略详情

	/**
	 * Returns null for null input. An unknown name still throws IllegalArgumentException, because
	 * only NullPointerException is caught.
	 */
	public static DataType parse(String strTypeName) {

		DataType ret = null;

		try {
			ret = DataType.valueOf(strTypeName);
		} catch (NullPointerException e) {
			// ignore it
		}

		return ret;
	}

	public static boolean isShoppingGuideDetail(DataType type) {
		return type == SHOPPING_GUIDE_DETAIL;
	}

	/**
	 * SHOPPING_GUIDE_DETAIL is not counted here; it is checked separately by
	 * isShoppingGuideDetail.
	 */
	public static boolean isDetailType(DataType type) {
		return type == SCENE_DETAIL 
				|| type == RESTAURANT_DETAIL 
				|| type == SHOPPING_DETAIL
				|| type == HOTEL_DETAIL
				|| type == NOTE_DETAIL
				|| type == ROUTE_DETAIL;
	}
	
	/**
	 * Only these four types are lists; SNACK, SPECIALTY and the other list-like types return
	 * false.
	 */
	public static boolean isListType(DataType type) {
		return type == SCENE
				|| type == RESTAURANT
				|| type == SHOPPING
				|| type == HOTEL;
	}
}
