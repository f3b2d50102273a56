/*
 * Posts parameters to a URL, then walks the returned XML with a pull parser and turns elements
 * into maps of tag name to text. getXmlPullParser buffers the whole body from FDNetUtil.postData
 * and wraps it. parseXMLForWay1 then picks the single-element shape or the container/item shape by
 * the size of tagNameList. moveTo advances the parser to a start tag; readChildren and readText
 * each consume exactly one element up to its matching end tag, using getDepth to tell that tag
 * from nested ones. The parser only ever moves forward, so it serves one parse.
 */
package com.lanvizo.fastdevelop.utils;

import android.util.Xml;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * XML请求与解析工具：POST参数(同FDNetUtil)后用Pull方式解析返回的XML。方法会阻塞,只能在后台线程中调用。
 *
 * @category 类名：XML解析工具类
 */
public class FDXMLUtil {

	/**
	 * parseXMLForWay1
	 * 请求url并按标签名解析。只读元素名和文本,不读属性;没有文本的元素不放入map。
	 * <ul>
	 * <li>tagNameList为[容器, 项]时：在文档任意位置找到容器,其下每个"项"的子元素组成一个HashMap&lt;String,Object&gt;(标签名→文本),
	 * 返回ArrayList&lt;HashMap&lt;String,Object&gt;&gt;,没有项时为空列表</li>
	 * <li>tagNameList为[元素]时：返回该元素子元素组成的HashMap&lt;String,Object&gt;,找不到时为空map</li>
	 * </ul>
	 *
	 * @param url           请求地址
	 * @param keys          参数名,可为null
	 * @param values        参数值,可为null
	 * @param tagNameList   标签路径
	 * @param flag          调用处都传true,参数总是POST
	 * @param timeoutMillis 连接与读取的超时时间(毫秒)
	 * @param listener      异常回调,可为null;解析失败按networkException回调
	 * @return ArrayList或HashMap,失败时回调listener后返回null
	 */
	public static Object parseXMLForWay1(String url, String[] keys, String[] values, ArrayList<Object> tagNameList, boolean flag, int timeoutMillis, FDNetworkExceptionListener listener) {
		XmlPullParser parser = getXmlPullParser(url, keys, values, timeoutMillis, listener);
		if (parser == null) {
			return null;
		}
		try {
			// Any size other than one is read as container and item, so the list needs two
			// entries; entries past the second are not read.
			if (tagNameList.size() == 1) {
				return parseElement(parser, tagNameList.get(0).toString());
			}
			return parseList(parser, tagNameList.get(0).toString(), tagNameList.get(1).toString());
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only when parsing threw; a null parser has already returned above.
		if (listener != null) {
			listener.networkException();
		}
		return null;
	}

	/**
	 * getXmlPullParser
	 * 请求url,读完全部内容后返回已设置好输入的XmlPullParser(不处理命名空间),调用者从getEventType()开始用next()遍历。
	 *
	 * @param url           请求地址
	 * @param keys          参数名,可为null
	 * @param values        参数值,可为null
	 * @param timeoutMillis 连接与读取的超时时间(毫秒)
	 * @param listener      异常回调,可为null
	 * @return 解析器,失败时回调listener后返回null
	 */
	public static XmlPullParser getXmlPullParser(String url, String[] keys, String[] values, Integer timeoutMillis, FDNetworkExceptionListener listener) {
		// The parser reads only this in-memory copy of the whole response.
		byte[] data = FDNetUtil.postData(keys, values, url, timeoutMillis, listener);
		if (data == null) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			// 编码由XML声明决定
			parser.setInput(new ByteArrayInputStream(data), null);
			return parser;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.networkException();
			}
			return null;
		}
	}

	/**
	 * 找到container元素,把它的每个item子元素解析成一个map
	 */
	private static ArrayList<HashMap<String, Object>> parseList(XmlPullParser parser, String container, String item) throws XmlPullParserException, IOException {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		if (!moveTo(parser, container)) {
			return list;
		}
		// This is the container's depth: its own end tag comes back at this depth, and direct
		// children sit at depth + 1. For <list><item/></list>, list is at depth 1 and each item at
		// depth 2.
		int depth = parser.getDepth();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
			if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
				if (item.equals(parser.getName())) {
					list.add(readChildren(parser));
				} else {
					// A direct child with another name is consumed whole, so the loop resumes at
					// its next sibling.
					readText(parser);
				}
			}
		}
		return list;
	}

	/**
	 * 找到name元素,把它的子元素解析成一个map
	 */
	private static HashMap<String, Object> parseElement(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
		if (!moveTo(parser, name)) {
			return new HashMap<String, Object>();
		}
		return readChildren(parser);
	}

	/**
	 * 前进到第一个名为name的开始标签,文档中没有时返回false
	 */
	private static boolean moveTo(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
		// The current event is checked before next is called, so a parser already on the wanted
		// tag matches without moving. Otherwise the first such tag anywhere in the document wins,
		// however deeply nested.
		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG && name.equals(parser.getName())) {
				return true;
			}
			event = parser.next();
		}
		return false;
	}

	/**
	 * 当前位于开始标签:读到它的结束标签为止,子元素的标签名→文本放入map,文本为空白的子元素不放
	 */
	private static HashMap<String, Object> readChildren(XmlPullParser parser) throws XmlPullParserException, IOException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		int depth = parser.getDepth();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
			// Each child is read whole by readText, so text from deeper levels is merged into its
			// value. For example, <a><b>x</b><c>y</c></a> gives a -> xy. A later child with the
			// same name replaces the earlier entry.
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				String text = readText(parser);
				// Whitespace-only text is dropped, but kept text is stored untrimmed.
				if (text.trim().length() > 0) {
					map.put(name, text);
				}
			}
		}
		return map;
	}

	/**
	 * 当前位于开始标签:读到它的结束标签为止,返回其中的全部文本
	 */
	private static String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
		StringBuilder text = new StringBuilder();
		// Nested end tags come at a greater depth, so only this element's own end tag stops the
		// loop. If the document ends first, the text gathered so far is returned.
		int depth = parser.getDepth();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
			if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return text.toString();
	}
}
