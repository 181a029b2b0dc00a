/*
 * Maps field names of a document record to Chinese display labels, with one label set for each
 * list type. The constructor selects waitingDocumentMap, toBeReadDocumentMap, handledDocumentMap
 * or finishedDocumentMap for type 1 to 4. Each of these first clears the map and then refills it.
 * Because the map is static, each new instance replaces the labels seen by every reader, and any
 * type outside 1 to 4 leaves the previous contents as they were.
 */
package com.sysafen.anywher.offcial.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 公文 Map 的 Key 和 Value
 */

public class DocumentMapKeyValue {
    /**
     * A HashMap keeps no insertion order, so code that iterates it gets the labels in no fixed
     * order; lookups by key are unaffected.
     */
    public static Map<String, String> mapKeyValue = new HashMap<>();


    /**
     * Readers need only mapKeyValue; an instance matters only for this side effect. For example,
     * new DocumentMapKeyValue(2) leaves exactly the 8 upper-case keys, and a later new
     * DocumentMapKeyValue(5) keeps those same 8.
     */
    public DocumentMapKeyValue(int type) {
        if (type == 1) {
            waitingDocumentMap();
        } else if (type == 2) {
            toBeReadDocumentMap();
        } else if (type == 3) {
            handledDocumentMap();
        } else if (type == 4) {
            finishedDocumentMap();
        }
    }

    /**
     * 待办公文 Map 的 Key 和 Value
     */
    private void waitingDocumentMap() {
        // Clearing first keeps keys from a previously loaded set, such as the upper-case keys of
        // type 2, from staying mixed in. This set then adds 50 entries.
        mapKeyValue.clear();
        mapKeyValue.put("pageNum", "公文页数");
        mapKeyValue.put("actCurrentUsers", "当前环节处理人");
        mapKeyValue.put("allowMinorNum", "附件印发分数");
        mapKeyValue.put("actName", "当前环节名称");
        mapKeyValue.put("edocStatusStr", "公文状态");
        mapKeyValue.put("procName", "流程名称");
        mapKeyValue.put("subject", "标题");
        mapKeyValue.put("procCreateDeptname", "创建人所在部门名称");
        mapKeyValue.put("procCreateTime", "流程创建时间");
        mapKeyValue.put("procTypeName", "流程类型名称");
        mapKeyValue.put("procCreateName", "流程创建人姓名");
        mapKeyValue.put("edocType", "公文种类");
        mapKeyValue.put("affair", "事项分类");
        mapKeyValue.put("wordNumber", "公文字号");
        mapKeyValue.put("keyword", "主题词");
        mapKeyValue.put("summary", "摘要");
        mapKeyValue.put("doSeriNo", "办文编号");
        mapKeyValue.put("instantLevel", "紧急程度");
        mapKeyValue.put("secretLevel", "保密等级");
        mapKeyValue.put("keepSecretLimit", "保密期限");
        mapKeyValue.put("drafterOrgan", "拟稿部门");
        mapKeyValue.put("drafterName", "拟稿人");
        mapKeyValue.put("approveName", "签发人");
        mapKeyValue.put("approveDate", "签发日期");
        mapKeyValue.put("finishDate", "成文日期");
        mapKeyValue.put("contract", "联系方式");
        mapKeyValue.put("dispatchOrgan", "发文机关");
        mapKeyValue.put("mainSendOrgan", "主送机关");
        mapKeyValue.put("copySendOrgan", "抄送机关");
        mapKeyValue.put("outerSendOrgan", "外发机关");
        mapKeyValue.put("mainReportOrgan", "主报机关");
        mapKeyValue.put("reportSendOrgan", "抄报机关");
        mapKeyValue.put("printOrgan", "印发机关");
        mapKeyValue.put("printDate", "印发日期");
        mapKeyValue.put("correctId", "校对人");
        mapKeyValue.put("firstCorrect", "发文一校");
        mapKeyValue.put("secondCorrect", "发文二校");
        mapKeyValue.put("lastCorrect", "发文审校");
        mapKeyValue.put("annotation", "附注");
        mapKeyValue.put("adjunct", "附件说明");
        mapKeyValue.put("deadline", "办理时限");
        mapKeyValue.put("dealReq", "办理要求");
        mapKeyValue.put("comeWordNumber", "来文字号");
        mapKeyValue.put("comeOrgan", "来文机关");
        mapKeyValue.put("acceptRegId", "收文登记号");
        mapKeyValue.put("signPersonId", "签收人");
        mapKeyValue.put("signOrgan", "签收部门");
        mapKeyValue.put("signTime", "签收时间");
        mapKeyValue.put("undertakerId", "承办人");
        mapKeyValue.put("undertakerOrgan", "承办单位");
    }

    /**
     * 待阅公文 Map 的 Key 和 Value
     */
    private void toBeReadDocumentMap() {
        mapKeyValue.clear();
        // Only this set uses upper-case keys, so lookups must match that case; a lower-case key
        // such as subject finds nothing here.
        mapKeyValue.put("SUBJECT", "主题");
        mapKeyValue.put("KEYWORD", "关键字");
        mapKeyValue.put("SHAREREAD_TIME", "分阅时间");
        mapKeyValue.put("SHAREREAD_USER_NAME", "分阅人");
        mapKeyValue.put("CREATE_ORGAN", "创建文档的组织");
        mapKeyValue.put("MAIN_SEND_ORGAN", "主送人");
        mapKeyValue.put("READ_STATUS", "阅读状态");
        mapKeyValue.put("COPY_SEND_ORGAN", "抄送组织");
    }

    /**
     * 已办公文 Map 的 Key 和 Value
     */
    private void handledDocumentMap() {
        // Loads 16 entries. Its allowMinorNum label is 附件印发数, not the 附件印发分数 of the type 1 set,
        // and it adds archive and status keys.
        mapKeyValue.clear();
        mapKeyValue.put("pageNum", "公文页数");
        mapKeyValue.put("actCurrentUsers", "当前环节处理人");
        mapKeyValue.put("allowMinorNum", "附件印发数");
        mapKeyValue.put("actName", "当前环节名称");
        mapKeyValue.put("isArchive", "是否归档");
        mapKeyValue.put("allowPrimaryNum", "附件主要数");
        mapKeyValue.put("edocStatusStr", "公文状态");
        mapKeyValue.put("procName", "流程名称");

        mapKeyValue.put("edocStatus", "公文处理状态");
        mapKeyValue.put("subject", "标题");
        mapKeyValue.put("procCreateDeptname", "创建人所在部门名称");
        mapKeyValue.put("procCreateTime", "流程创建时间");
        mapKeyValue.put("archiveStatus", "归档状态");
        mapKeyValue.put("procTypeName", "流程类型名称");

        mapKeyValue.put("allowPrintNum", "附件打印数");
        mapKeyValue.put("procCreateName", "流程创建人姓名");
    }

    /**
     * 已结公文 Map 的 Key 和 Value
     */
    private void finishedDocumentMap() {
        // Loads 23 entries: all 16 keys of the type 3 set with the same labels, plus 7 keys for
        // signing, affair, urgency and secrecy.
        mapKeyValue.clear();
        mapKeyValue.put("pageNum", "公文页数");
        mapKeyValue.put("actCurrentUsers", "当前环节处理人");
        mapKeyValue.put("allowMinorNum", "附件印发数");
        mapKeyValue.put("actName", "当前环节名称");
        mapKeyValue.put("isArchive", "是否归档");
        mapKeyValue.put("allowPrimaryNum", "附件主要数");
        mapKeyValue.put("signOrganName", "签收人部门名称");
        mapKeyValue.put("signTime", "签收时间");

        mapKeyValue.put("edocStatusStr", "公文状态");
        mapKeyValue.put("procName", "流程名称");

        mapKeyValue.put("edocStatus", "公文处理状态");
        mapKeyValue.put("subject", "标题");
        mapKeyValue.put("procCreateDeptname", "创建人所在部门名称");
        mapKeyValue.put("signOrgan", "签收人部门");
        mapKeyValue.put("affair", "事项分类");
        mapKeyValue.put("signPersonName", "签收人名称");

        mapKeyValue.put("procCreateTime", "流程创建时间");
        mapKeyValue.put("archiveStatus", "归档状态");
        mapKeyValue.put("procTypeName", "流程类型名称");

        mapKeyValue.put("allowPrintNum", "附件打印数");
        mapKeyValue.put("instantLevel", "紧急程度");
        mapKeyValue.put("secretLevel", "保密等级");
        mapKeyValue.put("procCreateName", "流程创建人姓名");
    }
}
