/*
 * Builds Android table views from row lists and loads row images over HTTP. getTableView lays out
 * key and value pairs as a two-column table with position-dependent row backgrounds.
 * getTableViewForForm lays out a form grid whose column count comes from the widest row and whose
 * cell widths are percentages of the usable screen width. When urlGroup holds URL arrays after the
 * form is built, an ImageThread downloads them through returnBitMap into bitmapGroup off the main
 * thread. It then messages the handler, which adds one ImageView per bitmap to the imgaeLy layout
 * at the same index.
 */
package com.sysafen.newUI.components.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.offcial.RowBeanOld;
import com.sysafen.anywher.utils.ViewMesureUtils;
import com.rennonix.httpclient.request.HttpClientUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UIUtils {
    private Context context;

    public UIUtils(Context context) {
        this.context = context;
    }
    //生成表格
    public View getTableView(List<RowBeanOld> list, View.OnClickListener listener) {
        // Sorts the caller's list in place before any rows are built.
        Collections.sort(list);
        //宽度
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels - 20;
        //表格的外层布局
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.table_layout, null);
        //表格
        TableLayout table = (TableLayout) layout.findViewById(R.id.table_id);
        Resources r = this.context.getResources();
        for(int i = 0; i <  list.size(); i++) {
            TableRow row = new TableRow(context);
            row.setBackgroundColor(Color.parseColor("#ffffffff"));
            if (listener != null)
                row.setOnClickListener(listener);
            TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(params);
            // Chooses one of four background drawables: one for a single-row table, one each for
            // the first and last rows, and one for every row in between.
            if (list.size() == 1)
                row.setBackgroundDrawable(r.getDrawable(R.drawable.shape_bottom_top_corner_line));
            else if (i == 0)
                row.setBackgroundDrawable(r.getDrawable(R.drawable.shape_top_corner_no_bottom_line));
            else if (i == list.size() - 1)
                row.setBackgroundDrawable(r.getDrawable(R.drawable.shape_bottom_corner_no_top_line));
            else
                row.setBackgroundDrawable(r.getDrawable(R.drawable.shape_no_corner_without_bottom));
            //第一列key占多少
            int firstWidth = screenWidth * 15 / 100;
            row.setPadding(0, 10, 0, 10);
            TextView text = new TextView(context);
            // The key column takes 15% of screenWidth; e.g. 1080 pixels gives 1060, a 159-pixel
            // key column and a 1060 - 159 - 20 = 881-pixel value column.
            text.setWidth(firstWidth);
            // 16 is the value of Gravity.CENTER_VERTICAL.
            text.setGravity(16);
            //第一列内边距
            text.setPadding(10, 0, 10, 0);
            //添加：
            text.setText(list.get(i).key + ":");
            row.addView(text);
            TextView text1 = new TextView(context);
            text1.setWidth(screenWidth - firstWidth - 20);
            text1.setGravity(16);
            text1.setPadding(10,0, 15, 0);
            text1.setText(list.get(i).value);
            row.addView(text1, params);
            table.addView(row);
        }
        return layout;
    }

    //生成表单
    public View getTableViewForForm(List<RowBean> list, View.OnClickListener listener) {
        LinearLayout layout = null;
        try {
            // Sorting runs before inflation, so an exception thrown here leaves layout null, and
            // null is what the method returns after the catch.
            Collections.sort(list);
            // Usable width is the screen width minus 10 dp and 16 dp converted to pixels by
            // dip2px; the column percentages below apply to this value.
            int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels -
                    ViewMesureUtils.dip2px(context,10) -
                    ViewMesureUtils.dip2px(context,16);
            LayoutInflater inflater = LayoutInflater.from(this.context);
            layout = (LinearLayout) inflater.inflate(R.layout.table_layout, null);
            TableLayout table = (TableLayout) layout.findViewById(R.id.table_id);
            Resources r = this.context.getResources();
            // A single WRAP_CONTENT by MATCH_PARENT params object is shared by every row and every
            // cell.
            TableRow.LayoutParams lp = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            int maxColumnSum = 0;

            for (int i = 0; i < list.size(); i++) {
                // The column count for the whole table is the largest number of comma-separated
                // pieces in any COLSPAN_VALUE, with null rows or values counting 0; String.split
                // drops trailing empty pieces, so "a,b," counts 2.
                int rowSum = list.get(i) == null || list.get(i).COLSPAN_VALUE == null ? 0 : list.get(i).COLSPAN_VALUE.split(",").length;
                if (rowSum > maxColumnSum) {
                    maxColumnSum = rowSum;
                }
            }
            //行数
            for (int m = 0; m < list.size(); m++) {
                RowBean rowBean = list.get(m);
                if (rowBean == null) {
                    continue;
                }
                TableRow row = new TableRow(context);
                if (listener != null)
                    row.setOnClickListener(listener);
                row.setLayoutParams(lp);
                // Rows with a null bean or a null COLSPAN_VALUE are dropped; the TableRow already
                // made for them is never added to the table.
                if (rowBean.COLSPAN_VALUE == null) {
                    continue;
                }
                //这一行的 column 宽度百分比
                String[] width = new String[maxColumnSum];
                // Pads widths to the column count: WIDTHVALUE "30,70" with three columns gives
                // "30", "70" and "0", so any extra column gets zero width.
                for (int i = 0; i < maxColumnSum; i++) {
                    try {
                        width[i] = rowBean.WIDTHVALUE.split(",")[i];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        width[i] = "0";
                    }
                }
                //这一行的 column 文字内容
                String[] show_name = new String[maxColumnSum];
                // Cell texts are split on a literal pipe, escaped because split takes a regex; a
                // missing cell shows a single space.
                for (int n = 0; n < show_name.length; n++) {
                    try {
                        show_name[n] = rowBean.SHOWNAME.split("\\|")[n];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        show_name[n] = " ";
                    }
                }
                //column
                for (int l = 0; l < maxColumnSum; l++) {
                    LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.table_row_layout, null);
                    TextView column = new TextView(context);
                    linearLayout.setBackgroundDrawable(r.getDrawable(R.drawable.shape_only_right));//设置边框

                    // A non-numeric width throws NumberFormatException, which the outer catch
                    // prints, ending the build with only the rows added so far.
                    int percent = Integer.parseInt(width[l]);
                    //column 所占的宽度比例
                    float percentWidth = (float) percent/100;
                    //column 宽度
                    int countWidth = (int) (percentWidth * screenWidth);
                    //字体大小
                    column.setTextSize(15);
                    // Cell width is percent / 100 times the usable width, truncated; e.g. 30 with
                    // 1000 usable pixels gives 300.
                    column.setWidth(countWidth);
                    column.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    // Index 0 after sorting, the lowest SHOW_ORDER, gets title styling: 20 sp,
                    // fake bold and centred. If that element is skipped as null, no row is styled
                    // as a title.
                    if (m == 0) {//标题
                        column.setTextSize(20);
                        column.getPaint().setFakeBoldText(true);//标题加粗
                        column.setGravity(Gravity.CENTER);//居中
                    }
                    //column 内边距
                    column.setPadding(2, 5, 2, 5);
                    column.setText(show_name[l]);
                    linearLayout.addView(column);
                    row.addView(linearLayout, lp);
                }
                table.addView(row);
            }
            // The download thread starts only after every row is already in the table.
            if (urlGroup != null && urlGroup.size() > 0) {
                new Thread(new ImageThread(urlGroup)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

    //加载图片，处理图片有关的线程
    private List<LinearLayout> imgaeLy = new ArrayList<LinearLayout>();
    /**
     * The handler pairs imgaeLy.get(i) with bitmapGroup.get(i), so the two lists must line up by
     * index.
     */
    private List<Bitmap[]> bitmapGroup = new ArrayList<Bitmap[]>();
    private List<String[]> urlGroup = new ArrayList<String[]>();
    /**
     * Made with the no-argument Handler constructor, so messages run on the looper of the thread
     * that builds this UIUtils, which is the main thread when MainActivity creates it; message 0
     * signals that all downloads have finished.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                for (int i = 0; i < imgaeLy.size(); i++) {
                    LinearLayout ly = imgaeLy.get(i);
                    // A failed download leaves a null bitmap, which still adds an empty ImageView.
                    for (Bitmap bitmap : bitmapGroup.get(i)) {
                        ImageView imgView = new ImageView(context);
                        imgView.setImageBitmap(bitmap);
                        ly.addView(imgView);
                    }
                }
            }
        }
    };
    /**
     * Runs on a background thread; its own urlGroup field shadows the outer one and holds the list
     * passed to the constructor.
     */
    public class ImageThread implements Runnable {
        public List<String[]> urlGroup = null;

        public ImageThread(List<String[]> urlGroup) {
            this.urlGroup = urlGroup;
        }

        @Override
        public void run() {
            // Downloads sequentially, one URL at a time, and appends one Bitmap array per group in
            // group order; message 0 is posted once, after the last group.
            for (int i = 0; i < urlGroup.size(); i++) {
                String[] urls = urlGroup.get(i);
                Bitmap[] bitmaps = new Bitmap[urls.length];
                for (int j = 0; j < urls.length; j++) {
                    bitmaps[j] = returnBitMap(urls[j],context);
                }
                bitmapGroup.add(bitmaps);
            }
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Downloads one image synchronously and returns it decoded at full size (inSampleSize 1), or
     * null on any failure. A malformed URL leaves myFileUrl null, so openConnection throws into
     * the catch. It must run off the main thread because it performs network I/O.
     */
    public static Bitmap returnBitMap(String url, Context context) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        InputStream is = null;
        try {
            BitmapFactory.Options bitmapOption = new BitmapFactory.Options();
            bitmapOption.inSampleSize = 1;
            HttpClientUtil.getInstance(context, "UIUtils");
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            // Sends HttpClientUtil's stored session id as the Cookie header and uses the image URL
            // itself as the Referer.
            conn.setRequestProperty("Cookie",HttpClientUtil.mSessionId);
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Referer",url);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept-Language","zh-CN");
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            // decodeStream returns null when the bytes cannot be decoded as an image, and that
            // null is returned to the caller unchanged.
            bitmap = BitmapFactory.decodeStream(is,null, bitmapOption);
            if(is != null) {
                is.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            if(is != null) {
                try {
                    is.close();
                }catch(IOException ex) {
                    ex.printStackTrace();
                }
            }
        }finally {
            if(is != null) {
                try {
                    is.close();
                }catch(IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return bitmap;
    }
}
