/*
 * Small null-tolerant helpers for file paths, equality, blank strings and hashing.
 */
package com.baidu.travel.walkthrough.util;

import android.text.TextUtils;

import java.io.File;

public class ObjectUtils {
    public static String getFilePath(File file) {
        return file == null ? null : file.getPath();
    }
    
    /**
     * Unlike isEqualOrBothNull, this treats two nulls as unequal.
     */
    public static boolean isEqual(Object object1, Object object2){
		if(object1 == null || object2 == null){
			return false;
		}
		return object1.equals(object2);
	}
	
	public static boolean isBlank(String text)
	  {
	    // The literal string "null" counts as blank, as do null and empty.
	    return (TextUtils.isEmpty(text)) || ("null".equals(text));
	  }
	
	public static int hashOf(String text)
	{
		// Blank strings, including "null", hash to 0.
		return isBlank(text) ? 0 : text.hashCode();
	}

    /**
     * return true if lhs equals to rhs or both of them are null
     */
    public static boolean isEqualOrBothNull(Object lhs, Object rhs) {
        if (lhs == null && rhs == null) {
            return true;
        }

        return lhs != null ? lhs.equals(rhs) : false;
    }
}
