/*
 * Tests the rules the guide sections rest on, all read from the app's assets: which model class
 * each data file loads as, which page the factory builds for a file, how stream blocks merge, how
 * questions become list rows, and how the file-to-type cache is built at start and reused. The
 * cache test reaches DataLoader's private static fields cacheDone and typeCache by reflection, and
 * resets them to act like a new process. It then starts MainActivity and waits for the background
 * scan to set cacheDone.
 */
package com.baidu.travel.walkthrough.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;

import com.baidu.travel.walkthrough.DataType;
import com.baidu.travel.walkthrough.io.model.CommonListEntry;
import com.baidu.travel.walkthrough.io.model.CommonListModel;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithAttach;
import com.baidu.travel.walkthrough.io.model.CommonListModelWithSuggestion;
import com.baidu.travel.walkthrough.io.model.NoteListModel;
import com.baidu.travel.walkthrough.io.model.QuestionModel;
import com.baidu.travel.walkthrough.io.model.StreamInfoModel;
import com.baidu.travel.walkthrough.io.model.StreamInfoModel.InfoItem;
import com.baidu.travel.walkthrough.io.model.StreamInfoModel.Streamer;
import com.baidu.travel.walkthrough.ui.MainActivity;
import com.baidu.travel.walkthrough.ui.ShoppingGuideFragment;
import com.baidu.travel.walkthrough.ui.detail.CommonListFragment;
import com.baidu.travel.walkthrough.ui.detail.CommonStreamFragment;
import com.baidu.travel.walkthrough.ui.detail.PageFragmentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** The rules the guide sections rest on: type routing, pages by type, stream blocks, the type cache. */
@RunWith(RobolectricTestRunner.class)
public class GuideDataRulesTest {

    /**
     * The Robolectric application's assets, which are the app's own asset files.
     */
    private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

    @Test
    public void loadModelReadsEachFileAsTheModelOfItsType() {
        // Each row pairs a data file name with the model class that loadModel must return for it.
        Object[][] cases = {
                { "00005ScenePotJson.txt", CommonListModelWithSuggestion.class },
                { "00005SnackJson.txt", CommonListModelWithAttach.class },
                { "00005RouteJson.txt", CommonListModel.class },
                { "00005NoteJson.txt", NoteListModel.class },
                { "00005TrafficJson.txt", StreamInfoModel.class },
                { "00005ImmigrationJson.txt", StreamInfoModel.class },
                { "00005QuestionJson.txt", QuestionModel.class } };
        for (Object[] c : cases) {
            // loadModel takes bare names and resolves them under json_data/.
            assertEquals(c[1], DataLoader.loadModel((String) c[0], assets).getClass());
        }
        // An already prefixed path is accepted as well.
        CommonListModelWithAttach snacks = (CommonListModelWithAttach) DataLoader.loadModel(
                "json_data/00005SnackJson.txt", assets);
        // Each snack entry names the detail file it opens, through attachSource.
        assertEquals("00005RestaurantDetail1.txt", snacks.Infolist.get(0).attachSource);
        // A missing file gives null rather than an exception.
        assertNull(DataLoader.loadModel("00005NoSuchJson.txt", assets));
    }

    @Test
    public void pageFactoryPicksThePageOfTheFileType() {
        // Each row is a file, the page class expected for it, and the datatype argument that page
        // must carry. The datatype is null for list pages and the type's name for stream pages.
        Object[][] cases = {
                { "00005ScenePotJson.txt", CommonListFragment.class, null },
                { "00005QuestionJson.txt", CommonListFragment.class, null },
                { "00005ShoppingGuideJson.txt", ShoppingGuideFragment.class, null },
                { "00005TrafficJson.txt", CommonStreamFragment.class, "TRAFFIC" },
                { "00005ImmigrationJson.txt", CommonStreamFragment.class, "IMMIGRATION" },
                { "00005ShoppingGuideDetail2.txt", CommonStreamFragment.class, "SHOPPING_GUIDE_DETAIL" } };
        for (Object[] c : cases) {
            Fragment page = PageFragmentFactory.createFragmentForSource((String) c[0], assets);
            assertEquals(c[1], page.getClass());
            // The page receives the source name exactly as it was passed in.
            assertEquals(c[0], page.getArguments().getString("datasource"));
            assertEquals(c[2], page.getArguments().getString("datatype"));
        }
        assertNull(PageFragmentFactory.createFragmentForSource("00005NoSuchJson.txt", assets));
    }

    @Test
    public void streamBlocksOfOneKindInARowAreJoined() {
        // Items in order: Title a, Text [b, c], Text d, Phone 1, Text e.
        StreamInfoModel model = new StreamInfoModel("温馨提示", Arrays.asList(item("Title", "a"),
                item("Text", "b", "c"), item("Text", "d"), item("Phone", "1"), item("Text", "e")));
        List<Streamer> combined = model.getCombinedList();
        // Combined gives Title, Text "b\nc\nd", Phone, Text "e". The last Text is not joined
        // because the Phone block comes between them.
        assertEquals(4, combined.size());
        assertEquals("Text", combined.get(1).dataType);
        assertEquals("b\nc\nd", combined.get(1).text);
        assertEquals("e", combined.get(3).text);
        List<Streamer> plain = model.getPlainList();
        // The plain list keeps all 5 items, and only the contents inside one item are joined with
        // "\n".
        assertEquals(5, plain.size());
        assertEquals("b\nc", plain.get(1).text);
    }

    @Test
    public void questionsPairATitleWithTheTextAfterIt() {
        // Trace: Q1 takes A1 and A1b as "A1\nA1b", and the SubTitle x with the Text y after it is
        // not added to Q1. Q2 takes A2. Q3 has no text after it and makes no row, which leaves 2
        // rows.
        QuestionModel questions = new QuestionModel("有问必答", Arrays.asList(item("Title", "Q1"),
                item("Text", "A1"), item("Text", "A1b"), item("SubTitle", "x"), item("Text", "y"),
                item("Title", "Q2"), item("Text", "A2"), item("Title", "Q3")));
        List<CommonListEntry> rows = questions.convertToList().getList();
        assertEquals(2, rows.size());
        assertEquals("Q1", rows.get(0).Title);
        assertEquals("A1\nA1b", rows.get(0).Desc);
        assertEquals("Q2", rows.get(1).Title);
        assertEquals("A2", rows.get(1).Desc);
    }

    @Test
    public void startScansTheTypesOnceAndKeepsThemForTheSameVersion() throws Exception {
        // The "datatype" preferences map each file's key to a type name. The default preferences
        // hold the version name of the last scan.
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences types = app.getSharedPreferences("datatype", 0);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app);
        // The key is the hashCode of the prefixed asset path, written as a string.
        String snackKey = String.valueOf("json_data/00005SnackJson.txt".hashCode());

        AtomicBoolean cacheDone = (AtomicBoolean) field("cacheDone");
        newProcess();
        // create() alone is enough to start the background scan that sets cacheDone.
        Robolectric.buildActivity(MainActivity.class).create();
        waitFor(cacheDone::get);
        assertEquals("SNACK", types.getString(snackKey, null));
        assertEquals("1.0", settings.getString("version_name", null));

        // the next start of the same version restores the types without opening a file
        newProcess();
        Robolectric.buildActivity(MainActivity.class).create();
        // Checked right after create without waiting, so restoring the types for the same version
        // must be finished when create returns.
        assertEquals(DataType.SNACK, DataLoader.loadDataType("00005SnackJson.txt", null));

        // the first start after an update drops the old version's types and scans again
        types.edit().putString(snackKey, "SCENE").commit();
        settings.edit().putString("version_name", "0.9").commit();
        newProcess();
        Robolectric.buildActivity(MainActivity.class).create();
        waitFor(cacheDone::get);
        assertEquals("1.0", settings.getString("version_name", null));
        // After the rescan, the planted "SCENE" is replaced by the scanned "SNACK" and the version
        // is updated to "1.0".
        assertEquals("SNACK", types.getString(snackKey, null));
    }

    private static InfoItem item(String type, String... contents) {
        return new InfoItem(type, contents);
    }

    /** A new process of the app: DataLoader's memory caches start empty. */
    private static void newProcess() throws Exception {
        ((AtomicBoolean) field("cacheDone")).set(false);
        ((SparseArrayCompat<?>) field("typeCache")).clear();
    }

    /**
     * Reads a private static field of DataLoader by reflection. The null receiver works because
     * the field is static.
     */
    private static Object field(String name) throws Exception {
        Field field = DataLoader.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Waits for the background scan to mark the cache done. */
    private static void waitFor(BooleanSupplier scanned) throws InterruptedException {
        // Polls for at most 100 × 50 ms. The main looper is idled on each round, so any step the
        // scan posts back to the main thread can run.
        for (int i = 0; i < 100 && !scanned.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the scan did not finish within that time.
        assertTrue(scanned.getAsBoolean());
    }
}
