package com.lanvizo.fastdevelop.listener;

import com.lanvizo.fastdevelop.bean.FDItemModel;

/**
 * 列表项渲染监听：FDAdapter、FDGridView绑定完一项的数据后回调,可在此对该项做额外处理。
 *
 * @category 类名：列表项渲染监听
 */
public interface FDOnItemRenderListener {

	/**
	 * @param model 当前项的视图、数据与位置
	 */
	void onItemRender(FDItemModel model);
}
