/*
 * Walks the Favorites screen end to end. Three favorites are saved straight into the store, the
 * app is started and Favorites is tapped on the home screen. The test then filters the list by
 * type through the title dropdown, deletes one row through edit mode and its confirm dialog, and
 * taps a row to check which detail screen it starts.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 11: the home screen's Favorites: filter, edit, delete with confirm, open a detail. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void favoritesFilterDeleteAfterConfirmAndOpenADetail() throws Exception {
        // What detail pages save (CommonDetailFragment: data source, Name, type).
        save(1, "00005SceneDetail1.txt", "丽江古城");
        save(2, "00005HotelDetail1.txt", "古城客栈");
        save(1, "00005SceneDetail2.txt", "玉龙雪山");
        ActivityController<SecondActivity> second = AppRun.tapOnHome(AppRun.start(), R.id.btn_favorite);
        SecondActivity screen = second.get();
        ListView list = (ListView) screen.findViewById(R.id.favorites_list);
        // Expected newest first, which is the reverse of the order the three were saved in.
        assertEquals("[玉龙雪山, 古城客栈, 丽江古城]", rows(list));

        TextView title = (TextView) screen.findViewById(R.id.favorites_text_title);
        title.performClick();
        // Tapping the title opens the type dropdown; picking hotels renames the title and leaves
        // only the type-2 entry.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.favorites_layout_dropdown).getVisibility());
        screen.findViewById(R.id.favorites_text_dropdown_hotels).performClick();
        AppRun.idle();
        assertEquals("酒店", title.getText().toString());
        assertEquals("[古城客栈]", rows(list));
        screen.findViewById(R.id.favorites_text_dropdown_scenes).performClick();
        AppRun.idle();
        // Switching to scenes keeps the two type-1 entries, newest first, and this filter stays in
        // force for the delete below.
        assertEquals("[玉龙雪山, 丽江古城]", rows(list));

        screen.findViewById(R.id.favorites_btn_edit).performClick();
        AppRun.idle();
        View delete = list.getChildAt(0).findViewById(R.id.favorites_list_item_btn_delete);
        // Edit mode shows a delete button on each row; tapping it only asks, and nothing is
        // removed until the dialog's positive button is clicked.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这条收藏吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("[丽江古城]", rows(list));
        // A fresh store over the same context still sees two of the three, so the delete reached
        // storage and left the hotel entry in place.
        assertEquals(2, new FavoritesStore(screen).getFavoritesByType(0).size());

        // The second Edit tap comes before the row tap, which is then expected to start
        // DetailActivity for the remaining scene.
        screen.findViewById(R.id.favorites_btn_edit).performClick();
        AppRun.idle();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the item's title field, the saved data source, as its data_source
        // extra.
        assertEquals("00005SceneDetail1.txt", detail.getStringExtra("data_source"));
        second.pause().stop().destroy();
    }

    /**
     * Writes one favorite straight into the store on the application context, stamped with the
     * current time.
     */
    private static void save(int type, String dataSource, String name) {
        FavoriteItem item = new FavoriteItem();
        item.type = type;
        item.title = dataSource;
        item.subtitle = name;
        item.timestamp = System.currentTimeMillis();
        new FavoritesStore(RuntimeEnvironment.getApplication()).addFavorite(item);
    }

    /**
     * Reads only the rows the ListView has laid out as child views, not its adapter, so the result
     * reflects what is shown.
     */
    private static String rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.favorites_list_item_text)).getText().toString());
        }
        return texts.toString();
    }
}
