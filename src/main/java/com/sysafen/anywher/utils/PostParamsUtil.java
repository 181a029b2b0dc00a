/*
 * Builds the JSON request bodies for the document-handling calls. Each static method creates a
 * wrapper object, attaches a new Params and Map, fills only the map fields that call needs, and
 * serializes the whole tree with a new Gson instance. Every body therefore has the same params →
 * map nesting. Gson's default settings drop null fields, so each body carries only the keys set
 * here. Two builders also read the logged-in user id from SharedPreferencesUtils, so they rely on
 * that value having been stored earlier; nothing else is shared between calls.
 */
package com.sysafen.anywher.utils;

import com.google.gson.Gson;
import com.sysafen.anywher.beans.DocumentPostSave;
import com.sysafen.anywher.beans.WrapCopyCanceled;
import com.sysafen.anywher.beans.WrapDistributionRecord;
import com.sysafen.anywher.beans.WrapDocCancel;
import com.sysafen.anywher.beans.WrapDocSave;
import com.sysafen.anywher.beans.WrapEdocReissue;
import com.sysafen.anywher.beans.WrapPost;
import com.sysafen.anywher.beans.WrapQueryEdocBase;
import com.sysafen.anywher.beans.WrapRootTree;
import com.sysafen.anywher.offcial.entity.WrapDetail;
import com.sysafen.anywher.offcial.entity.WrapDocPost;
import com.sysafen.anywher.offcial.entity.WrapEdocCancel;
import com.sysafen.anywher.offcial.entity.WrapEdocDispatch;
import com.sysafen.anywher.offcial.entity.WrapUpdateEdocState;

import java.util.ArrayList;

/**
 * Holds no state: each call builds its own wrapper and Gson, so the builders can be called in any
 * order.
 */
public class PostParamsUtil {

    /**
     * 包装公文列表的参数(按当前用户和签收状态筛选)
     */
    public static String packageParams(int start, String search,int signState) {
        //userId
        String userId = (String) SharedPreferencesUtils.getParam(Constants.KEY_LOGIN_USER_ID, "");
        WrapPost post = new WrapPost();
        post.params = new WrapPost.Params();
        post.params.map = new WrapPost.Map();
        post.params.map.start = start;
        // Page size is fixed at 15 here; the caller only chooses start.
        post.params.map.limit = 15;
        post.params.map.subject = search;
        // The stored login user id goes into signCopOrgan, so this list is scoped to the current
        // user rather than to a value the caller passes.
        post.params.map.signCopOrgan = userId;
        // String.valueOf turns the int filter into text, e.g. 2 becomes "2".
        post.params.map.signState = String.valueOf(signState);
        return new Gson().toJson(post);
    }

    /**
     * 包装按公文状态筛选的列表参数
     */
    public static String packageDocPostParams(int start, String search, String type) {
        WrapPost post = new WrapPost();
        post.params = new WrapPost.Params();
        post.params.map = new WrapPost.Map();
        post.params.map.start = start;
        post.params.map.limit = 15;
        post.params.map.subject = search;
        // The caller's type string is sent unchanged as edocState, and no user id is added, unlike
        // packageParams.
        post.params.map.edocState = type;
        return new Gson().toJson(post);
    }

    /**
     * 待阅列表
     */
    public static String packageGetAllParams(int start, String search, int signState) {
        //userId
        String userId = (String) SharedPreferencesUtils.getParam(Constants.KEY_LOGIN_USER_ID, "");
        WrapPost post = new WrapPost();
        post.params = new WrapPost.Params();
        post.params.map = new WrapPost.Map();
        post.params.map.start = start;
        // Same body as packageParams except that the page size is 20 instead of 15.
        post.params.map.limit = 20;
        post.params.map.subject = search;
        post.params.map.signCopOrgan = userId;
        post.params.map.signState = String.valueOf(signState);
        return new Gson().toJson(post);
    }

    /**
     * 包装已发的参数
     */
    public static String packageReleasePostParams(int start, String search, String type) {
        WrapPost post = new WrapPost();
        post.params = new WrapPost.Params();
        post.params.map = new WrapPost.Map();
        post.params.map.start = start;
        post.params.map.limit = 15;
        post.params.map.subject = search;
        post.params.map.edocState = type;
        // Adds two fixed filters on top of the fields set in packageDocPostParams: edocAttr is
        // always "1", and registeTimeFrom is a constant lower bound that callers cannot change.
        post.params.map.edocAttr = "1";
        post.params.map.registeTimeFrom = "2017-01-01 00:00:00";
        return new Gson().toJson(post);
    }

    /**
     * 包装已撤
     */
    public static String packageDocCancelParams(int start, String search, String type) {
        // Uses WrapDocCancel instead of WrapPost, and the type argument is sent as edocType rather
        // than edocState.
        WrapDocCancel postSignOrMark = new WrapDocCancel();
        postSignOrMark.params = new WrapDocCancel.Params();
        postSignOrMark.params.map = new WrapDocCancel.Map();
        postSignOrMark.params.map.start = start;
        postSignOrMark.params.map.limit = 15;
        postSignOrMark.params.map.subject = search;
        postSignOrMark.params.map.edocType = type;
        return new Gson().toJson(postSignOrMark);
    }

    /**
     * 包装已签的参数
     */
    public static String packageDocSignDetialParams(String ID) {
        WrapDistributionRecord record = new WrapDistributionRecord();
        record.params = new WrapDistributionRecord.Params();
        record.params.map = new WrapDistributionRecord.Map();
        // Only the document id is filled; no paging or search fields are set.
        record.params.map.edocBaseId = ID;
        return new Gson().toJson(record);
    }

    /**
     * 包装恢复(撤销)的参数
     */
    public static String packagePostRecoverParams(String ID) {
        WrapEdocCancel record = new WrapEdocCancel();
        record.params = new WrapEdocCancel.Params();
        record.params.map = new WrapEdocCancel.Map();
        // The id goes into the ids field, the same field packageEdocCancel uses, while
        // packageEdocEnd writes the singular id field instead.
        record.params.map.ids = ID;
        return new Gson().toJson(record);
    }

    /**
     * 包装文件夹目录的参数
     */
    public static String packageRootTreeParams() {
        WrapRootTree record = new WrapRootTree();
        record.params = new WrapRootTree.Params();
        record.params.map = new WrapRootTree.Map();
        // No filters are set, so the body is just the params → map nesting with nothing filled in.
        return new Gson().toJson(record);
    }

    /**
     * 包装更新打印次数的参数
     */
    public static String packageUpdatePrintNumParams(String ids, int newPrintNum) {
        WrapDetail record = new WrapDetail();
        record.params = new WrapDetail.Params();
        record.params.map = new WrapDetail.Map();
        // The single id is wrapped in a one-element list, so the body always carries an array.
        // newPrintNum is converted by string concatenation, e.g. 3 becomes "3".
        record.params.map.ids = new ArrayList<String>();
        record.params.map.ids.add(ids);
        record.params.map.newPrintNum = newPrintNum + "";
        return new Gson().toJson(record);
    }

    /**
     * 包装签收/退文的参数
     */
    public static String packagePostSignOrRejectDetialParams(String ids, int signState, String opinion) {
        WrapDetail record = new WrapDetail();
        record.params = new WrapDetail.Params();
        record.params.map = new WrapDetail.Map();
        // As in packageUpdatePrintNumParams, the one id becomes a one-element ids list. The
        // opinion is copied as given, and a null opinion is left out of the JSON.
        record.params.map.ids = new ArrayList<>();
        record.params.map.ids.add(ids);
        record.params.map.signState = String.valueOf(signState);
        record.params.map.opinion = opinion;
        return new Gson().toJson(record);
    }

    /**
     * 包装公文签收详情的参数
     */
    public static String packageDocumentSignDetailParams(String ID) {
        WrapDetail record = new WrapDetail();
        record.params = new WrapDetail.Params();
        record.params.map = new WrapDetail.Map();
        // Sets the uppercase ID field, not the ids list that the other WrapDetail builders fill.
        record.params.map.ID = ID;
        return new Gson().toJson(record);
    }

    /**
     * 包装发文列表的参数
     */
    public static String packageDocPostParams(int start) {
        // This overload uses a different wrapper from packageDocPostParams(int, String, String).
        // It has no search or state filter, a page size of 20, a fixed procType, and needTotal set
        // to true.
        WrapDocPost docPost = new WrapDocPost();
        docPost.params = new WrapDocPost.Params();
        docPost.params.map = new WrapDocPost.Map();
        docPost.params.map.start = start;
        docPost.params.map.limit = 20;
        docPost.params.map.procType = "DCWORK_EDOC_SEND";
        docPost.params.map.needTotal =true;
        return new Gson().toJson(docPost);
    }

    /**
     * 包装判断公文文号是否重复的参数
     */
    public static String packageNameRepeat(String wordNum) {
        WrapDetail record = new WrapDetail();
        record.params = new WrapDetail.Params();
        record.params.map = new WrapDetail.Map();
        // Reuses WrapDetail with only wordNum set.
        record.params.map.wordNum = wordNum;
        return new Gson().toJson(record);
    }

    /**
     * 包装公文信息
     */
    public static String packageQueryEdocBase(String id, String wordNum) {
        WrapQueryEdocBase record = new WrapQueryEdocBase();
        record.params = new WrapQueryEdocBase.Params();
        record.params.map = new WrapQueryEdocBase.Map();
        // The wordNum parameter is stored in the field named wordNumber, and the id is sent
        // alongside it.
        record.params.map.wordNumber = wordNum;
        record.params.map.ID = id;
        return new Gson().toJson(record);
    }

    /**
     * 将公文作废的
     */
    public static String packageEdocCancel(String id, String cancelReason) {
        WrapEdocCancel record = new WrapEdocCancel();
        record.params = new WrapEdocCancel.Params();
        record.params.map = new WrapEdocCancel.Map();
        // Uses the same wrapper and ids field as packagePostRecoverParams, plus the caller's
        // cancelReason.
        record.params.map.ids = id;
        record.params.map.cancelReason = cancelReason;
        return new Gson().toJson(record);
    }

    /**
     * 将公文结束的
     */
    public static String packageEdocEnd(String id) {
        WrapEdocCancel record = new WrapEdocCancel();
        record.params = new WrapEdocCancel.Params();
        record.params.map = new WrapEdocCancel.Map();
        // Writes the singular id field of WrapEdocCancel rather than ids, so for the same id this
        // body differs from packageEdocCancel.
        record.params.map.id = id;
        return new Gson().toJson(record);
    }

    /**
     * 复制已作废的公文
     */
    public static String packageCopyCanceledEdoc(String id) {
        WrapCopyCanceled record = new WrapCopyCanceled();
        record.params = new WrapCopyCanceled.Params();
        record.params.map = new WrapCopyCanceled.Map();
        // Only the id is sent.
        record.params.map.id = id;
        return new Gson().toJson(record);
    }

    /**
     * 更新公文的状态(作废,结束...)
     */
    public static String packageUpdateEdocState(String id, String edocState) {
        WrapUpdateEdocState record = new WrapUpdateEdocState();
        record.params = new WrapUpdateEdocState.Params();
        record.params.map = new WrapUpdateEdocState.Map();
        record.params.map.id = id;
        // The caller's edocState string is passed through as given; no check is made here that it
        // is a known state.
        record.params.map.edocState = edocState;
        return new Gson().toJson(record);
    }

    /**
     * 公文分发
     */
    public static String packageEdocDispatch(DocumentPostSave documentPostSave) {
        WrapEdocDispatch record = new WrapEdocDispatch();
        record.params = new WrapEdocDispatch.Params();
        record.params.map = new WrapEdocDispatch.Map();
        // Copies just three fields out of the DocumentPostSave, so a null argument throws
        // NullPointerException here.
        record.params.map.copySendOrgan = documentPostSave.copySendOrgan;
        record.params.map.mainSendOrgan = documentPostSave.mainSendOrgan;
        record.params.map.id = documentPostSave.id;
        return new Gson().toJson(record);
    }

    /**
     * 公文补发
     */
    public static String packageEdocReissue(String id, String signOrgan, String printNum, int smstips, String deadline) {
        WrapEdocReissue record = new WrapEdocReissue();
        record.params = new WrapEdocReissue.Params();
        record.params.map = new WrapEdocReissue.Map();
        record.params.map.signOrgan = signOrgan;
        record.params.map.printNum = printNum;
        // smstips is an int converted to text by concatenation, e.g. 0 becomes "0"; printNum and
        // deadline are already strings and are copied unchanged.
        record.params.map.smstips = smstips + "";
        record.params.map.deadline = deadline;
        record.params.map.id = id;
        return new Gson().toJson(record);
    }

    /**
     * 包装保存公文的参数
     */
    public static String packageDocumentPostDetailSaveParams(DocumentPostSave post, int state) {
        WrapDocSave postSave = new WrapDocSave();
        postSave.params = new WrapDocSave.Params();
        postSave.params.map = new WrapDocSave.Map();
        postSave.params.map.record = new WrapDocSave.Record();
        // The whole DocumentPostSave is nested as record.data, so Gson serializes all of its
        // non-null fields recursively. The state travels as text, e.g. 1 becomes "1".
        postSave.params.map.record.data = post;
        postSave.params.map.record.state = String.valueOf(state);
        return new Gson().toJson(postSave);
    }
}
