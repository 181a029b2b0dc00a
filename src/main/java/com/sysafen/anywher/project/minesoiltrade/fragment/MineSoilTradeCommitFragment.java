/*
 * Lets a reviewer submit or send back an approval step for a notice, driven by the NoticeDetail
 * passed in through the arguments. initViews shows the current step name. initData fills the
 * next-flow spinner, then the next-user spinner, and refills the users whenever another flow is
 * picked. A click on the post button runs cilckPost, which gathers the current flow id, chosen
 * user, opinion text and target step into a SubmitFlowParam. postCommitData sends that off the
 * main thread and, on success, broadcasts a CommitReviewEvent and closes the host activity.
 */
package com.sysafen.anywher.project.minesoiltrade.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.base.fragment.NewBaseFragment;
import com.sysafen.anywher.base.model.ApiResponseBase;
import com.sysafen.anywher.event.CommitReviewEvent;
import com.sysafen.anywher.https.HttpClientService;
import com.sysafen.anywher.project.adapter.NextAdapter;
import com.sysafen.anywher.project.adapter.RejectAdapter;
import com.sysafen.anywher.project.entity.NoticeDetail;
import com.sysafen.anywher.project.entity.ReceiveOpinionResult;
import com.sysafen.anywher.project.entity.SubmitFlowParam;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.SafeAsyncTask;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineSoilTradeCommitFragment extends NewBaseFragment {
    public static String KEY_DATA = "key_data";
    public static final String KEY_CLASSIFY = "key_classify";

    /**
     * nextAdapter is rebuilt on every setSpNextUser run; rejectAdapter is built once from the
     * detail's next flows.
     */
    private NextAdapter nextAdapter;
    private RejectAdapter rejectAdapter;

    /**
     * These views are assigned and cleared by MineSoilTradeCommitFragment_ViewBinding.
     */
    Spinner mSpNext;
    Spinner mSpOpinion;
    Spinner mSpNextFlow;
    EditText mContent;
    TextView mTvStepName;
    CheckBox mBackFlow;

    /**
     * Holds the users of every department in nextUsers as one flat list; the same list object is
     * reused and cleared on each rebuild.
     */
    private List<NoticeDetail.Children> mChildrenList = new ArrayList<>();
    private NoticeDetail mNoticeDetail;
    private String mClassify;

    /**
     * Any exception while gathering the values ends in the error toast and sends no request.
     * Examples are a detail without expand, or a back-flow request with an empty backFlows list,
     * where get(0) throws.
     */
    public void cilckPost(View v) {
        try {
            SubmitFlowParam param = new SubmitFlowParam();
            // id stays empty when no flow has state 0; when several do, the loop keeps
            // overwriting, so the last one sets both id and the step label.
            String id = "";
            // the flow with state 0 is the current step
            for (NoticeDetail.AllFlows allFlow : mNoticeDetail.expand.allFlows) {
                if (allFlow.state == 0) {
                    id = allFlow.id;
                    mTvStepName.setText(allFlow.stepName);
                }
            }
            NoticeDetail.Children children = null;
            if (ValidateUtil.isNotEmpty(mSpNext.getSelectedItem())) {
                children = (NoticeDetail.Children) mSpNext.getSelectedItem();
            }

            // With no next flows the spinner has no adapter and nextFlows is null; only the
            // non-back-flow branch then throws, which the catch turns into the error toast.
            NoticeDetail.NextFlows nextFlows = (NoticeDetail.NextFlows) mSpNextFlow.getSelectedItem();
            param.id = id;
            param.opinions = mContent.getText().toString();
            // userId is set only when the user spinner has a selection; after an "E" type flow has
            // emptied that spinner, the param goes out without a user.
            if (ValidateUtil.isNotEmpty(children))
                param.userId = children.id;
            String stepId = nextFlows != null ? nextFlows.nextStepId : null;
            param.stepId = stepId;
            boolean backFlow = mBackFlow.isChecked();
            // A ticked back-flow box replaces the chosen next flow with the first back flow's
            // step, and postCommitData then calls backFlow instead of submitFlow.
            if (backFlow) {
                String backStepId = mNoticeDetail.expand.backFlows.get(0).nextStepId;
                param.stepId = backStepId;
            } else {
                param.stepId = nextFlows.nextStepId;
            }
            postCommitData(param, backFlow);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUt.showShort("审批异常！");
        }
    }

    /**
     * initViews reads back the detail under KEY_DATA and the classify string under KEY_CLASSIFY;
     * the detail must be Serializable to go into the Bundle.
     */
    public static MineSoilTradeCommitFragment newInstance(String noticeId, int activityType
            , NoticeDetail noticeDetail, String classify) {
        MineSoilTradeCommitFragment fragment = new MineSoilTradeCommitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id_key", noticeId);
        bundle.putInt("activity_key", activityType);
        bundle.putSerializable(KEY_DATA, noticeDetail);
        bundle.putString(KEY_CLASSIFY, classify);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.mine_soil_trade_commit_fragment;
    }

    @Override
    protected void initViews(View view) {
        // mClassify is used later by postCommitData, and mNoticeDetail by every spinner fill and
        // by cilckPost.
        mClassify = getArguments().getString(KEY_CLASSIFY);
        mNoticeDetail = (NoticeDetail) getArguments().getSerializable(KEY_DATA);
        LogUtil.e("MineSoilTradeCommitFragment", "mNoticeDetail " + mNoticeDetail);
        // Without a detail, expand or flows, the step label keeps whatever the layout gives it.
        if (ValidateUtil.isNotEmpty(mNoticeDetail)
                && ValidateUtil.isNotEmpty(mNoticeDetail.expand)
                && ValidateUtil.isNotEmpty(mNoticeDetail.expand.allFlows)) {
            for (NoticeDetail.AllFlows allFlow : mNoticeDetail.expand.allFlows) {
                if (allFlow.state == 0) {
                    mTvStepName.setText(allFlow.stepName);
                }
            }
        }
    }


    @Override
    protected void initData() {
        // setReject runs first so the next-flow spinner has its adapter before setSpNextUser reads
        // its selection to decide whether users apply.
        setReject();
        setSpNextUser();
        // Changing the next flow reruns setSpNextUser, which empties or refills the user spinner.
        mSpNextFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setSpNextUser();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpOpinion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking entry n copies entry n of the opinion string array into the text box,
                // replacing what was typed; for example position 2 writes array[2], while position
                // 0 leaves the text alone. The spinner's entries must line up with this array's
                // indexes.
                String[] array = getResources().getStringArray(R.array.opinion);
                if (position != 0) {
                    mContent.setText(array[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setSpNextUser() {
        mChildrenList.clear();
        if (ValidateUtil.isNotEmpty(mSpNextFlow.getSelectedItem())) {
            NoticeDetail.NextFlows nextFlow = (NoticeDetail.NextFlows) mSpNextFlow.getSelectedItem();
            LogUtil.e("sssss", "nextFlows " + nextFlow);
            // Flow type "E" takes no next user, so the user spinner loses its adapter and the
            // method returns before the list is rebuilt.
            if ("E".equals(nextFlow.type)) {
                mSpNext.setAdapter(null);
                return;
            }
        }
        if (ValidateUtil.isNotEmpty(mNoticeDetail)
                && ValidateUtil.isNotEmpty(mNoticeDetail.expand)
                && ValidateUtil.isNotEmpty(mNoticeDetail.expand.nextUsers)) {
            // Each department's name is copied into every child's departmentName before the child
            // is added, so two departments with 2 and 3 members give one 5-entry list for
            // NextAdapter. This writes into the NoticeDetail objects shared with the rest of the
            // fragment.
            for (NoticeDetail.NextUsers nextUser : mNoticeDetail.expand.nextUsers) {
                for (NoticeDetail.Children child : nextUser.children) {
                    child.departmentName = nextUser.name;
                    // mChildrenList is cleared at the top, so calling this again rebuilds the
                    // list.
                    mChildrenList.add(child);
                }
            }
            nextAdapter = new NextAdapter(getActivity(), mChildrenList);
            mSpNext.setAdapter(nextAdapter);
        }
    }

    /**
     * With no next flows the spinner gets no adapter, so cilckPost later finds no selected flow.
     */
    private void setReject() {
        if (ValidateUtil.isNotEmpty(mNoticeDetail)
                && ValidateUtil.isNotEmpty(mNoticeDetail.expand)
                && ValidateUtil.isNotEmpty(mNoticeDetail.expand.nextFlows)) {
            rejectAdapter = new RejectAdapter(getActivity(), mNoticeDetail.expand.nextFlows);
            mSpNextFlow.setAdapter(rejectAdapter);
        }
    }


    /**
     * The request runs in doInBackground off the main thread and the reply is handled in
     * onSafePostExecute; mClassify is passed to both service calls.
     */
    public void postCommitData(final SubmitFlowParam submitFlowParam, final boolean isBackFlow) {
        new SafeAsyncTask<Void, Void, ApiResponseBase<ReceiveOpinionResult>>(getActivity()) {
            @Override
            protected void onSafePostExecute(ApiResponseBase<ReceiveOpinionResult> apiBase) {
                // A null reply or success false gives the failure toast and keeps the screen open.
                // On success, the event lets subscribers such as MineSoilTradeListFragment refresh
                // before the activity finishes.
                if (ValidateUtil.isNotEmpty(apiBase) && apiBase.success) {
                    ToastUt.showShort("审批成功！");
                    EventBus.getDefault().post(new CommitReviewEvent());
                    getActivity().finish();
                } else {
                    ToastUt.showShort("审批失败！");
                }
            }

            @Override
            protected ApiResponseBase<ReceiveOpinionResult> doInBackground(Void... params) {
                HttpClientService httpClientService = new HttpClientService(getActivity(), this.getClass().getName());
                if (isBackFlow) {
                    return httpClientService.backFlow(mClassify, submitFlowParam);
                } else {
                    return httpClientService.submitFlow(mClassify, submitFlowParam);
                }
            }
        }.execute();
    }


}
