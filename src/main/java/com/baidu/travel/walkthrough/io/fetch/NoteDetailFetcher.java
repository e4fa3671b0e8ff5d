/*
 * Requests one page of a note's detail, keyed by note id, post id, page number and row count, and
 * walks the JSON by hand with org.json into a Note. The Note gets header fields, destinations and
 * albums from "notes", the catalogue from "title_list", and display cells for the first entry of
 * "posts". Parsing also writes public fields on the fetcher itself (packageUrl, packageSize,
 * packageExist, newest and contentCount), so callers read them after fetch completes. Any
 * exception during parsing is logged and becomes a null result instead of a half-filled Note.
 */
package com.baidu.travel.walkthrough.io.fetch;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.travel.walkthrough.ApiUrls;
import com.baidu.travel.walkthrough.io.model.note.Album;
import com.baidu.travel.walkthrough.io.model.note.Note;
import com.baidu.travel.walkthrough.io.model.note.NotesPost;
import com.baidu.travel.walkthrough.io.model.note.People;
import com.baidu.travel.walkthrough.lijiang.R;
import com.baidu.travel.walkthrough.util.LogUtils;
import com.baidu.travel.walkthrough.util.StringUtils;
import com.baidu.travel.walkthrough.util.http.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fetcher for note detail info
 */
public class NoteDetailFetcher extends AbstractFetcher<Note> {
    /**
     * Set only from package.is_newest; when the response has no package object it keeps its
     * earlier value, false on a new instance.
     */
    public boolean newest = false;
    private Context context;
    private String noteId;
    private String postId;
    private int pageNum;
    private int rowNum;
    /**
     * Length of the first post's contents array, counted before any entry is skipped, so it can
     * exceed the number of content cells actually added.
     */
    protected int contentCount = 0;
    /**
     * The package fields are written only when notes.package exists; otherwise they keep their
     * values from construction or from an earlier parse on this instance.
     */
    public String packageUrl;
    public int packageSize;
    public boolean packageExist;

    public NoteDetailFetcher(Context context, String noteId, String postId, int pageNum, int rowNum, String pkg) {
        super("GetNoteDetailJob");
        this.context = context;
        this.noteId = noteId;
        this.postId = postId;
        this.pageNum = pageNum;
        this.rowNum = rowNum;
    }

    @Override
    protected Note parseResponse(Object response) {
        return parseDetail(response);
    }

    @Override
    protected Object sendRequest() {
        // Keys and values pair by position, so nid takes noteId, pid takes postId, pn takes
        // pageNum and rn takes rowNum.
        String[] keys = { "nid", "pid", "pn", "rn" };
        String[] vals = { noteId, postId, String.valueOf(pageNum), String.valueOf(rowNum) };
        return HttpUtils.getWithParams(ApiUrls.notesDetailUrl, keys, vals);
    }
    protected Note parseDetail(Object response) {
        // fetch calls parseResponse only with a non-null response, so toString here has an object
        // to work on.
        LogUtils.debug("postDetail", "data="+response.toString());
        try {
            JSONObject json = new JSONObject((String) response);
            JSONObject jdata = json.optJSONObject("data");
            // Accepts both a body wrapped in a "data" object and a bare object; when "data" is
            // present, every later lookup reads from inside it.
            if (jdata != null) {
                json = jdata;
            }
            // parser
            Note detail = new Note();
            // Without a notes object the Note keeps its defaults, but title_list and posts are
            // still read.
            JSONObject jnotes = json.optJSONObject("notes");
            if (jnotes != null) {
                // package_url, package_size, package_exist, is_newest
                JSONObject jpkg = jnotes.optJSONObject("package");
                if (jpkg != null) {
                    packageUrl = jpkg.optString("package_url");
                    packageSize = jpkg.optInt("package_size");
                    int package_exist = jpkg.optInt("package_exist");
                    // Only the integer 1 counts as true; 0, any other number, or a missing key
                    // (which optInt reads as 0) gives false.
                    packageExist = (package_exist == 1 ? true : false);
                    int is_newest = jpkg.optInt("is_newest");
                    newest = (is_newest == 1 ? true : false);
                }

                detail.nid = jnotes.optString("nid");
                detail.title = jnotes.optString("title");
                detail.departure = jnotes.optString("departure");
                detail.createTime = jnotes.optLong("create_time");
                detail.time = jnotes.optInt("time");
                detail.timeUnitType = jnotes.optString("time_unit");

                detail.people = new People();
                detail.people.nickname = jnotes.optString("user_nickname");
                JSONArray jdestinations = jnotes.optJSONArray("destinations");
                if (jdestinations != null) {
                    // The array is sized to the JSON array, so a non-object entry leaves a null
                    // slot at its index instead of shifting later names forward.
                    detail.destinations = new String[jdestinations.length()];
                    for (int i = 0; i < jdestinations.length(); i++) {
                        JSONObject jdest = jdestinations.optJSONObject(i);
                        if (jdest != null) {
                            detail.destinations[i] = jdest.optString("sname");
                        }
                    }
                }
                JSONArray jalbums = jnotes.optJSONArray("albums");

                // Non-object album entries are skipped, so detail.albums can hold fewer items than
                // the JSON array. A missing pic_count counts as 0.
                if (jalbums != null ) {
                    for (int i = 0; i < jalbums.length(); i++) {
                        JSONObject jalbum = jalbums.optJSONObject(i);
                        if (jalbum != null) {
                            Album album = new Album();
                            album.id = jalbum.optString("aid");
                            album.count = jalbum.optInt("pic_count", 0);
                            detail.albums.add(album);
                        }
                    }

                }
            }
            // titles
            JSONArray jtitles = json.optJSONArray("title_list");
            if (jtitles != null) {
                ArrayList<Note.Catalogue> titleLists = new ArrayList<Note.Catalogue>();
                // The list is attached to the Note before it is filled, and only when title_list
                // exists.
                detail.titleLists = titleLists;
                for (int i = 0; i < jtitles.length(); i++) {
                    JSONObject jtitle = jtitles.optJSONObject(i);
                    if (jtitle != null) {
                        Note.Catalogue toc = new Note.Catalogue();
                        toc.pid = jtitle.optString("pid");
                        toc.title = jtitle.optString("title");
                        JSONArray jsteps = jtitle.optJSONArray("steps");
                        if (jsteps != null) {
                            toc.steps = new String[jsteps.length()];
                            for (int j = 0; j < jsteps.length(); j++) {
                                // optString turns a non-string step into its string form and a
                                // missing one into an empty string.
                                toc.steps[j] = jsteps.optString(j);
                            }
                        }
                        titleLists.add(toc);
                    }
                }
            }
            // posts, only the first one is parsed
            JSONArray jposts = json.optJSONArray("posts");
            JSONObject jpost = null;
            if (jposts != null) {
                // Only index 0 is read, so later posts are ignored; an empty array gives null, and
                // then no post is added.
                jpost = jposts.optJSONObject(0);
            }
            LogUtils.debug("postDetail", "jpost="+jpost);
            if (jpost != null) {
                NotesPost post = new NotesPost();
                post.pid = jpost.optString("pid");
                String title = jpost.optString("title");
                // -1 marks a missing type_id, so it cannot match the cost type 4 below.
                int typeId = jpost.optInt("type_id", -1);
                JSONArray contents = jpost.optJSONArray("contents");
                JSONObject struct_content = jpost.optJSONObject("struct_content");

                // When added, the title cell comes first, ahead of cost and content cells. Its
                // route is post.steps joined with "-", so {"A","B"} gives A-B.
                if (title != null) {
                    NotesPost.TitleCell titleCell = new NotesPost.TitleCell();
                    titleCell.setTitle(title).setRoute(StringUtils.join(post.steps, "-")).setPid(post.pid);
                    post.cells.add(titleCell);
                }

                // For type_id 4, each named entry in struct_content.costs becomes one text cell.
                // The cell joins the localized name, cost and remark parts with spaces and trims
                // the trailing space, so an entry with a name and cost but no remark gives two
                // parts.
                if (typeId == 4 && struct_content != null) {
                    JSONArray array = struct_content.optJSONArray("costs");
                    if(array != null){
                        for(int index= 0;index<array.length();index++){
                            // getJSONObject throws JSONException for a non-object entry, which
                            // aborts the whole parse and yields null through the catch below.
                            JSONObject object = array.getJSONObject(index);
                            if(object != null){
                                String spendData = "";
                                String spendName = object.optString("name");
                                String spedCost = object.optString("cost");
                                String spedRemark = object.optString("remark");
                                // Entries without a name are skipped, even when they carry a cost
                                // or a remark.
                                if(!TextUtils.isEmpty(spendName)){
                                    if(!TextUtils.isEmpty(spendName))
                                        spendData = context.getString(R.string.feed_newnote_cost_name, spendName) + " ";
                                    if(!TextUtils.isEmpty(spedCost))
                                        spendData +=  context.getString(R.string.feed_newnote_cost_cost, spedCost) + " ";
                                    if(!TextUtils.isEmpty(spedRemark))
                                        spendData += context.getString(R.string.feed_newnote_cost_remark, spedRemark);

                                    post.cells.add(new NotesPost.TextCell().setContent(spendData.trim()).setPid(post.pid));
                                }
                            }
                        }
                    }
                }

                // parse formatted content into cells
                if (contents != null) {
                    contentCount = contents.length();
                    // preIsText collapses runs of type 2 entries: only the first of consecutive
                    // type 2 items becomes a cell, so types 2,2,0,2 yield cells for items 0, 2 and
                    // 3. Types 0 and 1 reset the flag; any other type leaves it unchanged and adds
                    // nothing.
                    boolean preIsText = false;
                    for (int idx = 0; idx < contents.length(); idx++) {
                        JSONObject jcontent = contents.optJSONObject(idx);
                        if (jcontent != null) {
                            int type = jcontent.optInt("type", -1);
                            if (type == 0) {
                                preIsText = false;
                                post.cells.add(new NotesPost.TextCell().setContent(jcontent.optString("content")).setPid(post.pid));
                            } else if (type == 2
                                    && !preIsText) {
                                preIsText = true;
                                post.cells.add(new NotesPost.TextCell().setContent(jcontent.optString("content")).setPid(post.pid));
                            } else if (type == 1) {
                                preIsText = false;
                                JSONObject picExt = jcontent.optJSONObject("pic_ext");
                                // Width and height stay the string "0" when pic_ext is missing or
                                // lacks those keys.
                                String width = "0";
                                String height = "0";
                                if (picExt != null) {
                                    width = picExt.optString("width", "0");
                                    height = picExt.optString("height", "0");
                                }
                                post.cells.add(new NotesPost.ImageCell()
                                        .setPicId(jcontent.optString("pic_id"))
                                        .setPicLargeUrl(jcontent.optString("pic_url_large"))
                                        .setPicLocation(jcontent.optString("pic_location"))
                                        .setPicTitle(jcontent.optString("pic_title"))
                                        .setPicUrl(jcontent.optString("pic_url"))
                                        .setPicSize(width, height)
                                        .setPid(post.pid));
                            }
                        }
                    }
                }
                // The post is added only after all of its cells have been built.
                detail.posts.add(post);
            }
            return detail;
        } catch (JSONException e) {
            // Both handlers fall through to return null. By this point contentCount and the
            // package fields may already have been changed by the partial parse.
            LogUtils.warn("postDetail", "json error:" + response);
        } catch (Exception e) {
            LogUtils.warn("postDetail", "parse error:" + response);
        }
        return null;
    }

    @Override
    protected void onHttpError() {
        // This only logs; fetch then returns null, so onResult receives null.
        LogUtils.error("postDetail", "http error");
    }
}
