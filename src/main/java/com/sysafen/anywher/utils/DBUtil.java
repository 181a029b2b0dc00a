/*
 * Saves and reads document records, each made of an assignment id, a type and a saved file path,
 * through DocDao. Each method opens its own DocDao and closes it before returning, so no database
 * handle is kept between calls.
 */
package com.sysafen.anywher.utils;

import android.content.Context;

import com.sysafen.anywher.beans.Doc;
import com.sysafen.anywher.db.DocDao;

import java.util.List;

public class DBUtil {
    public static void saveDoc(Context context,String type,String mAssignmentId, String mDocSavePath) {
        DocDao docDao=new DocDao(context);
        docDao.delete(mAssignmentId);
        Doc doc=new Doc();
        doc.setAssignId(mAssignmentId);
        doc.setPath(mDocSavePath);
        doc.setType(type);
        docDao.insert(doc);
        docDao.close();

    }

    public static List<Doc> getDocList(Context context, String mAssignmentId, String type) {
        DocDao docDao=new DocDao(context);
        List<Doc> docList = docDao.getDocs(mAssignmentId,type);
        docDao.close();
        return docList;
    }
}
