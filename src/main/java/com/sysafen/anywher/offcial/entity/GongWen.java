package com.sysafen.anywher.offcial.entity;

/**
 * In-memory document record; fields are public and start null or 0.
 */
public class GongWen {
    // 任务名称
    public String mProcessName;
    // 公文主题
    public String mOffcialSummary;
    // 当前步骤
    public String mCurStep;
    // 上一步骤
    public String mUpStep;
    // 办理日期
    public String mDoneDate;

    public String mState;
    // ID
    public int mGWId;
    // 公文内容(附件id串)
    public String mOffcialContent;
    // 公文标题(附件名称串)
    public String mOldTitle;
    // 编号
    public String mOldCode;
    // 用户
    public String mUser;
    // 审批意见
    public String mApproveOpinion;


}
