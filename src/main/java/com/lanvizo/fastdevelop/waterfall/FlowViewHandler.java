/*
 * Runs each matching message on the handler's thread and forwards the FlowView to
 * WaterFallView.addItem, which picks the column.
 */
package com.lanvizo.fastdevelop.waterfall;

import android.os.Handler;
import android.os.Message;

import com.lanvizo.fastdevelop.bean.FDConstants;

/**
 * 把加载好的FlowView放进瀑布流：消息what为HANDLER_WHAT,arg1为图片原宽,arg2为按itemWidth缩放后的高,
 * obj为FlowView;项宽取FlowView的itemWidth(列宽)。waterFallView为null时不做任何事。
 *
 * @category 类名：瀑布流项Handler
 */
public class FlowViewHandler extends Handler {

	private WaterFallView waterFallView;

	public FlowViewHandler(WaterFallView waterFallView) {
		this.waterFallView = waterFallView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == FDConstants.HANDLER_WHAT && waterFallView != null) {
			// The cast assumes obj is a FlowView whenever what matches; any other type throws
			// ClassCastException.
			FlowView flowView = (FlowView) msg.obj;
			waterFallView.addItem(flowView, flowView.getItemWidth(), msg.arg2);
		}
	}
}
