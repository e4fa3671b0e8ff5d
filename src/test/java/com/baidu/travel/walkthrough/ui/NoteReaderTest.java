/*
 * Tests the note reader reached from the home screen's note list. It covers the header and body,
 * the switch between rich and raw layouts, the back-to-top button, and paged loading from the test
 * server. It also covers the one-time question before loading on a mobile network, failure when
 * the server can't be reached, and the per-index page cache. Setup opens the second note row and
 * waits for the reader's loading tip, so each test starts with the first page shown.
 */
package com.baidu.travel.walkthrough.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.TestServer;
import com.baidu.travel.walkthrough.io.model.note.Note;
import com.baidu.travel.walkthrough.io.model.note.NotesPost;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.image.CacheableImageView;
import com.baidu.travel.walkthrough.util.image.ImageLoader;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteReaderTest {

    /**
     * Controller of the note screen, paused again after each test.
     */
    private ActivityController<DetailActivity> detail;
    private DetailActivity activity;
    /**
     * The fragment that loads pages and holds lastLoadedIndex, notesByIndex and the loading tip.
     */
    private NoteDetailFragment reader;
    private ListView list;

    @Before
    public void openNoteFromTheList() throws Exception {
        TestServer.start();
        // Pictures cached by an earlier test would not be fetched again.
        ImageLoader.getInstance(RuntimeEnvironment.getApplication()).clearCache(RuntimeEnvironment.getApplication());
        ActivityController<SecondActivity> notes = AppRun.tapOnHome(AppRun.start(), R.id.note);
        ListView rows = notes.get().findViewById(android.R.id.list);
        // The clicked view is made by the adapter itself, so the click does not depend on the list
        // having laid out its rows.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        AppRun.idle();
        notes.pause();
        detail = AppRun.follow(notes.get(), DetailActivity.class);
        activity = detail.get();
        reader = (NoteDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        list = (ListView) activity.findViewById(R.id.post_list);
        // The visible loading tip marks the end of the first page load; the tests start from
        // there.
        AppRun.waitFor(() -> reader.loadingTip.getVisibility() == View.VISIBLE);
    }

    @After
    public void leave() {
        detail.pause();
    }

    @Test
    public void readsTheNote() throws Exception {
        assertEquals("丽江三日行", text(R.id.note_title));
        assertEquals("云上的日子", text(R.id.note_author));
        assertEquals("丽江古城-玉龙雪山-束河古镇", text(R.id.note_route));
        assertEquals("出发时间：2013 年 10 月", text(R.id.note_start));
        assertEquals("3 天", text(R.id.note_time));
        List<String> texts = listTexts();
        assertTrue(texts.contains("第一天 丽江古城"));
        assertTrue(texts.contains("四方街-木府"));
        assertTrue(texts.get(texts.indexOf("四方街-木府") + 1).startsWith("下午到了丽江"));
        // The picture comes over http from the stubs/ server (160x160 there; the asset copy is 160x120).
        AppRun.waitFor(() -> picture() != null);
        assertEquals(160, picture().getHeight());

        int rich = list.getAdapter().getCount();
        activity.findViewById(R.id.switch_raw).performClick();
        AppRun.idle();
        // The raw layout has one row fewer than the rich one but still holds the day heading.
        assertEquals(rich - 1, list.getAdapter().getCount());
        assertTrue(listTexts().contains("第一天 丽江古城"));
        activity.findViewById(R.id.switch_rich).performClick();
        AppRun.idle();
        assertEquals(rich, list.getAdapter().getCount());

        // Scrolled past the first screen and stopped: the top button appears and takes the list up.
        View top = activity.findViewById(R.id.action_top);
        // Jumping to the last row puts the list past its first screen. The idle scroll state is
        // then reported by hand, since setSelection reports no scroll state change.
        list.setSelection(rich - 1);
        AppRun.idle();
        reader.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppRun.idle();
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        AppRun.idle();
        // The top button brings the list back to row 0 and hides itself.
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(View.GONE, top.getVisibility());
    }

    @Test
    public void aNoteWithoutPostsFailsAndAnUnknownUnitShowsTheBareLength() {
        // A note with no posts counts as a failed load.
        new NoteLoadTask(reader).onPostExecute(new Note());
        assertEquals(activity.getString(R.string.notes_detail_load_failed), ShadowToast.getTextOfLatestToast());
        Note note = new Note();
        note.time = 2;
        note.timeUnitType = "";
        ((NoteDetailAdapter) list.getAdapter()).bindData(note);
        assertEquals("2", text(R.id.note_time));
    }

    @Test
    public void loadsMorePagesFromTheServer() throws Exception {
        View loadMore = reader.loadingTip.findViewById(R.id.load_more);
        // With no active network, the load stops at once with the network error toast.
        network(null);
        loadMore.performClick();
        assertEquals(activity.getString(R.string.toast_network_error), ShadowToast.getTextOfLatestToast());

        // On a mobile network, the reader asks before using traffic, through the dialog fragment
        // tagged for it.
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        loadMore.performClick();
        AppRun.idle();
        NetworkTrafficDialogFragment ask = (NetworkTrafficDialogFragment) activity
                .getSupportFragmentManager().findFragmentByTag("note_show_network_tips");
        AlertDialog dialog = (AlertDialog) ask.getDialog();
        assertEquals(activity.getString(R.string.notes_network_traffic_tips),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting fetches page index 1, the second day, and more stays offered.
        AppRun.waitFor(() -> reader.lastLoadedIndex == 1);
        List<String> texts = listTexts();
        assertTrue(texts.contains("第二天 玉龙雪山"));
        assertTrue(texts.contains("甘海子-冰川公园-蓝月谷"));
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        // Asked once only: the last page comes at once, and "load more" goes.
        loadMore.performClick();
        // Index 2 is the last page here, so after it the load-more control is hidden.
        AppRun.waitFor(() -> reader.lastLoadedIndex == 2);
        assertTrue(listTexts().contains("第三天 束河古镇"));
        assertEquals(View.GONE, loadMore.getVisibility());
    }

    @Test
    public void failedPageShowsTheLoadFailedToast() throws Exception {
        // Wi-Fi skips the traffic question, so the click goes straight to the request.
        wifi();
        String port = System.getProperty("http.proxyPort");
        // A socket bound to port 0 gets a free port and is closed again at once. The proxy set
        // here therefore points at a port nobody listens on, and the request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            reader.loadingTip.findViewById(R.id.load_more).performClick();
            AppRun.waitFor(() -> activity.getString(R.string.notes_detail_load_failed)
                    .equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // A failed page leaves the index at 0 and keeps the load-more tip shown for a retry.
        assertEquals(0, reader.lastLoadedIndex);
        assertEquals(View.VISIBLE, reader.loadingTip.getVisibility());
    }

    @Test
    public void pagesAreCachedByIndex() throws Exception {
        wifi();
        // A request for index 1 whose page is handed to the cache task directly, without any
        // network call.
        NoteRequestThread late = new NoteRequestThread(reader, activity, "1", "102", 1, "");
        // A note with no posts is not cached.
        new NoteCacheTask(late, new Note()).run();
        assertNull(reader.notesByIndex.get(1));
        Note page = new Note();
        page.posts.add(new NotesPost());
        page.posts.get(0).cells.add(new NotesPost.TextCell().setContent("缓存的一页").setPid("102"));
        new NoteCacheTask(late, page).run();
        assertSame(page, reader.notesByIndex.get(1));
        assertFalse(listTexts().contains("缓存的一页"));

        // A cached page shows at once, with no request.
        reader.loadingTip.findViewById(R.id.load_more).performClick();
        AppRun.idle();
        assertEquals(1, reader.lastLoadedIndex);
        assertTrue(listTexts().contains("缓存的一页"));

        // A null result for index 2 caches nothing and shows the load failed toast.
        new NoteCacheAndShowTask(new NoteRequestThread(reader, activity, "1", "103", 2, ""), null).run();
        assertNull(reader.notesByIndex.get(2));
        assertEquals(activity.getString(R.string.notes_detail_load_failed), ShadowToast.getTextOfLatestToast());
    }

    private void wifi() {
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Sets the active network the reader's connectivity checks see; null means offline.
     */
    private void network(NetworkInfo info) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(info);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Texts of all the list's rows, laid out in a list tall enough for them. */
    private List<String> listTexts() {
        // Measured at its own width and 100000 pixels tall, the list lays out every row as a
        // child, so the text walk also sees rows that would be off screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + 100000);
        List<String> texts = Arrays.asList(AppRun.texts(list).split("\n"));
        // A new layout is requested so the list goes back to its real height before the test goes
        // on.
        list.requestLayout();
        AppRun.idle();
        return texts;
    }

    /**
     * The picture of the first row whose picture holds a bitmap, or null while none has loaded.
     */
    private Bitmap picture() {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(R.id.picture);
            if (view != null && ((CacheableImageView) view).getDrawable() instanceof BitmapDrawable) {
                return ((BitmapDrawable) ((CacheableImageView) view).getDrawable()).getBitmap();
            }
        }
        return null;
    }
}
