/*
 * Tests the note parser on raw JSON given to NoteDetailRawFetcher, written with single quotes that
 * the parse helper turns into double quotes. One test reads a note's header and catalogue with and
 * without an errno/data wrapper, and requires null for text that is not JSON. The other test
 * checks how the first post's contents are cut into title, text and image cells.
 */
package com.baidu.travel.walkthrough.io.fetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.travel.walkthrough.io.model.note.Note;
import com.baidu.travel.walkthrough.io.model.note.NotesPost.ImageCell;
import com.baidu.travel.walkthrough.io.model.note.NotesPost.PostCell;
import com.baidu.travel.walkthrough.io.model.note.NotesPost.TextCell;
import com.baidu.travel.walkthrough.io.model.note.NotesPost.TitleCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoteDetailFetcherTest {

    private static Note parse(String json) {
        // Every single quote becomes a double quote, so the test JSON can contain no apostrophes
        // inside its values.
        return new NoteDetailRawFetcher(RuntimeEnvironment.getApplication(), json.replace('\'', '"')).fetch();
    }

    @Test
    public void readsHeaderAndCatalogueWithOrWithoutTheDataWrapper() {
        String page = "{'notes':{'nid':'7','title':'T','create_time':1381838400,'time':2,'time_unit':'w',"
                + "'user_nickname':'N','destinations':[{'sname':'A'},{'sname':'B'}]},"
                + "'title_list':[{'pid':'1','title':'one','steps':['x','y']},{'pid':'2','title':'two'}]}";
        // The same page is parsed bare and inside {errno, data}, and both must give the same Note.
        for (Note note : new Note[] { parse(page), parse("{'errno':0,'data':" + page + "}") }) {
            assertEquals("7", note.nid);
            assertEquals("N", note.people.nickname);
            // getRoute joins the destination names with "-".
            assertEquals("A-B", note.getRoute());
            assertEquals(1381838400L, note.createTime);
            assertEquals(2, note.time);
            assertEquals("w", note.timeUnitType);
            assertEquals(2, note.titleLists.size());
            assertEquals("1", note.titleLists.get(0).pid);
            assertEquals("x-y", note.titleLists.get(0).getRoute());
            assertEquals("two", note.titleLists.get(1).title);
            // A catalogue entry without steps gives an empty route, not null.
            assertEquals("", note.titleLists.get(1).getRoute());
            // A page without posts still gives an empty list.
            assertTrue(note.posts.isEmpty());
        }
        assertNull(parse("not json"));
    }

    @Test
    public void cutsTheFirstPostIntoTitleTextAndImageCells() {
        // Trace: Title "Day". Then type 2 "a" starts a run; "b", the type 9 item and "c" are
        // dropped; type 0 "d" ends the run; type 2 "e" starts a new one; two images follow. That
        // makes 6 cells. Post "6" is not read.
        Note note = parse("{'posts':[{'pid':'5','title':'Day','contents':["
                // a run of type 2 keeps its first; an unknown type is dropped and does not end the run
                + "{'type':2,'content':'a'},{'type':2,'content':'b'},{'type':9,'content':'x'},{'type':2,'content':'c'},"
                + "{'type':0,'content':'d'},{'type':2,'content':'e'},"
                + "{'type':1,'pic_id':'p','pic_url':'u','pic_title':'t','pic_location':'l','pic_ext':{'width':'800','height':600}},"
                + "{'type':1,'pic_url':'v'}]},{'pid':'6','title':'Next'}]}");
        assertEquals(1, note.posts.size());
        List<PostCell> cells = note.posts.get(0).cells;
        assertEquals(6, cells.size());
        assertEquals("Day", ((TitleCell) cells.get(0)).title);
        List<String> texts = new ArrayList<String>();
        for (PostCell cell : cells) {
            // Every cell carries the pid of the post it came from.
            assertEquals("5", cell.pid);
            if (cell instanceof TextCell) {
                texts.add(((TextCell) cell).content);
            }
        }
        assertEquals(Arrays.asList("a", "d", "e"), texts);
        ImageCell picture = (ImageCell) cells.get(4);
        assertEquals("u", picture.picUrl);
        assertEquals("t", picture.picTitle);
        assertEquals("l", picture.picLocation);
        // The width comes from the string "800" and the height from the number 600, so both forms
        // are read.
        assertEquals(800, picture.picWidth);
        assertEquals(600, picture.picHeight);
        // An image without pic_ext gets width 0.
        assertEquals(0, ((ImageCell) cells.get(5)).picWidth);
    }
}
