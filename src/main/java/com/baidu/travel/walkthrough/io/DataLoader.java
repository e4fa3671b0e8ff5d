/*
 * Loads JSON model objects from the app's assets, choosing the model class from a type name stored
 * in each file. loadModel normalizes the path, resolves its DataType through loadDataType and
 * classForType, then parses through loadModelAs. Models and types sit in two static caches keyed
 * by the hash of the normalized path; types are also saved to the "datatype" preferences and
 * restored by preloadCache when the stored app version matches, otherwise it starts an
 * AssetDataLoader, and markCacheDone records completion.
 */
package com.baidu.travel.walkthrough.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.DataTypeMapper;
import com.baidu.travel.walkthrough.io.model.CommonDetailModel;
import com.baidu.travel.walkthrough.io.model.CommonListModel;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithAttach;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithSuggestion;
import com.baidu.travel.walkthrough.io.model.NoteDetailModel;
import com.baidu.travel.walkthrough.io.model.NoteListModel;
import com.baidu.travel.walkthrough.io.model.QuestionModel;
import com.baidu.travel.walkthrough.io.model.RouteDetailModel;
import com.baidu.travel.walkthrough.io.model.StreamInfoModel;
import com.baidu.travel.walkthrough.io.model.WeatherModel;
import com.baidu.travel.walkthrough.util.AppUtils;
import com.baidu.travel.walkthrough.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class DataLoader {

	static final String TAG = LogUtils
			.getTagFor(DataLoader.class);

	/**
	 * Stays null until restoreTypeCache runs; cacheDataType skips persisting while null, and
	 * markCacheDone needs it set.
	 */
	private static SharedPreferences prefs = null;
	/**
	 * Becomes true once the type cache is restored or marked done.
	 */
	private static AtomicBoolean cacheDone = new AtomicBoolean(false);
	/**
	 * Entries are never removed here; keys come from hashKey of the json_data-prefixed path,
	 * shared with typeCache and the preference keys.
	 */
	private static volatile SparseArrayCompat<Object> modelCache = new SparseArrayCompat<Object>();
	private static volatile SparseArrayCompat<DataType> typeCache = new SparseArrayCompat<DataType>();

	/**
	 * Returns the model whose class follows the file's type, or null for an empty path, missing
	 * asset, unmapped type or failed parse.
	 */
	public static Object loadModel(String dataSource, AssetManager assetMgr) {

		Object ret = null;
		if (TextUtils.isEmpty(dataSource)) {
			LogUtils.warn(TAG,
					"datasource is empty : " + dataSource);
		} else {

			// Normalizing before hashing makes "a.json" and "json_data/a.json" hit the same cache
			// entry.
			dataSource = DataLoader
					.toDataPath(dataSource);
			int key = hashKey(dataSource);
			ret = modelCache.get(key);
			if (null == ret) {

				LogUtils.debug(TAG,
						"miss data model cache : " + dataSource);

				Class<?> modelClass = null;
				InputStream ins = null;
				try {
					// This stream only proves the asset opens; loadDataType and loadModelAs each
					// open their own, so a cache miss opens the file three times.
					ins = assetMgr.open(dataSource);
					if (null != ins) {
						DataType dataType = DataLoader
								.loadDataType(dataSource,
										assetMgr);
						if (null != dataType) {
							try {
								modelClass = classForType(dataType);
							} catch (ClassCastException ex) {
								ex.printStackTrace();
							}
						}
						if (null != modelClass) {
							ret = loadModelAs(dataSource, assetMgr, modelClass);
						}

						if (null != ret) {
							modelCache.put(key, ret);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (null != ins) {
						try {
							ins.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				LogUtils.debug(TAG,
						"hit data model cache : " + dataSource);
			}
		}

		return ret;
	}

	/**
	 * A cached entry is returned without checking it against modelClass, so each path must always
	 * be requested as the class it was first loaded as.
	 */
	public static <T> T loadModelAs(String dataSource, AssetManager assetMgr,
			Class<T> modelClass) {

		T ret = null;
		if (TextUtils.isEmpty(dataSource)) {
			LogUtils.warn(TAG,
					"datasource is empty : " + dataSource);
		} else {

			dataSource = DataLoader
					.toDataPath(dataSource);
			int key = hashKey(dataSource);
			ret = (T) modelCache.get(key);
			if (null == ret) {

				LogUtils.debug(TAG,
						"miss data model cache : " + dataSource);
				InputStream ins = null;
				try {
					ins = assetMgr.open(dataSource);
					if (null != ins) {
						ret = JsonParser.parseStream(ins, modelClass);
						// Only non-null results are cached, so a failed parse is attempted again
						// on the next call.
						if (null != ret) {
							modelCache.put(key, ret);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (null != ins) {
						try {
							ins.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				LogUtils.debug(TAG,
						"hit data model cache : " + dataSource);
			}
		}

		return ret;
	}
	
	/**
	 * Prefixes "json_data/" unless the name already starts with "json_data", e.g. "x.json" becomes
	 * "json_data/x.json"; null or empty input is returned unchanged.
	 */
	public static String toDataPath(String fileNameExt) {
		
		if (!TextUtils.isEmpty(fileNameExt) && !fileNameExt.startsWith("json_data")) {
			fileNameExt = "json_data" + File.separator
        			+ fileNameExt;
        }
		
		return fileNameExt;
	}
	
	public static void preloadCache(Context ctx) {

		// restoreTypeCache runs only while cacheDone is false; a successful restore marks done
		// instead of starting the asset loader.
		if (!cacheDone.get() && !restoreTypeCache(ctx)) {
			new AssetDataLoader(ctx).execute();
		} else {
			cacheDone.set(true);
		}
	}
	
	/**
	 * SHOPPING_GUIDE and SHOPPING_GUIDE_DETAIL fall to default and yield null, so loadModel
	 * returns null for them and they need loadModelAs with an explicit class.
	 */
	private static Class<?> classForType(DataType type) {
		
		Class<?> cls = null;
		switch (type) {
        
        case SCENE_DETAIL:
        case RESTAURANT_DETAIL:
        case HOTEL_DETAIL:
        case SHOPPING_DETAIL:
        		cls = CommonDetailModel.class;
                break;
                
        case ROUTE_DETAIL:
        		cls = RouteDetailModel.class;
        		break;
        		
        case NOTE_DETAIL:
                cls = NoteDetailModel.class;
                break;
	                
        case SCENE:
        case SHOPPING:
       
        case RESTAURANT:
        case HOTEL:
                cls = CommonListModelWithSuggestion.class;
                break;
                
        case SNACK:
        case SPECIALTY:
                cls = CommonListModelWithAttach.class;
                break;
                
        case ROUTE:
                cls = CommonListModel.class;
                break;

        case REACHANDLEAVE:
        case TRAFFIC:
        case ACTIVITY:
        case ARTS:
        case IMMIGRATION:
        case CITYGUIDE:
        case PHONE:
        case TIPS:        	
        case GOODSLIST:
        case BESTTIME:
        		cls = StreamInfoModel.class;
                break;
                
        case NOTE:
                cls = NoteListModel.class;
                break;
                
        case WEATHER:
                cls = WeatherModel.class;
                break;
                
        case QUESTION:
        		cls = QuestionModel.class;
        		break;

		default:
                break;
		}
		
		return cls;
	}
	
	/**
	 * Reads the type name from the file itself and maps it through DataTypeMapper; an unmapped
	 * name returns null and is not cached, so it is read again each time.
	 */
	public static DataType loadDataType(String dataSource, AssetManager assetMgr) {

		DataType ret = null;
		if (TextUtils.isEmpty(dataSource)) {
			LogUtils.warn(TAG,
					"datasource is empty : " + dataSource);
		} else {

			dataSource = DataLoader
					.toDataPath(dataSource);
			int key = hashKey(dataSource);
			ret = typeCache.get(key);
			if (null == ret) {

				InputStream ins = null;
				try {
					ins = assetMgr.open(dataSource);
					String strTypeName = JsonParser
							.extractTypeName(ins);
					if (!TextUtils.isEmpty(strTypeName)) {
						ret = DataTypeMapper.fromName(strTypeName);	
						LogUtils.debug(TAG, String.format(
								"get data type from file: key[%s] value[%s]", key,
								ret));
						cacheDataType(dataSource, strTypeName);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (null != ins) {
						try {
							ins.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				LogUtils.debug(TAG,
						String.format("hit data type cache : key[%s] value[%s]",
								key, ret));
			}
		}
		
		return ret;
	}
	
	
	/**
	 * Stores under the lock only when no entry exists, so the first type recorded for a key wins;
	 * the preference entry maps the key as decimal text to the enum name, e.g. SCENE.
	 */
	static DataType cacheDataType(String dataSource, String strTypeName) {
		
		DataType ret = DataTypeMapper.fromName(strTypeName);
		int key = DataLoader.hashKey(dataSource);
		if (null != ret) {
			
			synchronized (typeCache) {
				if (null == typeCache.get(key)) {
					typeCache.put(key, ret);
				}
			}
			if (null != prefs && !prefs.contains(String.valueOf(key))) {
				LogUtils.debug(TAG,
						String.format(
								"add data type to file cache : key[%s] value[%s]",
								key, ret.name()));
				prefs.edit().putString(String.valueOf(key), ret.name()).commit();
			}
		}
		
		return ret;
	}
	
	public static String toAttachPath(String fileNameExt) {
		
      // Same rule as toDataPath with the json_attach folder, e.g. "p.json" becomes
      // "json_attach/p.json".
      if (!TextUtils.isEmpty(fileNameExt) && !fileNameExt.startsWith("json_attach")) {
    	  	fileNameExt = "json_attach" + File.separator
      			+ fileNameExt;
      }
		
		return fileNameExt;
	}
	
	/**
	 * Returns true only when the saved version_name equals the current app version and the stored
	 * done flag is true; otherwise an empty or different version clears all stored types.
	 */
	private static boolean restoreTypeCache(Context ctx) {
		
		boolean ret = false;
		
		prefs = ctx.getSharedPreferences("datatype",
				Context.MODE_APPEND);
		if (null != prefs) {

			String versionString = PreferenceManager.getDefaultSharedPreferences(ctx).getString(
					"version_name", "");
			System.out.println("DataLoader.loadDataTypeCacheFile() versionString:" + versionString);
			if (!TextUtils.isEmpty(versionString)
					&& versionString.equals(AppUtils.getVersionName(ctx))) {
				
				System.out.println("DataLoader.loadDataTypeCacheFile() OSUtils.getAppVersionName(context):" + AppUtils.getVersionName(ctx));
				
				// Other string entries are parsed back as int key and enum name; a non-numeric key
				// or unknown name throws, making the result false while entries already put stay
				// in typeCache.
				Map<String, ?> mapCache = prefs.getAll();
				try {
					for (String name : mapCache.keySet()) {
						Object typeName = mapCache.get(name);
						LogUtils.debug(
								TAG,
								String.format(
										"preload cache data type : key[%s] value[%s]",
										name, typeName.toString()));
						if ("datatype_cache_done".equals(name)) {
							ret = prefs.getBoolean("datatype_cache_done",
									false);
						} else if (typeName instanceof String) {
							typeCache.put(Integer.parseInt(name),
									DataType
											.parse((String) typeName));
						}
					}
				} catch (Exception e) {
					ret = false;
				}
				LogUtils.debug(TAG, "data type cache done : " + ret);
			} else {
				prefs.edit().clear().commit();
			}
		}
		
		return ret;
	}

	private static int hashKey(String datasource) {
		return datasource.hashCode();
	}

	static void markCacheDone() {
		// Persisting the flag lets restoreTypeCache return true on the next start with the same
		// version, so the asset loader is skipped.
		prefs.edit().putBoolean("datatype_cache_done", true).commit();
		cacheDone.set(true);
	}
}
