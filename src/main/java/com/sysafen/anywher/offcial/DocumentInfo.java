/*
 * Holds one document's metadata in public fields preset with sample values, plus a seven-step
 * approval flow. The flow is added in an instance initializer. toString prints the key and type,
 * then each flow node on its own line.
 */
package com.sysafen.anywher.offcial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DocumentInfo {
	/**公文key*/
	public int mkey;
	/**办理类型*/
	public int mType =1;
	/**流程名称*/
	public String mFlowName="文稿报审流程" ;
	/**紧急程度*/
	public String mJjCd="普通" ;
	/**密级*/
	public String mMj="普通";
	/**是否加急*/
	public String mIsJj="否" ;
	/**起草部门*/
	public String mWriteDep="测试部门";
	/**起草人*/
	public String mWriter="A" ;
	/**公文标题*/
	public String mTitle="关于某文稿的发布审批" ;
	/**公文字号*/
	public String mDocCode="办文编号〔2012〕10号";
	/**正文字号*/
	public String mFwCode="信息〔2012〕9号" ;
	/**摘要信息*/
	public String mZyInfo="关于某文稿的发布审批的摘要信息";
	/**拟办意见*/
	public String mNbyj="关于某文稿的发布审批的拟办意见，请领导批示." ;
	
	/**经办人*/
	public String mJbr="A" ;
	/**日期*/
	public String mDate=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	
	/**流程步骤*/
	public List<Node> mFlow = new ArrayList<Node>();
	
	
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		Iterator<Node> iterator = mFlow.iterator();
		while (iterator.hasNext()) {
			buffer.append(iterator.next()+"\n");
		}
		
		// With the defaults this starts "0-1:" and a line break, then the seven nodes in list
		// order.
		return mkey+"-"+mType+":\n"+buffer.toString();
	}
	
	{
		// The instance initializer runs for every new object, so each DocumentInfo starts with
		// these seven nodes in this order.
		mFlow.add(new Node(0, "开始", true, "",""));
		mFlow.add(new Node(1, "拟稿", true, "A",""));
		mFlow.add(new Node(2, "科室领导审批", true, "B",""));
		mFlow.add(new Node(3, "分管领导审批", false, "A",""));
		mFlow.add(new Node(4, "主管领导审批", false, "B",""));
		mFlow.add(new Node(5, "拟稿人核对发文", false, "A",""));
		mFlow.add(new Node(6, "结束", false, "",""));
	}
}
