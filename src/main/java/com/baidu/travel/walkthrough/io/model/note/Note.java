package com.baidu.travel.walkthrough.io.model.note;

import java.util.ArrayList;
import java.util.List;

import com.baidu.travel.walkthrough.util.StringUtils;

/**
 * A travel note as the note service sends it: header, catalogue and the posts loaded so far.
 */
public class Note {
    public String nid;
    public String title;
    public String departure;
    /** Creation time in seconds. */
    public long createTime;
    /** Length of the trip, in timeUnitType units ("d", "w" or "m"). */
    public int time;
    public String timeUnitType;
    public People people;
    public String[] destinations;
    /**
     * These lists start empty rather than null, so loops over them need no null check unless a
     * list is replaced.
     */
    public List<Album> albums = new ArrayList<Album>();
    public List<Catalogue> titleLists = new ArrayList<Catalogue>();
    public List<NotesPost> posts = new ArrayList<NotesPost>();

    /** The destinations, joined with "-". */
    public String getRoute() {
        // For example, destinations {"A", "B"} give "A-B".
        return StringUtils.join(destinations, "-");
    }

    /**
     * One entry of the note's catalogue: a post's id, title and the places it covers.
     */
    public static class Catalogue {
        public String pid;
        public String title;
        public String[] steps;

        public String getRoute() {
            // Same joining, for the places of one catalogue entry.
            return StringUtils.join(steps, "-");
        }
    }
}
