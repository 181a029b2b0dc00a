/*
 * Turns a tap on one of the affair filter views into a label and an event: the clicked view's id
 * picks the text shown in selectRegion and the AffairChangeEvent posted on the default EventBus.
 * Each event carries one id or several ids joined by commas, and subscribers receive it through
 * EventBus. A view id not listed falls to the default case, which leaves the label unchanged and
 * posts nothing.
 */
package com.sysafen.anywher.utils;

import android.view.View;
import android.widget.TextView;

import com.sysafen.anywher.R;
import com.sysafen.anywher.event.AffairChangeEvent;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;

public class AffairChangeUtil {
	/**
	 * 切换事务类型并改变对应文字
	 * 
	 * @param view
	 * @param selectRegion
	 * @throws UnsupportedEncodingException 
	 */
	public static void chang(View view, TextView selectRegion) throws UnsupportedEncodingException {
		// Label and event are set in the same case, so the shown text always matches the posted
		// ids.
		switch (view.getId()) {
		case R.id.tv_quanbu:
			selectRegion.setText("全部");
			EventBus.getDefault().post(new AffairChangeEvent(""));
			break;
		case R.id.tv_xingzheng:// 行政审批类型
			selectRegion.setText("行政审批");
			// Four ids, separated by commas with no spaces.
			EventBus.getDefault().post(
					new AffairChangeEvent(
							"4028910755684b4101556cc4ad880b2f,4028910755684b4101557728fb2210f5," +
							"4028910755684b4101557b0b56d3150b,4028924956a0da1c0156d5386f6310c3"));// 行政审批
			break;
		case R.id.tv_qingjia:// 请假类型
			selectRegion.setText("请休假审批");
			// 事项id集合
			EventBus.getDefault().post(
					new AffairChangeEvent(
							"4028910755684b410155699bd7df0665,"
									+ "4028899e5f44fc66015f487b146a07f2"));// 请假
			break;
		case R.id.tv_gongzuo:// 工作请示汇报
			selectRegion.setText("工作请示汇报");
			EventBus.getDefault().post(
					new AffairChangeEvent("4028910755684b41015569dab9e1076d"));
			break;
		case R.id.tv_zhengwu:// 政务信息
			selectRegion.setText("政务信息");
			EventBus.getDefault().post(
					new AffairChangeEvent("4028910755684b4101556bb16e67096e"));// 政务信息
			break;
		case R.id.tv_wangluo:// 网络问政
			selectRegion.setText("网络问政");
			EventBus.getDefault().post(
					new AffairChangeEvent(
							"4028910755684b41015570a9211f0d9b,"
									+ "402892495643debd0156585921b602f0,4028899e5f636e41015f7838e52d0b57,40289107558f6d4b01559251e71803f8"));
			break;
		case R.id.tv_dianzi:// 电子公文交换
			selectRegion.setText("电子公文交换");
			EventBus.getDefault().post(
					new AffairChangeEvent("4028910755684b4101556961e6df051d"));
			break;
		default:
			break;
		}
	}
}
