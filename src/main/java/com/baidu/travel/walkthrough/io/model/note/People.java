package com.baidu.travel.walkthrough.io.model.note;

/**
 * The author of a note.
 */
public class People {
    public String nickname;
}
