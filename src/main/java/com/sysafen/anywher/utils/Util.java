/*
 * Collects unrelated static helpers used across the app: date-string reformatting, mapping between
 * process-type codes and their display labels, urgency-level labels, HTML image extraction, file
 * cleanup, package and debug checks, and password-form validation. The methods share no state
 * except the four static SimpleDateFormat fields read by formatStrDate and formatStrDate1, and no
 * call order is required. getImageUrl and getImageSrc form a two-step pipeline: the first pulls
 * whole img tags out of HTML, and the second scans those tags for http sources.
 * getActionTankenProcessType and getProcessTypeText are reverse lookups over the same five labels.
 */
package com.sysafen.anywher.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennonix.common.ServerIConst;
import com.rennonix.httpclient.network.NetWorkImpl;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

	/**
	 * sdf1 and format1 are the input patterns and sdf and format the output patterns for
	 * formatStrDate and formatStrDate1; being static, every call reuses the same formatter
	 * objects.
	 */
	private  static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
	private  static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private  static SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private  static SimpleDateFormat format1 =new SimpleDateFormat("yyyyMMdd HH:mm:ss");

	// 打开doc文档的时候，自动从离线文件中打开
	public static boolean docOpenType() {
		// Returns true only when OPEN_TOOL is 0 and the device is a pad system; every other
		// combination returns false.
		if (ServerIConst.OPEN_TOOL == 0) {
			if (ModuleConfig.isPadSystem()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 判断是否安装目标应用
	 *
	 * @param pkgName 目标应用包名
	 * @return 是否已安装目标应用
	 */
	public static boolean isPkgInstalled(Context context, String pkgName) {
		// A null or empty package name returns false without querying the PackageManager.
		if (pkgName == null || "".equals(pkgName)) {
			return false;
		}
		ApplicationInfo info = null;
		try {
			PackageManager pm = context.getPackageManager();
			// getApplicationInfo throws NameNotFoundException for a package that is not installed;
			// the catch leaves info null, which the return turns into false.
			info = pm.getApplicationInfo(pkgName, 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info == null ? false : true;
	}

	/**
	 * 判断当前应用是否为可调试(debug)版本
	 */
	public static boolean isApkInDebug(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			// Tests the FLAG_DEBUGGABLE bit of the application flags; any exception while reading
			// them is treated as not debuggable.
			return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Matches from http: up to the first quote, '>' or whitespace; getImageSrc applies it to each
	 * tag string.
	 */
	private static final String IMGSRC_REG = "http:\"?(.*?)(\"|>|\\s+)";
	/**
	 * Matches a complete img tag from <img to a closing '>'; getImageUrl compiles it
	 * case-insensitively.
	 */
	private static final String IMGURL_REG = "<img.*src=(.*?)[^>]*?>";


	/**
	 * 得到html中的图片url
	 */
	public static List<String> getImageSrc(List<String> listImageUrl){
		List<String> listImgSrc = new ArrayList<>();
		if (listImageUrl != null) {
			for (String image : listImageUrl) {
				// The pattern is recompiled for each tag string, and each find() adds one entry,
				// so one tag can yield several.
				Matcher m = Pattern.compile(IMGSRC_REG, Pattern.CASE_INSENSITIVE)
						.matcher(image);
				while (m.find()) {
					// Drops the last three characters of the whole match before storing it.
					listImgSrc.add(m.group().substring(0, m.group().length() - 3));
				}
			}
		}
		return listImgSrc;
	}

	public static Rect getWindowBound(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		Rect displayRect = new Rect();
		// The rectangle runs from the origin to the default display's pixel width and height as
		// reported by DisplayMetrics.
		displayRect.set(0, 0, dm.widthPixels, dm.heightPixels);
		return displayRect;
	}


	/**
	 * 取得网页 的图片
	 */
	public static List<String> getImageUrl(String HTML) {
		Matcher matcher = Pattern.compile(IMGURL_REG, Pattern.CASE_INSENSITIVE)
				.matcher(HTML);
		List<String> listImageUrl = new ArrayList<>();
		// Each entry is the full tag text, not just its src value; getImageSrc extracts the URL
		// later.
		while (matcher.find()) {
			listImageUrl.add(matcher.group());
		}
		return listImageUrl;
	}


	/**
	 * 填充view
	 */
	public static View inflate(Context context, int layoutResId) {
		// A zero or negative resource id returns null, so callers must handle a null view.
		if (layoutResId <= 0) {
			return null;
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent returns the layout's root view, not attached to any
		// hierarchy.
		View view = inflater.inflate(layoutResId, null);

		return view;
	}
	/**
	 * 检测网络是否连接
	 * @param mContext
	 */
	public static boolean hasNetWork(Context mContext) {
		try {
			// Only a negative hasNetWorkActivite result yields false; if creating or querying
			// NetWorkImpl throws, the exception is printed and the method still returns true.
			NetWorkImpl mNetWordImpl = new NetWorkImpl(mContext);
			if (!mNetWordImpl.hasNetWorkActivite()) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 根据type 返回紧急程度
	 * 1 平急 ；2 加急；3 特急 ；4特提
	 */
	public static String getInstantLevelType(String type ) {

		// A null or empty type returns the default label, the same one the switch gives for any
		// code outside 1 to 4.
		if (ValidateUtil.isEmpty(type)) {
			return "普通";
		}

		switch (type){
			case "1":
				return "平急";
			case "2":
				return "加急";
			case "3":
				return "特急";
			case "4":
				return "特提";
			default:
				return "普通";
		}
	}
	/**
	 * Joins the set with commas and strips the trailing one, so {a, b} gives "a,b" in the set's
	 * iteration order, and an empty set gives an empty string.
	 */
	public static String getUninIds(Set<String> allCheckedUnin) {
		StringBuilder sb = new StringBuilder();
		for (String str : allCheckedUnin) {
			sb.append(str).append(",");
		}
		String tempStr = sb.toString();
		if (tempStr.isEmpty()) {
			return tempStr;
		}
		return tempStr.substring(0, tempStr.length() - 1);
	}

	public static String getActionTankenProcessType(View view) {
		// The view must be a TextView; its text is matched against the five popup labels, and the
		// first label, like any unmatched text, yields an empty string.
		String tag = ((TextView) view).getText().toString();
        switch (tag) {
            case "全部":
                return "";
            case "发文":
                return "DCWORK_EDOC_SEND";
            case "收文":
                return "DCWORK_EDOC_ACCEPT";
            case "事务":
                return "DCWORK_TRANS";
            case "督办":
                return "DCWORK_DUBAN";
        }
		return "";
	}

	/**
	 * 类型转换
	 */
	public static String getProcessTypeText(String processType) {
		// Reverses getActionTankenProcessType: an empty or unrecognised code maps back to the
		// label that method turns into an empty string, and null lands in the same branch because
		// each comparison calls equals on the literal.
		if ("".equals(processType)) {
			return "全部";
		}else if ("DCWORK_EDOC_SEND".equals(processType)) {
			return "发文";
		}else if ("DCWORK_EDOC_ACCEPT".equals(processType)) {
			return "收文";
		}else if ("DCWORK_TRANS".equals(processType)) {
			return "事务";
		}else if ("DCWORK_DUBAN".equals(processType)) {
			return "督办";
		} else {
			return "全部";
		}
	}

	/**
	 * 删除文件
	 */
	public static boolean clearHisFiles(String path){
		File dir=new File(path);
		// For a directory, every plain file inside is deleted regardless of age, and
		// subdirectories are recursed into, except any named log, which is left untouched with its
		// contents.
		if(dir.isDirectory()){
			for(File file:dir.listFiles()){
				if(file.isDirectory()){
					if(!file.getName().equals("log")){
						clearHisFiles(file.getPath());
					}

				}else {
					try {
						file.delete();
					}catch (Exception e){
						continue;
					}
				}
			}
		}else{
			// Reached only when the path is not a directory: it is deleted only if last modified
			// more than 2 x 60 x 60 x 1000 = 7,200,000 ms ago; a missing path reports lastModified
			// 0, so the age check passes and delete is attempted.
			long time=dir.lastModified();
			long systemTime=System.currentTimeMillis();
			//两小时内的文件不删除
			if((systemTime-time)>1000*60*60*2){
				dir.delete();
			}
		}
		// Returns true in every case; individual delete results are not reported.
		return true;
	}

	/**
	 * 转换时间格式
	 * @param strDate
	 */
	public static String formatStrDate(String strDate){
		Date dt=null;
		try {
			// Parses the yyyyMMdd pattern and re-emits it as yyyy-MM-dd; if parsing fails, the
			// original string is returned unchanged.
			dt=sdf1.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(dt!=null){
			strDate=sdf.format(dt);
		}
		return strDate;
	}

	public static String formatStrDate1(String strDate){
		Date dt=null;
		try {
			// Works the same way for timestamps: yyyyMMdd HH:mm:ss in, yyyy-MM-dd HH:mm:ss out,
			// with unparseable input returned as given.
			dt=format1.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(dt!=null){
			strDate=format.format(dt);
		}
		return strDate;
	}

	/**
	 * 获得文件名
	 * @param fileName
	 */
	public static String getFileName(String fileName) {
		LogUtil.d("Util","fileName "+fileName);
		String name = fileName;
		// Keeps everything before the first dot, so report.v2.doc gives report, .doc gives an
		// empty string, and a name with no dot is returned as is.
		if(fileName.contains(".")){
			String names[] = name.split("\\.");
			for(String str :names ) {
				LogUtil.d("Util","name "+str);
			}
			name = names[0];
		}
		return name;
	}
	/**
	 * 修改密码判断
	 * @param pwCurrent
	 * @param pwSet
	 * @param pwConfirm
	 */
	public static boolean IsPasswordCanSet(String pwCurrent, String pwSet,
											  String pwConfirm) {

		// The checks run in order and stop at the first failure, which shows a short toast: any
		// empty field, then a new password equal to the current one, then a new password that
		// differs from its confirmation; true is returned only when all three pass.
		if (ComonUtil.isNullOrEmpty(pwCurrent) || ComonUtil.isNullOrEmpty(pwSet) || ComonUtil.isNullOrEmpty(pwConfirm)) {
			ToastUt.showShort("密码栏不能为空");
			return false;
		} else if (pwCurrent.equals(pwSet)) {
			ToastUt.showShort("新密码不能跟旧密码一样");
			return false;
		} else if (!pwSet.equals(pwConfirm)) {
			ToastUt.showShort("新密码确认不一致");
			return false;

		}
		return true;
	}

}
