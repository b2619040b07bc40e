/*
 * String helpers for blank and empty checks, lenient boolean parsing, and joining a set of strings
 * with a separator.
 */
package com.talretec.uplus_t.util;

import java.util.Iterator;
import java.util.Set;

public class StringUtil {

	public static boolean isNull(String str){
		// Unlike isEmpty, whitespace-only text also counts as null here.
		if(str == null || str.trim().length()==0)
			return true;
		return false;
	}

    public static boolean isEmpty(CharSequence str){
        return str==null || str.length()==0;
    }
	
	public static boolean toBool(String b){
		boolean ret = false;
		try {
			// Boolean.parseBoolean never throws; only "true", ignoring case, gives true, and null
			// gives false.
			ret = Boolean.parseBoolean(b);
		} catch (Exception e) {
		}
		return ret;
	}
	public static String composeStrWithFlag(Set<String> set,String flag){
		String ret = null;
		// Null or empty sets give null, while a set of only empty strings gives "".
		if(set == null||set.size()==0)
			ret = null;
		else{
			if(flag == null || flag.equals("")){
				flag = ",";
			}
			// Empty and null items are skipped, and order follows the set's iterator.
			String idStr = "";
			Iterator<String> iter = set.iterator();
			while (iter.hasNext()) {
				String itemStr = iter.next();
				if(itemStr != null && !itemStr.equals("")) {
					if(idStr.equals("")){
						idStr += itemStr;
					} else {
						idStr += flag + itemStr;
					}
				}
			}
			LogUtil.i("StringUtil", "idStr="+idStr);
			ret = idStr;
		}
		return ret;
	}
}
