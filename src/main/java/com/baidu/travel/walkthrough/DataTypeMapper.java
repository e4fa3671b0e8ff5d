/*
 * Translates between DataType values and the Chinese type names used in data files, with a second,
 * smaller table of short display labels for some types.
 */
package com.baidu.travel.walkthrough;

import java.util.HashMap;
import java.util.Map;

public class DataTypeMapper {

	private static final Map<String, DataType> typeByName;
	private static final Map<DataType, String> nameByType;

	static {

		// Keys must match file text exactly, including the spaces around the hyphen; each of the
		// 28 DataType values appears once, so toName always finds a name for a non-null type.
		typeByName = new HashMap<String, DataType>();
		typeByName.put("景点", DataType.SCENE);
		typeByName.put("美食 - 特色小吃", DataType.SNACK);
		typeByName.put("美食 - 推荐餐馆", DataType.RESTAURANT);
		typeByName.put("购物 - 购物点推荐", DataType.SHOPPING);
		typeByName.put("购物 - 当地特产", DataType.SPECIALTY);
		typeByName.put("购物 - 购物攻略", DataType.SHOPPING_GUIDE);
		typeByName.put("住宿", DataType.HOTEL);
		typeByName.put("游记", DataType.NOTE);
		typeByName.put("路线", DataType.ROUTE);
		typeByName.put("交通 - 到达与离开", DataType.REACHANDLEAVE);
		typeByName.put("交通 - 当地交通", DataType.TRAFFIC);
		typeByName.put("特色活动", DataType.ACTIVITY);
		typeByName.put("文化周边", DataType.ARTS);
		typeByName.put("城市导览", DataType.CITYGUIDE);
		typeByName.put("服务电话", DataType.PHONE);
		typeByName.put("温馨提示", DataType.TIPS);
		typeByName.put("天气", DataType.WEATHER);
		typeByName.put("有问必答", DataType.QUESTION);
		typeByName.put("必备物品", DataType.GOODSLIST);
		typeByName.put("最佳旅行时间", DataType.BESTTIME);
		typeByName.put("出入境", DataType.IMMIGRATION);
		typeByName.put("景点详情", DataType.SCENE_DETAIL);
		typeByName.put("餐馆详情", DataType.RESTAURANT_DETAIL);
		typeByName.put("住宿详情", DataType.HOTEL_DETAIL);
		typeByName.put("购物点详情", DataType.SHOPPING_DETAIL);
		typeByName.put("游记详情", DataType.NOTE_DETAIL);
		typeByName.put("线路详情", DataType.ROUTE_DETAIL);
		typeByName.put("攻略详情", DataType.SHOPPING_GUIDE_DETAIL);

		// Only nine types get a short label; toShortName returns null for the rest, and for HOTEL
		// it gives a label that differs from its full name.
		nameByType = new HashMap<DataType, String>();
		nameByType.put(DataType.SNACK, "小吃");
		nameByType.put(DataType.RESTAURANT, "餐馆");
		nameByType.put(DataType.SHOPPING, "购物点");
		nameByType.put(DataType.SPECIALTY, "特产");
		nameByType.put(DataType.SHOPPING_GUIDE, "攻略");
		nameByType.put(DataType.REACHANDLEAVE, "到达与离开");
		nameByType.put(DataType.TRAFFIC, "当地交通");
		nameByType.put(DataType.SCENE, "景点");
		nameByType.put(DataType.HOTEL, "酒店");
	}

	public static DataType fromName(String strTypeName) {
		
		// Null or unknown text yields null, e.g. "景点" gives SCENE but "景点 " with a trailing space
		// gives null.
		return typeByName.get(strTypeName);
	}
	
	public static String toName(DataType type) {
		
		// Scans every entry until the value matches, e.g. SNACK returns "美食 - 特色小吃", whereas
		// toShortName(SNACK) returns "小吃".
		String ret = null;
		if (null != type) {
			for (String key: typeByName.keySet()) {
				if (typeByName.get(key) == type) {
					ret = key;
					break;
				}
			}
		}
		
		return ret;
	}

	public static String toShortName(DataType type) {
		
		String ret = null;
		if (null != type) {
			ret = nameByType.get(type);
		}
		
		return ret;
	}
}
