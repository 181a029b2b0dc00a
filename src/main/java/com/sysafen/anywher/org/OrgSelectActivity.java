/*
 * Shows an organization tree from which the user picks leaf units, and hands the picks back to the
 * caller. Each resume starts a background PullDataThread that fetches the flat list from the
 * server. packageOragStrutByOrder turns that list into groups headed by a type-2 node and links
 * each node to a parent. A message to theHahdler then builds the tree views on the UI thread.
 * ClickCallBack expands, collapses or checks every descendant of a clicked row, finding each row's
 * view through the node's generated id, and the done button packs the checked type-8 nodes into
 * ';'-joined id and name strings.
 */
package com.sysafen.anywher.org;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.beans.Params;
import com.sysafen.anywher.beans.org.TreeNode;
import com.sysafen.anywher.global.GlobalVar;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.views.TreeView;
import com.rennonix.common.ServerIConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrgSelectActivity extends MainActivity implements View.OnClickListener {

    
    private static final String ORG_DATA_LSIT = "ORG_DATA_LSIT";

    /**
     * Bound to the thread that creates the activity. A what of 1 means the groups are ready to
     * draw, and -1 means the request or parsing threw.
     */
    private Handler theHahdler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    try {
                        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                        aCenterLy.setBackgroundColor(Color.parseColor("#E6E6FA"));

                        LinearLayout container = (LinearLayout) OrgSelectActivity.this.findViewById(R.id.center_content);
                        ViewGroup.LayoutParams params = container.getLayoutParams();
                        DisplayMetrics dm = OrgSelectActivity.this.getResources().getDisplayMetrics();
                        // Fixes the container height at the screen height minus 110 pixels
                        // whatever the density, so a 1920-pixel screen gives 1810.
                        params.height = dm.heightPixels - 110;

                        container.setLayoutParams(params);
                        // createTree reads mOrgList, which the worker thread finished writing
                        // before it sent this message.
                        aCenterLy.addView(createTree(), lParams);
                    } catch(Exception e) {
                        e.printStackTrace();
                    } catch(OutOfMemoryError e) {
                        Toast.makeText(OrgSelectActivity.this, "组织机构加载失败，内存不足，请重试.", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                    break;
                case -1 :
                    Toast.makeText(OrgSelectActivity.this, "组织机构加载失败，请重试.", Toast.LENGTH_SHORT).show();
                    OrgSelectActivity.this.reLogin();
                    break;
                default:
                    break;
            }

            // Runs for every message code, so the progress dialog closes after success, failure or
            // any other value.
            if(mDefaultProgress != null) {
                mDefaultProgress.hidden();
            }

        }
    };

    /**
     * Groups of nodes, one per type-2 head, sorted by that head's struOrder. The field is static,
     * so every instance shares it, and it is replaced on each load and on pause.
     */
    private static List<List<TreeNode>> mOrgList;

    /**
     * The group holding the last clicked node, set by getChildNodeCollection and walked by
     * getCChildNode.
     */
    private List<TreeNode> listNode = null;
    /**
     * Descendants gathered for the current click; emptied at the start of each execute call.
     */
    private List<TreeNode> allChideNodes = new ArrayList<TreeNode>();

    /**
     * Source of the view ids given to nodes. It is static and only incremented, so ids keep rising
     * across loads instead of restarting at 100.
     */
    private static int mId = 100;

    /**
     * Raw server response, written and then parsed on the worker thread.
     */
    private JSONObject mJsonObjForOrgs;

    private DefaultProgress mDefaultProgress;

    private Button mDoBtn;

    private ImageView mCacel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDefaultProgress = new DefaultProgress(this, "努力加载机构数据...");
        // Stays visible until theHahdler handles the load result.
        mDefaultProgress.show();

        mCacel = (ImageView)findViewById(R.id.log_image);
        mCacel.setOnClickListener(this);

        mDoBtn = (Button)findViewById(R.id.sing_out);
        mDoBtn.setText("完成");
        mDoBtn.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Drops the previous tree so a reload does not add a second copy; every resume fetches the
        // data again.
        aCenterLy.removeAllViews();

        pullDates();

        aWellcome.setText("组织机构");

    }

    @Override
    public void onPause() {
        super.onPause();

        // Replaces the shared static list with an empty one; the next onResume refills it.
        mOrgList = new ArrayList<List<TreeNode>>();
    }

    private void pullDates() {
        // Each call starts a new thread, and its result reaches the UI only through theHahdler.
        new Thread(new PullDataThread(ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/public/queryPUBOrganList.jsp", null)).start();
    }


    private View createTree() {
        TreeView treeView = new TreeView(this,mOrgList,new ClickCallBack());



        return treeView.getTreeView();
    }

    /**
     * Collects the checked leaves (organType 8) by finding each node's row through its id and
     * reading that row's CheckBox children. Returns {ids, names}, each joined by ';'.
     */
    private String[] getResult() {
        StringBuffer sid = new StringBuffer();
        StringBuffer sname = new StringBuffer();

        List<List<TreeNode>> orgList = mOrgList;
        // A null list, which exists briefly at the start of a load, is treated as having no
        // groups.
        Iterator<List<TreeNode>> iterator = orgList != null ? orgList.iterator() : new ArrayList<List<TreeNode>>().iterator();
        while(iterator.hasNext()) {
            List<TreeNode> next = iterator.next();

            for(TreeNode node : next) {
                if(node.organType == 8) {

                    // A node with no row in the current layout gives null, and the loop guard
                    // skips it.
                    RelativeLayout layout = (RelativeLayout)findViewById(node.id);
                     for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
                        View childAt = layout.getChildAt(i);

                        if (childAt instanceof CheckBox) {
                            CheckBox cb = (CheckBox) childAt;

                            if (cb.isChecked()) {
                                sid.append(node.organId)
                                        .append(";");
                                sname.append(node.organName)
                                        .append(";");
                            }

                        }
                    }
                }
            }
        }

        // Cuts each string at its last ';', so "a;b;" becomes "a;b", and a buffer with no ';'
        // yields an empty string.
        return new String[]{sid.toString().substring(0,sid.toString().lastIndexOf(";") == -1 ? 0 : sid.toString().lastIndexOf(";")),
                sname.toString().substring(0,sname.toString().lastIndexOf(";") == -1 ? 0 : sname.toString().lastIndexOf(";"))};
    }

    /**
     * Each type-2 node opens a new group, and every other node joins the current group. A non-head
     * node gets its parentOrganId either from the node just before it or from earlier nodes of the
     * same type in that group. A false status leaves mOrgList as an empty list.
     */
    private void packageOragStrutByOrder() throws JSONException {

        List<TreeNode> oneList = new ArrayList<TreeNode>();
        List<List<TreeNode>> orgList = new ArrayList<List<TreeNode>>();
        // Maps organType, as a string, to the nodes of that type seen so far in the current group;
        // recreated at every type-2 node.
        Map<String,List<TreeNode>> orderOneMap = null;

        if(mJsonObjForOrgs.getBoolean("status")) {
            JSONArray jsonArray =  mJsonObjForOrgs.getJSONArray("result");

            int length = jsonArray.length();

            TreeNode arr[] = new TreeNode[length];

            for(int i = 0 ; i < jsonArray.length(); i++ ) {
                // Parsing every element first fixes the generated ids in array order before any
                // parent links are set.
                arr[i] = packageObject(jsonArray.getJSONObject(i));
            }



            for(int i = 0 ; i < length; i++) {
                TreeNode node = arr[i];
                TreeNode pNode = i -1 >= 0 ? arr[i-1] : null;


                if(node.organType == 2) {
                    orderOneMap = new HashMap<String,List<TreeNode>>();
                    //存放第二级根节点的数组
                    if(oneList.size() > 0) {
                        orgList.add(oneList);
                    }

                    oneList = new ArrayList<TreeNode>();
                    oneList.add(node);
                }else {
                    // Take nodes in order A(type 2, id 100), B(4, 101), C(8, 102), D(8, 103), E(4,
                    // 104), F(8, 105). B and C are the first of their type, so they take the
                    // previous node as parent, 100 and 101. D follows a type-8 node and copies C's
                    // parent, 101. E follows a different type and copies B's parent, 100. F is
                    // type 8 after E and takes 104.
                    if(orderOneMap != null &&  orderOneMap.containsKey(""+node.organType)) {
                        if(pNode != null && pNode.organType != node.organType) {

                            if (node.organType != 8) {
                                node.parentOrganId = orderOneMap.get(""+node.organType).get(0).parentOrganId;
                            } else {
                                node.parentOrganId = pNode.id;
                            }
                        }else {
                            node.parentOrganId = orderOneMap.get(""+node.organType).get(orderOneMap.get(""+node.organType).size() - 1).parentOrganId;
                        }

                        orderOneMap.get(""+node.organType).add(node);



                    }else if(pNode != null) {
                        node.parentOrganId = pNode.id;
                        List<TreeNode> l = new ArrayList<TreeNode>();
                        l.add(node);
                        orderOneMap.put(""+node.organType,l);
                    }

                    oneList.add(node);
                }

                // The final node closes the group still open, because no later type-2 node will
                // add it.
                if(i == jsonArray.length() -1) {
                    orgList.add(oneList);
                }

            }

            // Orders the groups by the struOrder of their first node, the type-2 head; an empty
            // group compares equal to any other.
            Collections.sort (orgList, new Comparator<List<TreeNode>> (){
                    public int compare(List<TreeNode> a, List<TreeNode> b){

                        if(a == null || a.size() < 1 || b == null || b.size() < 1) {
                            return 0;
                        }

                        TreeNode forOrderA = a.get(0);
                        TreeNode forOrderB = b.get(0);

                        return forOrderA.struOrder - forOrderB.struOrder;
                    }
                }
            );
        }
        // Assigned only after parsing finished, so an exception above leaves the list that was set
        // before the request.
        mOrgList = orgList;

    }

    /**
     * Copies the JSON fields. Any field flagged by isNullInJsonObject becomes null for strings and
     * -1 for numbers. The key inUse fills inUser.
     */
    private TreeNode packageObject(JSONObject pObject) throws JSONException {

        if(pObject == null) {
            return null;
        }
        TreeNode node = new TreeNode();

        node.organId = isNullInJsonObject(pObject,"organId") ? null :pObject.getString("organId");
        node.organCode = isNullInJsonObject(pObject,"organCode") ? null : pObject.getString("organCode");
        node.organName = isNullInJsonObject(pObject,"organName") ? null : pObject.getString("organName");
        node.shortName = isNullInJsonObject(pObject,"shortName") ? null : pObject.getString("shortName");
        node.organType = isNullInJsonObject(pObject,"organType") ? -1 :pObject.getInt("organType");
        node.inUser = isNullInJsonObject(pObject,"inUse") ? -1 :pObject.getInt("inUse");
        node.struOrder = isNullInJsonObject(pObject,"struOrder") ? -1 :pObject.getInt("struOrder");
        // The id doubles as the node's view id, and getResult and ClickCallBack look rows up by
        // it.
        node.id = mId++;

        return node;
    }


    /**
     * Points listNode at the first group that contains itemNode; if no group does, listNode keeps
     * its earlier value.
     */
    private void getChildNodeCollection(TreeNode itemNode) {

        for(int i = 0 ; i < mOrgList.size() ; i++) {
            if(mOrgList.get(i).contains(itemNode)) {
                listNode = mOrgList.get(i);
                break;
            }
        }
    }

    /**
     * Depth-first walk that adds every node in listNode whose parentOrganId equals node.id. It
     * recurses into each such node unless it is a type-8 leaf, so allChideNodes ends up holding
     * all descendants, not only the direct children.
     */
    private void getCChildNode(TreeNode node) {

        for(TreeNode c : listNode) {

            if(c.parentOrganId == node.id) {
                allChideNodes.add(c);

                if(c.organType != 8) {
                    getCChildNode(c);
                }
            }
        }

    }

    /**
     * Handles clicks on both row layouts and checkboxes. The node comes from the clicked view's
     * tag.
     */
    class ClickCallBack implements ICallBack{

        /**
         * @param show 如果为true ,展开，否则折叠
         */
        @Override
        public void execute(View view, boolean show) {

            TreeNode node = (TreeNode)view.getTag();

            allChideNodes.clear();

            if(view instanceof RelativeLayout) {
                // Only type-2 heads swap their arrow image between the up and down drawables.
                if(node.organType == 2) {
                    RelativeLayout layout = (RelativeLayout) view;

                    for(int i = 0 ; i < layout.getChildCount(); i++) {
                        View forChild = layout.getChildAt(i);
                        if(forChild instanceof ImageView) {
                            if(show) {
                                ((ImageView)forChild).setBackgroundResource(R.drawable.up_log);
                            } else {
                                ((ImageView)forChild).setBackgroundResource(R.drawable.down_log);
                            }
                        }
                    }

                }
            }


            getChildNodeCollection(node);
            getCChildNode(node);

            // Every descendant is shown or hidden, including nodes under a child that was itself
            // collapsed.
            for(TreeNode n : allChideNodes) {
                RelativeLayout layout = (RelativeLayout) findViewById(n.id);
                //0:可见； 8：不占位隐藏
                if (view instanceof CheckBox) {
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View childAt = layout.getChildAt(i);
                        if (childAt instanceof CheckBox) {
                            CheckBox cb = (CheckBox) childAt;
                            // Each descendant box copies the clicked box's state, so checking a
                            // mid-level node checks every leaf below it.
                            cb.setChecked(((CheckBox) view).isChecked());
                        }
                    }
                }else if(view instanceof  RelativeLayout){
                    if(show) {
                        layout.setVisibility(0);
                    } else {
                        layout.setVisibility(8);
                    }
                }

            }
        }
    }

    /**
     * Both buttons set result code 8888 and also store the intent under ORG_SELECT_RESULT in
     * GlobalVar. The cancel image sends two empty strings, and the done button sends getResult().
     * Any click reaching here finishes the activity.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        switch(v.getId()) {
            case R.id.log_image :
                bundle.putStringArray("ORG_SELECT_RESULT",new String[]{"",""});
                intent.putExtras(bundle);
                setResult(8888, intent);
                GlobalVar.getInstance().put("ORG_SELECT_RESULT", intent);
                break;
            case R.id.sing_out:
                bundle.putStringArray("ORG_SELECT_RESULT",getResult());
                intent.putExtras(bundle);
                setResult(8888, intent);
                GlobalVar.getInstance().put("ORG_SELECT_RESULT", intent);
                break;
        }

        this.finish();
    }

    //===================================================thread start=========================

    class PullDataThread implements Runnable {

        /**
         * Request target and parameters; pullDates passes null parameters.
         */
        private String mUrl;
        private Params mParams;

        public PullDataThread(String url , Params pms) {
            mUrl = url;
            mParams = pms;
        }

        @Override
        public void run() {
            Message msg = new Message();

            mOrgList = null;
           if(mOrgList != null && mOrgList.size() > 0) {

               msg.what = 1;

           }else {
               // mOrgList holds an empty list while the request runs, and it stays empty if the
               // request or parsing throws.
               mOrgList = new ArrayList<List<TreeNode>>();

               try {
                   // The network request runs on this worker thread, not on the UI thread.
                   mJsonObjForOrgs = mHttpClientService.req(mUrl, mParams);

                   packageOragStrutByOrder();

                   msg.what = 1;
               } catch (Exception e) {
                   // Any failure, from the request or from the JSON parsing, is reported to
                   // theHahdler as -1.
                   msg.what = -1;
                   e.printStackTrace();
               }
           }

            // Hands the outcome to theHahdler, which does all view work on the UI thread.
            theHahdler.sendMessage(msg);
        }
    }
    //=================================================thread end ==========================



}
