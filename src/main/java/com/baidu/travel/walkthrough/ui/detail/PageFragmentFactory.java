/*
 * Maps a data source string to the Fragment that displays it. createFragmentForSource rejects a
 * null or empty source, asks DataLoader for the source's DataType using the AssetManager, and
 * passes that type and the source to createFragmentForType. createFragmentForType picks a fragment
 * class for each type. An empty source, a null type or an unhandled type each yield null, so
 * callers must check the result.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.content.res.AssetManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.io.DataLoader;
import com.baidu.travel.walkthrough.ui.NoteDetailFragment;
import com.baidu.travel.walkthrough.ui.RouteDetailFragment;
import com.baidu.travel.walkthrough.ui.ShoppingGuideFragment;
import com.baidu.travel.walkthrough.ui.WeatherFragment;
import com.baidu.travel.walkthrough.util.LogUtils;

public class PageFragmentFactory {
    private static final String TAG = LogUtils.getTagFor(PageFragmentFactory.class);

    /**
     * Picks the fragment class by type. The detail and stream fragments also receive the type,
     * while the list fragment and the single-purpose fragments get only the source.
     */
    private static Fragment createFragmentForType(DataType type, String source) {
        Fragment fragment = null;
        switch (type) {
        case NOTE_DETAIL:
            fragment = NoteDetailFragment.newInstance(source);
            break;

        case ROUTE_DETAIL:
            fragment = RouteDetailFragment.newInstance(source);
            break;

        case SHOPPING_GUIDE:
            fragment = ShoppingGuideFragment.newInstance(source);
			break;

        case WEATHER:
            fragment = WeatherFragment.newInstance(source);
            break;

        case SCENE_DETAIL:
        case RESTAURANT_DETAIL:
        case HOTEL_DETAIL:
        case SHOPPING_DETAIL:
            fragment = CommonDetailFragment.newInstance(source, type);
            break;

        // These eight list types have no break and fall through to QUESTION, so all nine share
        // CommonListFragment.
        case NOTE:
        case ROUTE:
        case SCENE:
        case RESTAURANT:
        case SHOPPING:
        case HOTEL:
        case SPECIALTY:
        case SNACK:

        case QUESTION:
            fragment = CommonListFragment.newInstance(source);
            break;

        case SHOPPING_GUIDE_DETAIL:
        case TIPS:
        case BESTTIME:
        case PHONE:
        case ACTIVITY:
        case ARTS:
        case IMMIGRATION:
        case REACHANDLEAVE:
        case TRAFFIC:
        case CITYGUIDE:
        case GOODSLIST:
            fragment = CommonStreamFragment.newInstance(source, type);
            break;

        // Any type not listed leaves fragment null, which is returned unchanged.
        default:
            break;
        }

        return fragment;
    }

    public static Fragment createFragmentForSource(String dataSource, AssetManager assets) {
        Fragment fragment = null;
        // TextUtils.isEmpty treats null and "" alike, so both return null before any loading.
        if(TextUtils.isEmpty(dataSource)) {
            LogUtils.warn(TAG, "datasource is empty : " + dataSource);
            return fragment;
        }

        DataType dataType = DataLoader.loadDataType(dataSource, assets);
        LogUtils.debug(TAG, "datatype : " + dataType);
        // A null type skips the switch, which would throw on a null enum, and returns null.
        if (dataType != null) {
            fragment = createFragmentForType(dataType, dataSource);
        }
        return fragment;
    }
}
