/*
 * Checks detail-screen rules one at a time, without navigating from the home screen. The rules
 * covered are removing a favourite, parsing phone numbers, the first-use tips preference, and the
 * stack of nested details. detail() starts DetailActivity directly from an Intent whose
 * data_source extra names a detail file. Nested details are opened by posting a StringPairHolder
 * on the BusProvider bus. Each test writes detail_first_tips before starting a screen, because
 * that value decides whether the tips overlay appears.
 */
package com.baidu.travel.walkthrough;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.DetailActivity;
import com.baidu.travel.walkthrough.ui.FavoriteItem;
import com.baidu.travel.walkthrough.ui.FavoritesStore;
import com.baidu.travel.walkthrough.ui.state.StringPairHolder;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.baidu.travel.walkthrough.util.PhoneNumberParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    /**
     * Builds a FavoriteItem in the stored form the hotel test reads back: title holds the data
     * file name and subtitle holds the shown name.
     */
    static FavoriteItem item(int type, String source, String name) {
        FavoriteItem f = new FavoriteItem();
        f.type = type;
        f.title = source;
        f.subtitle = name;
        return f;
    }

    static String shownName(DetailActivity a) {
        return ((TextView) a.findViewById(R.id.body).findViewById(R.id.title)).getText().toString();
    }

    ActivityController<DetailActivity> detail(String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("data_source", source);
        // Idles the main looper after setup so that work the activity posts while starting has run
        // before any assertion.
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void removingAFavouriteDropsOnlyThatOneAndIsKept() {
        // adding, dedupe, newest first and the type filter: ui/FavoritesStoreTest
        FavoritesStore store = new FavoritesStore(RuntimeEnvironment.getApplication());
        // Removing from an empty store returns false, and so does a second removal of an item
        // already removed.
        assertFalse(store.removeFavorite(item(1, "00005SceneDetail1.txt", "丽江古城")));
        store.addFavorite(item(1, "00005SceneDetail1.txt", "丽江古城"));
        store.addFavorite(item(2, "00005HotelDetail1.txt", "古城客栈"));
        assertTrue(store.isFavorite(item(1, "00005SceneDetail1.txt", "丽江古城")));
        assertTrue(store.removeFavorite(item(1, "00005SceneDetail1.txt", "丽江古城")));
        assertFalse(store.isFavorite(item(1, "00005SceneDetail1.txt", "丽江古城")));
        assertFalse(store.removeFavorite(item(1, "00005SceneDetail1.txt", "丽江古城")));
        // Type 0 returns the remaining type-2 item, so it does not limit results to type 0. Using
        // a fresh store shows that the removal persisted.
        List<FavoriteItem> left = new FavoritesStore(RuntimeEnvironment.getApplication()).getFavoritesByType(0);
        assertEquals(1, left.size());
        assertEquals("古城客栈", left.get(0).subtitle);
    }

    @Test
    public void phoneNumbersAreFoundOneSeveralOrNone() {
        // Covers one bare number, two numbers after a label separated by an ideographic comma, and
        // text with no number, which yields an empty array.
        assertArrayEquals(new String[] { "0888-5188888" }, PhoneNumberParser.parseNumbers("0888-5188888"));
        assertArrayEquals(new String[] { "0888-5123456", "0888-5100000" },
                PhoneNumberParser.parseNumbers("电话：0888-5123456、0888-5100000"));
        assertEquals(0, PhoneNumberParser.parseNumbers("暂无电话").length);
    }

    @Test
    public void tipsShowOnlyWhileThePreferenceIsUnsetAndBackDismissesThem() {
        // commit() writes synchronously, so the activity started next reads false and keeps the
        // overlay hidden.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("detail_first_tips", false).commit();
        ActivityController<DetailActivity> seen = detail("00005SceneDetail1.txt");
        assertEquals(View.GONE, seen.get().findViewById(R.id.detail_layout_tips).getVisibility());
        seen.pause();

        // a nested detail shows them half a second after it opens, while the preference is true
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("detail_first_tips", true).commit();
        // The route detail shown first does not raise the overlay, even though the preference is
        // true.
        ActivityController<DetailActivity> c = detail("00005RouteDetail1.txt");
        DetailActivity a = c.get();
        View tips = a.findViewById(R.id.detail_layout_tips);
        assertEquals(View.GONE, tips.getVisibility());
        // Opens a nested scene detail. After a plain idle the overlay is still hidden; it appears
        // only once 500 ms of looper time have passed.
        BusProvider.getInstance().post(new StringPairHolder("00005SceneDetail2.txt", "s2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tips.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, tips.getVisibility());
        // Back first closes the overlay and stores the preference as false, staying on the nested
        // detail instead of popping it.
        a.onBackPressed();
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals("玉龙雪山", shownName(a));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("detail_first_tips", true));
        c.pause();
    }

    @Test
    public void nestedDetailsStackAndBackPopsThemOneByOne() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("detail_first_tips", false).commit();
        ActivityController<DetailActivity> c = detail("00005SceneDetail1.txt");
        DetailActivity a = c.get();
        // Two posts stack two nested details on the first one, so the back stack holds two entries
        // and the last detail is shown.
        BusProvider.getInstance().post(new StringPairHolder("00005SceneDetail3.txt", "s3"));
        BusProvider.getInstance().post(new StringPairHolder("00005RestaurantDetail1.txt", "r1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, a.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("纳西风味餐馆", shownName(a));
        // list_back and onBackPressed each pop one entry. With none left, list_back finishes the
        // activity instead.
        a.findViewById(R.id.list_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("束河古镇", shownName(a));
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("丽江古城", shownName(a));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.list_back).performClick();
        assertTrue(a.isFinishing());
        c.pause();
    }
}
