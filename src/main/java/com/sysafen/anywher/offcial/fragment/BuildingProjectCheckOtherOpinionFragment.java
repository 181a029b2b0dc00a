/*
 * Shows the audit opinions for one record as rows added by hand to the mContent LinearLayout. The
 * server groups these opinions into review rounds, as a list of lists. The caller passes the
 * record id, type and two flags through newInstance. The flags pick the endpoint: a supervise
 * (center) opinion, a building project opinion, or the other kind. initData reads the arguments
 * and creates the inflater, then runs newLoadData, which writes every opinion from every round one
 * after another. loadData holds an older rendering with a title row per round.
 */
package com.sysafen.anywher.offcial.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.beans.BulidingOpinion;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ValidateUtil;

import java.util.List;

public class BuildingProjectCheckOtherOpinionFragment extends NewBaseFragment {
    /**
     * These keys are public and static, and they are the only names newInstance and initData use
     * to pass the arguments.
     */
    public static String KEY_FRAGMENT_TYPE = "key_fragment_type";
    public static String IS_BUILD = "is_build";//是否为建设项目
    public static String KEY_TYPE = "key_type";
    public static String KEY_ID = "key_id";
    public static String KEY_IS_SUPERVISE_OPINION = "key_is_supervise";//是否为中心意见
    private int mType;
    private int item_type;
    LinearLayout mContent;
    private String mId;
    private LayoutInflater mInflater;
    private boolean mIsSuperviseOpinion;
    private boolean mIsBuild;

    /**
     * Both flags travel in the arguments, and initData reads them before any request is made.
     */
    public static BuildingProjectCheckOtherOpinionFragment newInstance(String id, int activity_type, int fragment_type, boolean isSUperviseOpinion, boolean isBuild) {
        Bundle b = new Bundle();
        BuildingProjectCheckOtherOpinionFragment f = new BuildingProjectCheckOtherOpinionFragment();
        b.putString(KEY_ID, id);
        b.putInt(KEY_TYPE, activity_type);
        b.putBoolean(KEY_IS_SUPERVISE_OPINION, isSUperviseOpinion);
        b.putInt(KEY_FRAGMENT_TYPE, fragment_type);
        b.putBoolean(IS_BUILD,isBuild);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void initViews(View view) {

        LogUtil.d("BuildingProjectCheckOtherOpinionFragment", "in 中心意见");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_building_check_other_opinion;
    }

    @Override
    protected void initData() {
        mType = getArguments().getInt(KEY_TYPE);
        item_type = getArguments().getInt(KEY_FRAGMENT_TYPE);
        mId = getArguments().getString(KEY_ID);
        mIsBuild = getArguments().getBoolean(IS_BUILD);
        mIsSuperviseOpinion = getArguments().getBoolean(KEY_IS_SUPERVISE_OPINION);
        LogUtil.d("BuildingProjectCheckOtherOpinionFragment","mIsBuild" + mIsBuild);
        // The inflater is stored because the rows are inflated later, inside the task callback.
        mInflater = LayoutInflater.from(getActivity());

        newLoadData();
    }

    /**
     * Rows are appended in server order: round by round, and within each round in list order. Each
     * row shows the role, the auditor and time with their labels, and the opinion.
     */
    private void newLoadData() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<List<BulidingOpinion>>>>(getActivity()) {

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<List<BulidingOpinion>>> apiBase) {

                // Any exception while building rows is printed and swallowed, so the rows added
                // before the failure stay on screen.
                try {
                    if (ValidateUtil.isNotEmpty(apiBase) && ValidateUtil.isNotEmpty(apiBase.data)) {
                        //多次审核
                        for (List<BulidingOpinion> opinionList : apiBase.data) {
                            for (int innerIndex = 0; innerIndex < opinionList.size(); innerIndex++) {
                                BulidingOpinion opinion = opinionList.get(innerIndex);
                                // The row is inflated against mContent with attachToRoot false, so
                                // its layout params fit the parent. addView then attaches it
                                // exactly once.
                                View view = mInflater.inflate(R.layout.item_new_build_project_check_opinion_normal, mContent, false);
                                ((TextView) view.findViewById(R.id.tv_roleName)).setText(opinion.roleName);
                                ((TextView) view.findViewById(R.id.tv_auditor)).setText("审核人：" + opinion.auditor);
                                ((TextView) view.findViewById(R.id.tv_auditTime)).setText("审核时间：" + opinion.auditTime);
                                ((TextView) view.findViewById(R.id.tv_auditOpinion)).setText(opinion.auditOpinion);
                                mContent.addView(view);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected ApiResponseBase<List<List<BulidingOpinion>>> doInBackground(Void... voids) {
                HttpClientService client = new HttpClientService(getActivity(), getClass().getName());
                // A supervise opinion always asks for type 6, whatever mType holds. Otherwise,
                // mIsBuild picks between the building and the other opinion endpoints, both with
                // mType.
                if (mIsSuperviseOpinion) {
                    return client.getNewSuperviseOpinion(mId, 6);
                } else {
                    if (mIsBuild) {
                        return client.getNewSuperviseOpinion(mId, mType);
                    } else {
                        return client.getNewGPOpinion(mId, mType);
                    }
                }
            }
        }.execute();
    }

    /**
     * An older rendering that calls the non-"New" endpoints. Before each round's opinions it adds
     * a title row, so round index 0 shows "第1次" and index 2 shows "第3次".
     */
    private void loadData() {
        new SafeAsyncTask<Void, Void, ApiResponseBase<List<List<BulidingOpinion>>>>(getActivity()) {

            @Override
            protected void onSafePostExecute(ApiResponseBase<List<List<BulidingOpinion>>> apiBase) {
                if (ValidateUtil.isNotEmpty(apiBase) && ValidateUtil.isNotEmpty(apiBase.data)) {
                    //多次审核
                    for (int outerIndex = 0; outerIndex < apiBase.data.size(); outerIndex++) {
                        //审核第多少次 title
                        View view = mInflater.inflate(R.layout.item_build_project_check_opinion_title, mContent, false);
                        ((TextView)view.findViewById(R.id.tv_title)).setText("(审核)"+ "第" +(outerIndex + 1) + "次");
                        mContent.addView(view);

                        for (BulidingOpinion opinion : apiBase.data.get(outerIndex)) {

                            View item = mInflater.inflate(R.layout.item_build_project_check_opinion_normal, mContent, false);
                            ((TextView)item.findViewById(R.id.tv_roleName)).setText(opinion.roleName);
                            ((TextView)item.findViewById(R.id.tv_auditor)).setText(opinion.auditor);
                            ((TextView)item.findViewById(R.id.tv_auditOpinion)).setText(opinion.auditOpinion + opinion.auditTime);

                            mContent.addView(item);
                        }
                    }
                }

            }

            @Override
            protected ApiResponseBase<List<List<BulidingOpinion>>> doInBackground(Void... voids) {
                HttpClientService client = new HttpClientService(getActivity(), getClass().getName());
                // The endpoint choice follows the same three branches as newLoadData, including
                // the fixed type 6 for supervise opinions.
                if (mIsSuperviseOpinion) {
                    return client.getSuperviseOpinion(mId, 6);
                } else {
                    if (mIsBuild) {
                        return client.getSuperviseOpinion(mId, mType);
                    } else {
                        return client.getGPOpinion(mId, mType);
                    }
                }
            }
        }.execute();
    }
}
