/*
 * Tests the rules of the recommended-apps list. checkUpdateState marks each app missing from the
 * current list as new and returns whether any app was new, so identical lists give false. copyList
 * takes only successful replies: a reply with errno 1 leaves the list unchanged, and a successful
 * reply whose data has no items empties it and copies its msg.
 */
package com.baidu.travel.walkthrough.io.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** The recommended-apps list rules: what counts as new, and what a reply replaces. */
public class AppListResponseTest {

    /**
     * Two apps, each with a name and a store link, in the reply shape the tests parse.
     */
    private static final String TWO_APPS = "{\"errno\":0,\"data\":{\"items\":["
            + "{\"app_name\":\"大理导游\",\"android\":\"market://details?id=dali\"},"
            + "{\"app_name\":\"香格里拉导游\",\"android\":\"market://details?id=shangrila\"}]}}";

    @Test
    public void appsMissingFromTheCurrentListAreNew() {
        AppListResponse first = parse(TWO_APPS);
        // Compared with an empty list, every app is new.
        assertTrue(first.checkUpdateState(new AppListResponse()));
        assertTrue(first.data.items.get(0).isNew && first.data.items.get(1).isNew);

        AppListResponse current = parse("{\"errno\":0,\"data\":{\"items\":["
                + "{\"app_name\":\"大理导游\",\"android\":\"market://details?id=dali\",\"icon_url\":\"old\"}]}}");
        AppListResponse next = parse(TWO_APPS);
        // The dali entry differs only in icon_url and still counts as already present, so only
        // shangrila is new.
        assertTrue(next.checkUpdateState(current));
        assertFalse(next.data.items.get(0).isNew);
        assertTrue(next.data.items.get(1).isNew);
        assertFalse(parse(TWO_APPS).checkUpdateState(parse(TWO_APPS)));
    }

    @Test
    public void onlyASuccessfulReplyIsCopiedAndItsMissingListBecomesEmpty() {
        AppListResponse list = parse(TWO_APPS);
        // A failed reply is ignored and both apps are kept.
        list.copyList(parse("{\"errno\":1}"));
        assertEquals(2, list.data.items.size());
        list.copyList(parse("{\"errno\":0,\"msg\":\"ok\",\"data\":{}}"));
        assertEquals("ok", list.msg);
        // The missing items list becomes an empty list rather than null.
        assertEquals(0, list.data.items.size());
    }

    private static AppListResponse parse(String json) {
        return new Gson().fromJson(json, AppListResponse.class);
    }
}
