/*
 * Drives the guide sections from the home screen. MainActivity is built once per test, a guide
 * button is tapped, and the SecondActivity that the tap asks for is started on an AppRun.Screens
 * stack. The tests then check tabs, titles, list rows, formatted text blocks, dialogs and the
 * intents the screens start. Row taps are observed through the event bus: the test registers
 * itself before each test and records the first string of every StringPairHolder posted. Pages are
 * reached through the ViewPager's FragmentStatePagerAdapter, pictures are awaited by polling, and
 * teardown closes the stacked screens top down before the home screen.
 */
package com.baidu.travel.walkthrough.ui;

import static com.baidu.travel.walkthrough.ui.AppRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.ui.state.StringPairHolder;
import com.baidu.travel.walkthrough.util.BusProvider;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Jobs 4 to 8: the guide sections, each opened from the home screen's guide buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideSectionsTest {

    /**
     * Built on the first open() and reused after that; later calls resume it instead of building
     * another home screen.
     */
    private ActivityController<MainActivity> main;
    private final AppRun.Screens screens = new AppRun.Screens();
    /**
     * Filled in posting order across the whole test, so the first row tap in a test is checked at
     * index 0, the next at index 1, and so on.
     */
    private final List<String> posted = new ArrayList<>();

    /**
     * The bus calls this for each StringPairHolder posted while the test is registered, and only
     * the first value is kept.
     */
    @Subscribe
    public void onRowPosted(StringPairHolder pair) {
        posted.add(pair.first);
    }

    @Before
    public void listen() {
        BusProvider.getInstance().register(this);
    }

    /**
     * The section screens are closed before the home screen; main is null when a test never called
     * open().
     */
    @After
    public void closeAll() {
        BusProvider.getInstance().unregister(this);
        screens.closeAll();
        if (main != null) {
            main.stop().destroy();
        }
    }

    @Test
    public void guideButtonsOpenSectionsWithTabsTitleAndNearby() {
        // Each row holds the home button, the labels (a single title or several tabs) and the site
        // type expected in the nearby map intent, where 0 means the Nearby button is hidden.
        Object[][] sections = {
                // button, title or tab labels, nearby shown on the first page, nearby site type
                { R.id.scene, new String[] { "景点" }, 1 },
                { R.id.route, new String[] { "路线" }, 0 },
                { R.id.food, new String[] { "餐馆", "小吃" }, 3 },
                { R.id.shopping, new String[] { "购物点", "特产", "攻略" }, 4 },
                { R.id.hotel, new String[] { "住宿" }, 2 },
                { R.id.note, new String[] { "游记" }, 0 },
                { R.id.traffic, new String[] { "到达与离开", "当地交通" }, 0 } };
        // open() closes the previous section and resumes home before each tap, so the sections run
        // one after another on the same home screen.
        for (Object[] s : sections) {
            SecondActivity second = open((Integer) s[0]);
            String[] labels = (String[]) s[1];
            ViewGroup tabs = second.findViewById(R.id.tabs);
            if (labels.length > 1) {
                assertEquals(View.VISIBLE, tabs.getVisibility());
                ViewGroup tabRow = (ViewGroup) tabs.getChildAt(0);
                assertEquals(labels.length, tabRow.getChildCount());
                // The first tab is the selected one, so its current background state is the
                // reference that no other tab may share.
                Drawable.ConstantState selected = tabRow.getChildAt(0).getBackground().getCurrent().getConstantState();
                for (int i = 0; i < labels.length; i++) {
                    TextView tab = (TextView) tabRow.getChildAt(i);
                    assertEquals(labels[i], tab.getText().toString());
                    // dark labels on the light strip; only the selected tab has the selected background
                    assertTrue(Color.luminance(tab.getCurrentTextColor()) < 0.2f);
                    assertEquals(i == 0, tab.getBackground().getCurrent().getConstantState() == selected);
                }
            } else {
                assertEquals(View.GONE, tabs.getVisibility());
                assertEquals(labels[0], text(second, R.id.title));
            }
            // The sections hide the page-dot indicator; the practical-info pager, checked in
            // another test, shows it.
            assertEquals(View.GONE, second.findViewById(R.id.indicator).getVisibility());
            View nearby = second.findViewById(R.id.btn_nearby);
            int siteType = (Integer) s[2];
            // Nearby is visible exactly when the site type is positive; the default of 0 in
            // getIntExtra makes a missing extra fail the check below.
            assertEquals(siteType > 0 ? View.VISIBLE : View.GONE, nearby.getVisibility());
            if (siteType > 0) {
                nearby.performClick();
                idle();
                Intent map = shadowOf(second).getNextStartedActivity();
                assertEquals(NearByMapActivity.class.getName(), map.getComponent().getClassName());
                assertEquals(siteType, map.getIntExtra("site_type", 0));
            }
            // On the second page Nearby is hidden, so it appears on the first page only.
            if (labels.length > 1) {
                pager(second).setCurrentItem(1);
                idle();
                assertEquals(View.GONE, nearby.getVisibility());
            }
            second.findViewById(R.id.list_back).performClick();
            idle();
            assertTrue(second.isFinishing());
        }
        // the pager pages log their page views
        boolean foodViewed = false;
        // One matching log line under this tag is enough; the food section's page view must be
        // among the lines by the end of the loop.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) {
            foodViewed |= item.msg.equals("onEvent page_view 美食页PV");
        }
        assertTrue(foodViewed);
    }

    @Test
    public void listsShowRowsAndRowsPostTheirDetail() {
        SecondActivity scene = open(R.id.scene);
        ListView list = list(scene, 0);
        ListAdapter rows = list.getAdapter();
        // Three entries plus a trailing row at index 3 that links to the web for more.
        assertEquals(4, rows.getCount());
        View row = rows.getView(0, null, list);
        assertEquals("丽江古城", text(row, R.id.title));
        assertEquals("世界文化遗产，小桥流水人家", text(row, R.id.content));
        assertEquals("必游", text(row, R.id.suggestion));
        assertEquals("古城维护费80元", text(row, R.id.price));
        // The recommend tag is set per row: shown on row 0 and hidden on row 2.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tag_recommend).getVisibility());
        assertEquals(View.GONE, rows.getView(2, null, list).findViewById(R.id.tag_recommend).getVisibility());
        assertImageLoaded((ImageView) row.findViewById(R.id.image));
        View more = rows.getView(3, null, list);
        assertEquals("在网上查看更多景点", text(more, R.id.text_more));
        more.performClick();
        assertEquals("http://travel.example/lijiang",
                shadowOf(scene).getNextStartedActivity().getDataString());
        // Tapping a row posts its detail data source on the bus, where onRowPosted picks it up.
        list.performItemClick(row, 0, 0);
        idle();
        assertEquals("00005SceneDetail1.txt", posted.get(0));

        // snack rows link to the restaurant that serves them
        SecondActivity food = open(R.id.food);
        // Page 1 of the food section is the snacks tab.
        list = list(food, 1);
        row = list.getAdapter().getView(0, null, list);
        assertEquals("丽江粑粑", text(row, R.id.title));
        assertImageLoaded((ImageView) row.findViewById(R.id.image));
        TextView link = row.findViewById(R.id.outlink);
        assertEquals("纳西风味餐馆", link.getText().toString());
        // Tapping the outlink posts the restaurant's detail source rather than the snack's.
        link.performClick();
        idle();
        assertEquals("00005RestaurantDetail1.txt", posted.get(1));

        SecondActivity route = open(R.id.route);
        list = list(route, 0);
        row = list.getAdapter().getView(0, null, list);
        assertEquals("丽江经典两日游", text(row, R.id.title));
        list.performItemClick(row, 0, 0);
        idle();
        assertEquals("00005RouteDetail1.txt", posted.get(2));

        // the note list has a header and a footer around its one row
        SecondActivity note = open(R.id.note);
        list = list(note, 0);
        // One row between a header and a footer gives a count of 3, so the row sits at adapter
        // position 1.
        assertEquals(3, list.getAdapter().getCount());
        row = list.getAdapter().getView(1, null, list);
        assertEquals("丽江三日行", text(row, R.id.title));
        assertEquals("作者：云上的日子", text(row, R.id.avatar));
        assertEquals("2013-10-01", text(row, R.id.time));
        list.performItemClick(row, 1, 0);
        idle();
        assertEquals("00005NoteDetail1.txt", posted.get(3));

        // questions and answers: the last page of practical info
        SecondActivity tips = open(R.id.tip);
        // Row 9 of the ten-row index is the questions page, the last one.
        Activity qa = openTipsPage(tips, 9);
        list = list(qa, 9);
        assertEquals(2, list.getAdapter().getCount());
        row = list.getAdapter().getView(1, null, list);
        assertEquals("会有高原反应吗？", text(row, R.id.title));
        // The answer's lines arrive joined by a newline.
        assertEquals("丽江海拔约2400米，多数人没有明显反应。\n上玉龙雪山前可备好氧气瓶。", text(row, R.id.content));
    }

    @Test
    public void trafficPagesShowFormattedBlocksAndPhoneLines() {
        SecondActivity traffic = open(R.id.traffic);
        ViewGroup body = body(traffic, 0);
        // Title, Text, SubTitle, Text, Phone, Title, Text
        assertEquals(7, body.getChildCount());
        assertEquals("飞机", text(body.getChildAt(0), R.id.title));
        // The first block's title hides its divider.
        assertEquals(View.GONE, body.getChildAt(0).findViewById(R.id.divider).getVisibility());
        assertEquals("机场大巴", ((TextView) body.getChildAt(2)).getText().toString());
        TextView phone = (TextView) body.getChildAt(4);
        // Tapping a phone line opens a dialog whose title carries the number; dismissing it leaves
        // no dialog open for the checks that follow.
        assertTrue(phone.getText().toString().startsWith("电话：0888-5173081"));
        phone.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("拨打 0888-5173081 ？", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();
        assertEquals("火车", text(body.getChildAt(5), R.id.title));
        assertEquals("起步价7元，古城内不能行车，只到古城口。",
                ((TextView) body(traffic, 1).getChildAt(3)).getText().toString());
    }

    @Test
    public void tipButtonShowsTheIndexAndARowOpensThePagerThere() {
        SecondActivity tips = open(R.id.tip);
        assertEquals("实用信息", text(tips, R.id.tips_text_title));
        ListView index = tips.findViewById(R.id.tips_list);
        // Ten topics, and each index row shows a Chinese label and an English one.
        assertEquals(10, index.getAdapter().getCount());
        View row = index.getAdapter().getView(4, null, index);
        assertEquals("服务电话", text(row, R.id.tips_list_item_text));
        assertEquals("Phone", text(row, R.id.tips_list_item_text_en));
        assertEquals("有问必答", text(index.getAdapter().getView(9, null, index), R.id.tips_list_item_text));

        // openTipsPage passes the row as the position extra, and the pager opens on that page.
        Activity pager = openTipsPage(tips, 4);
        assertEquals(4, pager(pager).getCurrentItem());
        assertEquals("服务电话", text(pager, R.id.title));
        ViewGroup dots = pager.findViewById(R.id.indicator);
        assertEquals(View.VISIBLE, dots.getVisibility());
        // The dot row has one dot per page, ten in all.
        assertEquals(10, ((ViewGroup) dots.getChildAt(0)).getChildCount());
        // two numbers in one phone block: the dialog lists both
        body(pager, 4).getChildAt(2).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("0888-5123456", dialog.getListView().getAdapter().getItem(0));
        assertEquals("12301", dialog.getListView().getAdapter().getItem(1));
        dialog.dismiss();
        idle();
        pager.findViewById(R.id.list_back).performClick();
        idle();
        assertTrue(pager.isFinishing());
        // Destroys the pager and resumes the index, so the index is the resumed screen again
        // before its back button is tapped.
        screens.closeTop();
        tips.findViewById(R.id.tips_btn_back).performClick();
        idle();
        assertTrue(tips.isFinishing());
    }

    @Test
    public void shoppingGuideRowOpensTheArticle() {
        SecondActivity shopping = open(R.id.shopping);
        // The guide list is on the third page; the pager is moved there and the looper idled
        // before the fragment's view is read.
        pager(shopping).setCurrentItem(2);
        idle();
        ListView guides = page(shopping, 2).getView().findViewById(R.id.shopping_guide_list);
        assertEquals(2, guides.getAdapter().getCount());
        View row = guides.getAdapter().getView(1, null, guides);
        assertEquals("砍价小贴士", ((TextView) row).getText().toString());
        guides.performItemClick(guides.getAdapter().getView(0, null, guides), 0, 0);
        idle();
        Intent next = shadowOf(shopping).getNextStartedActivity();
        assertEquals(GuideDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00005ShoppingGuideDetail1.txt", next.getStringExtra("data_source"));

        // Started through screens so that teardown closes it.
        GuideDetailActivity article = screens.start(GuideDetailActivity.class, next);
        View bar = article.getSupportFragmentManager().findFragmentById(R.id.titlebar).getView();
        assertEquals("攻略详情", text(bar, R.id.title));
        // The content area must be laid out taller than the title bar.
        assertTrue(article.findViewById(R.id.container).getHeight() > bar.getHeight());
        ViewGroup body = article.findViewById(R.id.body);
        assertEquals("古城购物指南", text(body.getChildAt(0), R.id.title));
        // The article body mixes views: a title block, an image, and headings shown as plain
        // TextViews.
        assertImageLoaded((ImageView) body.getChildAt(1));
        assertEquals("去哪里买", ((TextView) body.getChildAt(3)).getText().toString());
        bar.findViewById(R.id.list_back).performClick();
        idle();
        assertTrue(article.isFinishing());
    }

    /** Taps a guide button on the home screen and starts the section it asks for. */
    private SecondActivity open(int button) {
        // On the first call the home screen is built; later calls first close every stacked
        // section, so home is the top screen again.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
        } else {
            // back on the home screen, which takes taps again
            screens.closeAll();
            main.resume();
        }
        idle();
        main.get().findViewById(button).performClick();
        idle();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), intent.getComponent().getClassName());
        // Home is paused before the section starts, as a device pauses the screen below.
        main.pause();
        return screens.start(SecondActivity.class, intent);
    }

    /** Taps a row of the practical-info index and starts the pager it asks for. */
    private Activity openTipsPage(SecondActivity tips, int row) {
        ListView index = tips.findViewById(R.id.tips_list);
        // The row index also serves as the item id, and the started intent must carry the row back
        // as its position extra.
        index.performItemClick(index.getAdapter().getView(row, null, index), row, row);
        Intent intent = shadowOf(tips).getNextStartedActivity();
        assertEquals(row, intent.getIntExtra("position", -1));
        return screens.start(TipsPagerActivity.class, intent);
    }

    private static ViewPager pager(Activity a) {
        return a.findViewById(R.id.view_pager);
    }

    /**
     * Casts to FragmentStatePagerAdapter, so a pager with any other adapter type makes this throw
     * ClassCastException.
     */
    private static Fragment page(Activity a, int position) {
        return ((FragmentStatePagerAdapter) pager(a).getAdapter()).getItem(position);
    }

    private static ListView list(Activity a, int position) {
        // android.R.id.list is the id under which each list page holds its ListView.
        return page(a, position).getView().findViewById(android.R.id.list);
    }

    private static ViewGroup body(Activity a, int position) {
        return page(a, position).getView().findViewById(R.id.body);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 100 times, 50 ms apart, about five seconds; the check is on the exact class, so
     * a BitmapDrawable subclass does not count as loaded.
     */
    private static void assertImageLoaded(ImageView image) {
        // the loader shows its own drawable until the picture is decoded, then a plain one
        for (int i = 0; i < 100 && image.getDrawable().getClass() != BitmapDrawable.class; i++) {
            sleep();
        }
        assertEquals(BitmapDrawable.class, image.getDrawable().getClass());
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /**
     * Sleeps, then runs whatever is queued on the main looper; an interruption is rethrown
     * unchecked because the callers declare no exceptions.
     */
    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.idleMainLooper();
    }
}
