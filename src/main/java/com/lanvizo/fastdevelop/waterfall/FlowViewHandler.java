package com.lanvizo.fastdevelop.waterfall;

import android.os.Handler;
import android.os.Message;

import com.lanvizo.fastdevelop.bean.FDConstants;

/**
 * 把加载好的FlowView放进瀑布流：消息what为HANDLER_WHAT,arg1、arg2为宽、高,obj为FlowView。
 * waterFallView为null时不做任何事。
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
			waterFallView.addItem((FlowView) msg.obj, msg.arg1, msg.arg2);
		}
	}
}
