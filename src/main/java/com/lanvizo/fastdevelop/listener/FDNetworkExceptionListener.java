package com.lanvizo.fastdevelop.listener;

/**
 * 网络请求异常回调。FDNetUtil、FDXMLUtil在返回null之前,在调用线程上同步回调其中一个方法。
 *
 * @category 类名：网络异常监听
 */
public interface FDNetworkExceptionListener {

	/**
	 * 连接或读取超时
	 */
	void connectionTimeOut();

	/**
	 * 网络异常：无网络、主机不可达、读写出错、HTTP状态码不是200或返回内容无法解析
	 */
	void networkException();

	/**
	 * 请求成功,但服务器返回的内容为空
	 */
	void resultIsNull();
}
