/*
 * Checks FavoritesStore on its own. Favorites of several types are added to a store built on the
 * test application, then read back through the type filter, and their subtitles are compared in
 * order against expected lists.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FavoritesStore's type filter: 0 is all, 1 to 4 one type; newest first. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesStoreTest {

    @Test
    public void favoritesAreFilteredByTypeNewestFirst() {
        FavoritesStore store = new FavoritesStore(RuntimeEnvironment.getApplication());
        // An empty store gives null for type 0 rather than an empty list, so names() must not be
        // called before the first add.
        assertNull(store.getFavoritesByType(0));
        store.addFavorite(item(1, "丽江古城"));
        store.addFavorite(item(3, "纳西风味餐馆"));
        store.addFavorite(item(1, "玉龙雪山"));
        // A second add of an equal item is refused, and the lists below show it only once.
        assertFalse(store.addFavorite(item(1, "玉龙雪山")));
        assertEquals("[玉龙雪山, 纳西风味餐馆, 丽江古城]", names(store, 0));
        assertEquals("[玉龙雪山, 丽江古城]", names(store, 1));
        assertEquals("[纳西风味餐馆]", names(store, 3));
        // A type with no entries in a non-empty store gives an empty list, unlike the null for an
        // empty store above.
        assertEquals("[]", names(store, 4));
    }

    private static FavoriteItem item(int type, String name) {
        FavoriteItem item = new FavoriteItem();
        item.type = type;
        // The title mimics a data-source file name, as detail pages save it; the subtitle carries
        // the name that names() reads back.
        item.title = name + ".txt";
        item.subtitle = name;
        return item;
    }

    private static String names(FavoritesStore store, int type) {
        StringBuilder sb = new StringBuilder();
        for (FavoriteItem item : store.getFavoritesByType(type)) {
            // The separator goes in front of every entry but the first.
            sb.append(sb.length() == 0 ? "" : ", ").append(item.subtitle);
        }
        return "[" + sb + "]";
    }
}
