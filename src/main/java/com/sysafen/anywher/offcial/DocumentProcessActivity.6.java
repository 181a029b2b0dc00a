package com.sysafen.anywher.offcial;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sysafen.anywher.MainActivity;
import com.sysafen.anywher.R;
import com.sysafen.anywher.threads.BackGroundThread;
import com.sysafen.anywher.utils.DefaultProgress;
import com.sysafen.anywher.utils.DeviceUtil;
import com.sysafen.anywher.utils.LogUtil;
import com.sysafen.anywher.utils.ModuleConfig;
import com.sysafen.anywher.utils.ToastUt;
import com.sysafen.anywher.utils.Util;
import com.sysafen.anywher.utils.ValidateUtil;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.sysafen.newUI.components.utils.RowBean;
import com.rennonix.common.ServerIConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DocumentProcessActivity extends MainActivity implements View.OnClickListener {
    static List<RowBean> mRowBeanList = new ArrayList<RowBean>();
    com.sysafen.anywher.beans.Params mParams = new com.sysafen.anywher.beans.Params();
    FormJsonDto mAFormJsonDto;
    public boolean hasEbenImage = false;
    String mFormJson;
    String imgPath;
    String imgId;
    int documentType;
    LinearLayout mFormInfoTv;
    LinearLayout mReadHideButton;
    String mAssignmentId;
    BackGroundThread backJobBiaoDan;

    BackGroundThread backJobDoc;

    BackGroundThread backJobAttch;
    BackGroundThread backJobDocEditHostory;
    BackGroundThread backJobRelevantDoc;
    DefaultProgress mDefaultProgress;
    private boolean flag;
    int imgSize;
    int suImgSize;

    /**
     * Builds the background jobs that fetch the form, the document body, the attachments, the
     * countersign history and, for most types, the related documents. The second slot of each
     * parameter array is the request code that the shared handler receives, so the codes 0, 1, 2,
     * 8 and 101 must stay matched with the handler. Types 1 to 3 use the edoc pages, and types 4
     * to 8 use the daiyue pages.
     */
    private void pullDatas() {
        try {
            // Types 1, 2 and 3 build identical job sets, so a change to one branch must be copied
            // to the others.
            if (documentType == 1) {
                Object[] p1 = new Object[3];
                p1[0] = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/edoc/queryEdocDetailBD2.jsp";
                p1[1] = 0;// 表单数据
                p1[2] = mParams;
                backJobBiaoDan = new BackGroundThread(p1, this, theHandler);

                Object[] p2 = new Object[3];
                p2[0] = ServerIConst.getConnectUrl()  + "/jsp/dcwork/mobile/edoc/queryEdocDetailZW.jsp";
                p2[1] = 1;// 文档信息
                p2[2] = mParams;
                backJobDoc = new BackGroundThread(p2, this, theHandler);
                Object[] p3 = new Object[3];
                p3[0] = ServerIConst.getConnectUrl()  + "/jsp/dcwork/mobile/edoc/queryEdocDetailFJ.jsp";
                p3[1] = 2;// 附件
                p3[2] = mParams;
                backJobAttch = new BackGroundThread(p3, this, theHandler);

                Object[] p4 = new Object[3];
                p4[0] = ServerIConst.getConnectUrl()  + "/jsp/dcwork/mobile/edoc/queryEdocSignList.jsp";
                p4[1] = 8;// 会签历史
                p4[2] = mParams;
                backJobDocEditHostory = new BackGroundThread(p4, this, theHandler);
                Object[] p5 = new Object[3];
                p5[0] = ServerIConst.getConnectUrl()  + "/jsp/dcwork/mobile/edoc/GetRelatedfiles.jsp";
                p5[1] = 101;// 相关文档
                p5[2] = mParams;
                backJobRelevantDoc = new BackGroundThread(p5, this, theHandler);
            } else if (documentType == 2) {
                Object[] p1 = new Object[3];
                p1[0] = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/edoc/queryEdocDetailBD2.jsp";
                p1[1] = 0;// 表单数据
                p1[2] = mParams;
                backJobBiaoDan = new BackGroundThread(p1, this, theHandler);

                Object[] p2 = new Object[3];
                p2[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocDetailZW.jsp";
                p2[1] = 1;// 文档信息
                p2[2] = mParams;
                backJobDoc = new BackGroundThread(p2, this, theHandler);
                Object[] p3 = new Object[3];
                p3[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocDetailFJ.jsp";
                p3[1] = 2;// 附件
                p3[2] = mParams;
                backJobAttch = new BackGroundThread(p3, this, theHandler);
                Object[] p4 = new Object[3];
                p4[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocSignList.jsp";
                p4[1] = 8;// 会签历史
                p4[2] = mParams;
                backJobDocEditHostory = new BackGroundThread(p4, this, theHandler);
                Object[] p5 = new Object[3];
                p5[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/GetRelatedfiles.jsp";
                p5[1] = 101;// 相关文档
                p5[2] = mParams;
                backJobRelevantDoc = new BackGroundThread(p5, this, theHandler);
            } else if (documentType == 3) {
                Object[] p1 = new Object[3];
                p1[0] = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/edoc/queryEdocDetailBD2.jsp";
                p1[1] = 0;// 表单数据
                p1[2] = mParams;
                backJobBiaoDan = new BackGroundThread(p1, this, theHandler);

                Object[] p2 = new Object[3];
                p2[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocDetailZW.jsp";
                p2[1] = 1;// 文档信息
                p2[2] = mParams;
                backJobDoc = new BackGroundThread(p2, this, theHandler);
                Object[] p3 = new Object[3];
                p3[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocDetailFJ.jsp";
                p3[1] = 2;// 附件
                p3[2] = mParams;
                backJobAttch = new BackGroundThread(p3, this, theHandler);
                Object[] p4 = new Object[3];
                p4[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/queryEdocSignList.jsp";
                p4[1] = 8;// 会签历史
                p4[2] = mParams;
                backJobDocEditHostory = new BackGroundThread(p4, this, theHandler);
                Object[] p5 = new Object[3];
                p5[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/GetRelatedfiles.jsp";
                p5[1] = 101;// 相关文档
                p5[2] = mParams;
                backJobRelevantDoc = new BackGroundThread(p5, this, theHandler);
            }  else if (documentType == 6) {
            	Object[] p1 = new Object[3];
                p1[0] = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueBD.jsp";
                p1[1] = 0;// 表单数据
                p1[2] = mParams;
                backJobBiaoDan = new BackGroundThread(p1, this, theHandler);

                Object[] p2 = new Object[3];
                p2[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueZW2.jsp";
                p2[1] = 1;// 文档信息
                p2[2] = mParams;
                backJobDoc = new BackGroundThread(p2, this, theHandler);
                Object[] p3 = new Object[3];
                p3[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueFJ2.jsp";
                p3[1] = 2;// 附件
                p3[2] = mParams;
                backJobAttch = new BackGroundThread(p3, this, theHandler);
                Object[] p4 = new Object[3];
                p4[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/querydaiyueSignList.jsp";
                p4[1] = 8;// 会签历史
                p4[2] = mParams;
                backJobDocEditHostory = new BackGroundThread(p4, this, theHandler);

            }	else if (documentType == 4|| documentType == 5||documentType == 7||documentType == 8) {
                Object[] p1 = new Object[3];
                p1[0] = ServerIConst.getConnectUrl()+ "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueBD.jsp";
                p1[1] = 0;// 表单数据
                p1[2] = mParams;
                backJobBiaoDan = new BackGroundThread(p1, this, theHandler);

                Object[] p2 = new Object[3];
                p2[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueZW2.jsp";
                p2[1] = 1;// 文档信息
                p2[2] = mParams;
                backJobDoc = new BackGroundThread(p2, this, theHandler);
                Object[] p3 = new Object[3];
                p3[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/queryEdocDaiyueFJ2.jsp";
                p3[1] = 2;// 附件
                p3[2] = mParams;
                backJobAttch = new BackGroundThread(p3, this, theHandler);
                Object[] p4 = new Object[3];
                p4[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/daiyue/querydaiyueSignList.jsp";
                p4[1] = 8;// 会签历史
                p4[2] = mParams;
                backJobDocEditHostory = new BackGroundThread(p4, this, theHandler);
                Object[] p5 = new Object[3];
                p5[0] = ServerIConst.getConnectUrl() + "/jsp/dcwork/mobile/edoc/GetRelatedfiles.jsp";
                p5[1] = 101;// 相关文档
                p5[2] = mParams;
                backJobRelevantDoc = new BackGroundThread(p5, this, theHandler);
            }else {
                Toast.makeText(this, "无效的公文类型[" + documentType + "]", Toast.LENGTH_LONG).show();
                if (this.mDefaultProgress != null) {
                    this.mDefaultProgress.hidden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the handwriting editor for one opinion row. The row index keys both the local image
     * path and mClickRow, so it must be the same rowCount used when the layout checked for an
     * existing image file.
     */
    public class ImgClickListener implements View.OnClickListener {

        private int rowIndex;
        private RowBean mRowBean;
        private String imgShowId;

        public ImgClickListener(int itemIndex, RowBean mRowBean) {
            this.rowIndex = itemIndex;
            this.mRowBean = mRowBean;
            imgShowId = mRowBean.IMGSHOWID;
        }


        @Override
        public void onClick(View v) {
            // The image path is built per assignment and row, for example assignment A and row 3
            // give .../ebenimage/A/3, which matches the file that getTableViewForForm looks for.
            imgPathTmp = "/sdcard/AppFiles/com.sysafen.anywher.ebenimage/" + mAssignmentId + "/" + rowIndex;
            mClickRow = rowIndex;
            // A row without IMGSHOWID passes an empty id rather than null.
            if (imgShowId == null) {
                imgIdTmp = "";
            } else {
                imgIdTmp = imgShowId;
            }

            acionToEbenEditActivity(mRowBean.opinion);

        }
    }

    /**
     * Returns false and shows a toast when a required field is blank. isRequired is a
     * comma-separated list of ids matched against each row's IMGSHOWID. In a matching row, the
     * first part of SHOWNAME (split on '|') is the label and the second part is the value checked
     * for emptiness.
     */
    public boolean checkData() {
        // If there is no parsed form or no required list, the form always passes.
        if (ValidateUtil.isNotEmpty(mAFormJsonDto) && ValidateUtil.isNotEmpty(mAFormJsonDto.isRequired)) {
            String isRequires[] = mAFormJsonDto.isRequired.split(",");
            LogUtil.e("DocumentProcessActivity", "mAFormJsonDto " + mAFormJsonDto);
            LogUtil.e("DocumentProcessActivity", "mRowBeanList size " + mRowBeanList.size());
            for (String s : isRequires) {
                LogUtil.e("DocumentProcessActivity", "s " + s);
                for (RowBean rowBean : mRowBeanList) {
                    if (s.equals(rowBean.IMGSHOWID)) {
                        // The number of column names read follows COLSPAN_VALUE. Missing parts of
                        // SHOWNAME become empty strings, so a row such as "Title|" counts as
                        // empty.
                        int len = rowBean.COLSPAN_VALUE.split(",").length;
                        String[] nameStr = new String[len];
                        for (int colIndex = 0; colIndex < len; colIndex++) {
                            try {
                                nameStr[colIndex] = rowBean.SHOWNAME.split("\\|")[colIndex];
                            } catch (ArrayIndexOutOfBoundsException exception) {
                                nameStr[colIndex] = "";
                            }
                        }
                        LogUtil.e("DocumentProcessActivity", "names[1] " + nameStr[1]);
                        boolean empty = ValidateUtil.isEmpty(nameStr[1]);
                        if (empty) {
                            ToastUt.showShort(nameStr[0] +"不能为空！");
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

	/**
     * 将从服务器上取下的公文表单的值显示到表单中
     *
     */
    private void layoutForm() throws Exception {
        try {
            if (this.mFormJson != null) {

                // mRowBeanList is static and therefore shared by every instance of this activity.
                // It is cleared and then replaced by the parsed list, so another instance's rows
                // are dropped here.
                mRowBeanList.clear();
                mAFormJsonDto = new Gson().fromJson(mFormJson, FormJsonDto.class);
                mRowBeanList = mAFormJsonDto.result;

                //**************检查是否显示了阅读并隐藏的信息********************
                if (mAFormJsonDto.ishide && documentType == 4) {
                    mParams.ishide = true;
                    mReadHideButton.setVisibility(View.VISIBLE);
                }

                // A null or empty result leaves the previously shown form views in place.
                if ((mRowBeanList != null) && (mRowBeanList.size() > 0)) {
                    mFormInfoTv.removeAllViews();
                    mFormInfoTv.addView(getTableViewForForm(mRowBeanList));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row index of the first opinion row. It is set only while it is still 0, so the first such
     * row wins.
     */
    private int mStartShow = 0;

    /**
     * 将每一个表单信息 转化为一个list view用于显示
     */
    public View getTableViewForForm(List<RowBean> rowBeans) {
        // 一个垂直方向的线性布局容器，用来装载整个表单内容
        LinearLayout layout = new LinearLayout(this);
        try {
            // The image counters are reset on each rebuild.
            imgSize = 0;
            suImgSize = 0;
            layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));
            layout.setPadding(ViewMesureUtils.dip2px(this, 5), ViewMesureUtils.dip2px(this, 2.5f),
                    ViewMesureUtils.dip2px(this, 5), ViewMesureUtils.dip2px(this, 2.5f));
            layout.setOrientation(LinearLayout.VERTICAL);
            Resources res = getResources();

            // This sorts the caller's list in place, which is normally the shared static
            // mRowBeanList, so its order changes for checkData and every other user of that list.
            Collections.sort(rowBeans);// 将RowBeanList重新排序
            // 设置表单的宽度 即用屏幕的宽度减去左右侧的宽度
            int formWith = DeviceUtil.getScreenWidth(this) - ViewMesureUtils.dip2px(this, 5 * 2);
            LayoutInflater inflater = LayoutInflater.from(this);
            flag = false;
            // Every row is laid out with the largest column count found in any row. Shorter rows
            // get width "0" and name " " for the extra columns, so those cells take no width.
            int colspanCount = 0; //表明 按照几列显示
            for (int rowCount = 0; rowCount < rowBeans.size(); rowCount++) {
                RowBean rowBean = rowBeans.get(rowCount);
                if (rowBean.COLSPAN_VALUE != null) {
                    int len = rowBean.COLSPAN_VALUE.split(",").length;
                    if (len > colspanCount) {
                        colspanCount = len;
                    }
                }
            }
            for (int rowCount = 0; rowCount < rowBeans.size(); rowCount++) {
                RowBean rowBean = rowBeans.get(rowCount);
                if (rowBean == null) {
                    continue;
                }
                String[] width = new String[colspanCount];
                for (int i = 0; i < colspanCount; i++) {
                    try {
                        // WIDTHVALUE holds percentages of the form width. For example, 30 with a
                        // form width of 1000px gives a 300px cell.
                        width[i] = rowBean.WIDTHVALUE.split(",")[i];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        width[i] = "0";
                    }
                }
                String[] names = new String[colspanCount];
                for (int i = 0; i < colspanCount; i++) {
                    try {
                        names[i] = rowBean.SHOWNAME.split("\\|")[i];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        names[i] = " ";
                    }
                }
                float formTextsize = 0;
                boolean isPadSystem = ModuleConfig.isPadSystem();
                // On tablets, dip2px(22) is capped at 22, so the size never exceeds 22 on dense
                // screens. On phones, FONTSIZE is used when it is present and 15 otherwise.
                // Long.valueOf throws on non-numeric text, which aborts the whole build through
                // the outer catch.
                if (isPadSystem) {
                	formTextsize = ViewMesureUtils.dip2px(this, 22);
                	if (formTextsize > 22) {
                		formTextsize = 22;
                	}
                } else {
                	String fontSize = rowBean.FONTSIZE;
                    if (fontSize == null || fontSize.equals("")) {
                        formTextsize = 15;
                    } else {
                        formTextsize = Long.valueOf(fontSize);
                    }
                }

                LinearLayout lineLayout = (LinearLayout) inflater.inflate(R.layout.table_row_layout, null);
                lineLayout.setBackgroundDrawable(res.getDrawable(R.drawable.table_line));
                // Only the first row gets the top-bordered background, so the table has a single
                // top edge.
                if (rowCount == 0) {
                    lineLayout.setBackgroundDrawable(res.getDrawable(R.drawable.table_line_top));
                }

                for (int n = 0; n < colspanCount; n++) {
                    LinearLayout cellLayout = new LinearLayout(this);

                    TextView cellTextview = new TextView(this);
                    // The percentage is divided as a float before the multiply, so values such as
                    // 33 are not truncated to 0.
                    int currentCellWidth = (int) ((Integer.parseInt(width[n]) / 100.0f) * formWith);
                    cellTextview.setTextSize(formTextsize);

                    cellLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    cellTextview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    cellTextview.setLineSpacing(ViewMesureUtils.dip2px(this, 20), 0.6f);
                    LayoutParams lp = new LayoutParams(new ViewGroup.LayoutParams(
                            currentCellWidth, LayoutParams.WRAP_CONTENT));
                    lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

                    lp.topMargin = ViewMesureUtils.dip2px(this, 8);
                    lp.bottomMargin = ViewMesureUtils.dip2px(this, 5);
                    cellLayout.setLayoutParams(lp);

                    LayoutParams params2 = new LayoutParams(new ViewGroup.LayoutParams(
                            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
                    params2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    cellTextview.setLayoutParams(params2);

                    // Row 0 is treated as a header: it is centered and bold, and its size is
                    // overridden by a dip-scaled value that differs for tablets and phones.
                    if (rowCount == 0 && !ModuleConfig.isPadSystem()) {
                        cellTextview.setTextSize(ViewMesureUtils.dip2px(this, 6));
                        cellTextview.setGravity(Gravity.CENTER);
                        cellTextview.getPaint().setFakeBoldText(true);
                    }else  if (rowCount == 0&& ModuleConfig.isPadSystem()) {
                        cellTextview.setTextSize(ViewMesureUtils.dip2px(this,15));
                        cellTextview.setGravity(Gravity.CENTER);
                        cellTextview.getPaint().setFakeBoldText(true);
                    }
                    //这里是针对领导批示放入右侧的行为 特殊处理的
                    if (names[0].contains("领导批示") && n == 1) {
                        if (mStartShow == 0) {
                            mStartShow = rowCount;
                        }
                        LinearLayout signLay = new LinearLayout(this);
                        signLay.setOrientation(LinearLayout.VERTICAL);
                        signLay.setLayoutParams(new LayoutParams(new ViewGroup.LayoutParams(
                                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)));
                        signLay.setTag(mAssignmentId + "_" + rowCount);
                        setUpPishiForm(signLay, names[n], currentCellWidth, formTextsize, rowCount);
                        File fileName = new File("/sdcard/AppFiles/com.sysafen.anywher.ebenimage/"
                                + "/" + mAssignmentId + "/" + rowCount);
                        // An existing handwriting file is only recorded for type 1. If several
                        // rows have one, the last row wins.
                        if (fileName.exists() && documentType == 1) {
                        	 imgPath = fileName.getPath();
                             imgId = rowBean.IMGSHOWID;
                        }
                        
                        // A sign button appears only when the row allows signing and the type is
                        // 1. On tablets its label changes to 手写签批.
                        if (rowBean.ifshowsign == 1 && documentType == 1) {
                        	flag = true;
                            Button view = new Button(this);
                            LayoutParams lp3 = new LayoutParams(
                                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            lp3.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                            lp3.rightMargin = ViewMesureUtils.dip2px(this, 15);
                            lp3.bottomMargin = ViewMesureUtils.dip2px(this, 15);
                            lp3.topMargin = ViewMesureUtils.dip2px(this, 15);
                            view.setText("填写意见");
                            if (ModuleConfig.isPadSystem()) {
                            	 view.setText("手写签批");
                            }
                            view.setGravity(Gravity.CENTER);
                            view.setTextColor(Color.rgb(255, 255, 255));
                            view.setTextSize(formTextsize);
                            view.setBackgroundResource(R.drawable.login_btn);
                            view.setOnClickListener(new ImgClickListener(rowCount, rowBean));
                            signLay.addView(view, lp3);
                        }
                        lineLayout.addView(signLay);
                        //有了领导批示 就可以增加竖线了
                        View view1 = new LinearLayout(this);
                        view1.setLayoutParams(new LayoutParams(ViewMesureUtils.dip2px(this, 1),
                                LayoutParams.FILL_PARENT));
                        int bgColor = Color.BLACK;
                        view1.setBackgroundColor(bgColor);
                        lineLayout.addView(view1);
                    } else {
                        int paddingRight = ViewMesureUtils.dip2px(this, 18);
                        // In body rows the even columns, which are the label columns, are centered
                        // with a small right padding. The value columns keep the 18dp padding.
                        if (rowCount != 0
                                && n % 2 == 0) {
                            cellTextview.setGravity(Gravity.CENTER);
                            cellLayout.setGravity(Gravity.CENTER);
                            paddingRight = 5;
                        }
                        if (rowBean.SHOWNAME.contains("领导批示")) {

                            LayoutParams params4 = new LayoutParams(new ViewGroup.LayoutParams(
                                    currentCellWidth, LayoutParams.WRAP_CONTENT));
                            params4.gravity = Gravity.CENTER_VERTICAL;
                            params4.topMargin = ViewMesureUtils.dip2px(this, 10);
                            params4.bottomMargin = ViewMesureUtils.dip2px(this, 5);
                            cellLayout.setLayoutParams(params4);
                        }

                        cellLayout.setPadding(ViewMesureUtils.dip2px(this, 1), 1,
                                paddingRight, 1);
                        cellTextview.setText(names[n]);

                        LinearLayout signLay = new LinearLayout(this);
                        signLay
                                .setLayoutParams(new LayoutParams(new ViewGroup.LayoutParams(
                                        LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)));
                        signLay.setOrientation(LinearLayout.VERTICAL);
                        signLay.setTag(mAssignmentId + "_" + rowCount);
                        // A cell whose text contains image sources is shown through
                        // setUpPishiForm's signLay instead of as plain text.
                        boolean isImg = false;
                        List<String> imgList = Util.getImageSrc(Util.getImageUrl(names[n]));
                        if (imgList != null && imgList.size() > 0) {
                            isImg = true;
                        }
                        setUpPishiForm(signLay, names[n], currentCellWidth, formTextsize, rowCount);
                        // For signable type-1 rows, column 1 always goes through signLay. Text
                        // longer than 5 characters, ignoring newlines and surrounding spaces,
                        // counts as an existing opinion and sets hasEbenImage.
                        if (rowBean.ifshowsign == 1 && (documentType == 1 &&  n == 1 )) {
                        	 if (names[n].replaceAll("\n", "").trim().length() > 5) {
   								 flag = true;
   							}
                            if (mStartShow == 0) {
                                mStartShow = rowCount;
                            }
                            File fileName = new File("/sdcard/AppFiles/com.sysafen.anywher.ebenimage/"
                                    + "/" + mAssignmentId + "/" + rowCount);
                            if (fileName.exists()) {
                                imgPath = fileName.getPath();
                                imgId = rowBean.IMGSHOWID;
                            }
                            isImg = true;
                            Button view = new Button(this);
                            LayoutParams lp3 = new LayoutParams(
                                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            lp3.gravity = Gravity.RIGHT | Gravity.BOTTOM;

                            lp3.rightMargin = ViewMesureUtils.dip2px(this, 15);
                            lp3.bottomMargin = ViewMesureUtils.dip2px(this, 15);
                            lp3.topMargin = ViewMesureUtils.dip2px(this, 15);
                            view.setText("填写意见");
                            if (ModuleConfig.isPadSystem()) {
                           	 view.setText("手写签批");
                           }
                            view.setTextColor(Color.rgb(255, 255, 255));
                            view.setTextSize(formTextsize);
                            view.setBackgroundResource(R.drawable.login_btn);
                          
                            view.setOnClickListener(new ImgClickListener(rowCount, rowBean));
                            view.setGravity(Gravity.CENTER);
                            signLay.addView(view, lp3);
                        }
                        // Exactly one of signLay or cellLayout is added per cell, followed by a
                        // 0.8dp black divider.
                        if (isImg) {
                            lineLayout.addView(signLay);
                        } else {
                            cellLayout.addView(cellTextview);
                            lineLayout.addView(cellLayout);
                        }
                        LinearLayout imageView = new LinearLayout(this);
                        int dip1 = ViewMesureUtils.dip2px(this, 0.8f);

                        imageView
                                .setLayoutParams(new LayoutParams(dip1, LayoutParams.FILL_PARENT));
                        int color = Color.BLACK;

                        imageView.setBackgroundColor(color);
                        lineLayout.addView(imageView);
                    }
                }
                layout.addView(lineLayout);
            }
            // hasEbenImage reflects only the latest rebuild.
            if (flag) {
            	hasEbenImage = true;
            }else {
            	hasEbenImage = false;
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }


}
