/*
 * Provides one null-or-empty test over several text and container types, plus its negation, so
 * callers can guard strings and response objects with a single call.
 */
package com.sysafen.anywher.utils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ValidateUtil {
    /**
     * Null counts as empty; for String, List, Map, String[], int[] and Set, empty means zero
     * length or size, so a string of spaces is not empty. Any other non-null type, including
     * arrays of other element types, returns false.
     */
    public static boolean isEmpty(Object object){
        if(object==null){
            return true;
        }
        if(object instanceof String){

            if("".equals(object)){
                return true;
            }else{
                return false;
            }
        }
        if(object instanceof List){
            if(((List) object).size()==0){
                return true;
            }else {
                return false;
            }

        }

        if(object instanceof Map){
            if(((Map)object).size()==0){
                return true;
            }else{
                return false;
            }
        }

        if (object instanceof  String[]) {
            if (((String[]) object).length == 0) {
                return true;
            }else{
                return false;
            }
        }
        if (object instanceof int[]) {
            if (((int[]) object).length == 0) {
                return true;
            }else{
                return false;
            }
        }
        if (object instanceof Set) {
            if (((Set) object).size() == 0) {
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * DownloadListDialog uses this to require both a response object and its data list before
     * showing results.
     */
    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }
}
