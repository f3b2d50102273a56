/*
 * Fetches XML from a URL through FDXMLUtil and turns it into model objects with a pull parser: a
 * goods catalogue grouped by type, a single product, or one member order. All three methods share
 * one pattern. A START_TAG creates the object or list for a container element, TEXT is routed into
 * a field by the most recent start-tag name, and the matching END_TAG attaches the finished child
 * to its parent. Errors are caught and printed, and whatever was built up to that point is
 * returned.
 */
package com.lanvizo.sunnyface.utils;

import com.lanvizo.fastdevelop.listener.FDNetworkExceptionListener;
import com.lanvizo.fastdevelop.utils.FDXMLUtil;
import com.lanvizo.sunnyface.model.Combination;
import com.lanvizo.sunnyface.model.Goods;
import com.lanvizo.sunnyface.model.GoodsType;
import com.lanvizo.sunnyface.model.OrderForm;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class XMLUtil {
	
	/**
	 * Expects individual_type elements, each holding type fields and an individual_goods list of
	 * goods. Each goods may carry a discounts block and a combination_all block whose combination
	 * entries hold their own tastes. Returns an empty list when the parser could not be created.
	 */
	public static ArrayList<GoodsType> parseGoodsXML(String url, String[] keyArray, 
														String[] valueArray, Integer millionSecond, 
														FDNetworkExceptionListener listener){
		//返回
		ArrayList<GoodsType> goodsTypesList = new ArrayList<GoodsType>();
		
		// These hold the object currently being filled at each nesting level. A new START_TAG
		// replaces them, so a later sibling never writes into an earlier one.
		GoodsType goodsType = null;
		Goods goods = null;
		ArrayList<String> tasteList = null;
		ArrayList<String> discountList = null;
		ArrayList<Goods> goodsList = null;
		String tag = null;
		ArrayList<Combination> combinationList = null; 
		Combination combination = null;
		
		XmlPullParser parser = FDXMLUtil.getXmlPullParser(url, keyArray, valueArray, millionSecond, listener);
		
		
		if(parser != null){
			try {
				// Walks events until END_DOCUMENT. parser.next() can throw, which the catch below
				// turns into an early return.
				for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()){
					if(event == XmlPullParser.START_TAG){
						tag = parser.getName();//获取元素名 
						if("individual_type".equals(tag)){
							goodsType = new GoodsType();
						}else if("individual_goods".equals(tag)){
							goodsList = new ArrayList<Goods>();
						}else if("goods".equals(tag)){
							goods = new Goods();
						}else if("tastes".equals(tag)){
							tasteList = new ArrayList<String>();
						}else if("discounts".equals(tag)){
							discountList = new ArrayList<String>();
						}else if("combination_all".equals(tag)){
							combinationList = new ArrayList<Combination>();
						}else if("combination".equals(tag)){
							combination = new Combination();
						} 
					 
					}else if(event == XmlPullParser.TEXT){
						String content = parser.getText();//获取元素内容
						
						// Text is assigned by the name of the last opened element, so
						// <name>Tea</name> sets goods.name to "Tea". Container elements such as
						// goods match no branch, so their whitespace text is ignored.
						if("type_id".equals(tag)){
							goodsType.type_id = content;
						}
						else if("type_name".equals(tag)){
							goodsType.type_name = content;
						}
						else if("id".equals(tag)){
							goods.id = content;
						}
						else if("image".equals(tag)){
							goods.image = content;
						}
						else if("points".equals(tag)){
							goods.points = content;
						}
						else if("weight".equals(tag)){
							goods.weight = content;
						}
						else if("price".equals(tag)){
							goods.price = content;
						}else if("name".equals(tag)){
							goods.name = content;
						}else if("description".equals(tag)){
							goods.description = content;
						}else if("product_base".equals(tag)){
							goods.product_base = content;
						}else if("insert_time".equals(tag)){
							goods.insert_time = content;
						}else if("discount0".equals(tag)){
							// The four discountN elements are appended in document order, so a
							// discountList index follows appearance, not the digit in the name.
							discountList.add(content);
						}else if("discount1".equals(tag)){
							discountList.add(content);
						}else if("discount2".equals(tag)){
							discountList.add(content);
						}else if("discount3".equals(tag)){
							discountList.add(content);
						}else if("mix_name".equals(tag)){
							combination.mix_name = content;
						}else if("mix_id".equals(tag)){
							combination.mix_id = content;
						}else if(tag != null && "taste".equals(tag.substring(0, tag.length() - 1))){ //taste加一个字符，但不是tastes
							String lastOne = tag.substring(tag.length() - 1, tag.length());
							if(!"s".equals(lastOne)){
								tasteList.add(content);
							}
						} 
					}
					else if(event == XmlPullParser.END_TAG){
						// Clearing tag here keeps the whitespace between </price> and the next
						// start tag from overwriting price.
						tag = null;//当下一个节点为END_TAG时，元素名应设置为空
						
						String nodeName = parser.getName();
						if("individual_type".equals(nodeName)){
							goodsTypesList.add(goodsType);
						}else if("individual_goods".equals(nodeName)){
							// Attachments happen on close tags, so a goods is added only after all
							// its children are read. Tastes are stored on the current combination,
							// not on the goods.
							goodsType.goodsList = goodsList;
						}else if("goods".equals(nodeName)){
							goodsList.add(goods);
						}else if("discounts".equals(nodeName)){
							goods.discountList = discountList;
						}else if("combination_all".equals(nodeName)){
							goods.combinationList = combinationList;
						}else if("combination".equals(nodeName)){
							combinationList.add(combination);
						}else if("tastes".equals(nodeName)){
							combination.tasteList = tasteList;
						} 
					}
				}
			} catch (Exception e) {
				// Any exception stops the loop, including one from text arriving before its owning
				// element was opened. The partially built list is still returned.
				e.printStackTrace();
			}
		}
		return goodsTypesList;
	}
	
	
	//注意：如果XML数据格式不正确会导致异常情况
	public static Goods parseSingleGoodsXML(String url, String[] keyArray, 
										String[] valueArray, Integer millionSecond, 
										FDNetworkExceptionListener listener){
		//返回
		Goods goods = null;
		
		ArrayList<String> tasteList = null;
		ArrayList<String> discountList = null;
		String tag = null;
		ArrayList<Combination> combinationList = null; 
		Combination combination = null;
		
		XmlPullParser parser = FDXMLUtil.getXmlPullParser(url, keyArray, valueArray, millionSecond, listener);
		
		if(parser != null){
			try {
				for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()){
					if(event == XmlPullParser.START_TAG){
						tag = parser.getName();//获取元素名 
						
						// Only product_detail creates the Goods. Until it is opened goods is null,
						// so the method returns null when the parser is null or that element is
						// absent.
						if("product_detail".equals(tag)){
							goods = new Goods();
						}else if("tastes".equals(tag)){
							tasteList = new ArrayList<String>();
						}else if("discounts".equals(tag)){
							discountList = new ArrayList<String>();
						}else if("combination_all".equals(tag)){
							combinationList = new ArrayList<Combination>();
						}else if("combination".equals(tag)){
							combination = new Combination();
						}
					}else if(event == XmlPullParser.TEXT){
						String content = parser.getText();//获取元素内容
						
						if("id".equals(tag)){
							goods.id = content;
						}
						else if("image".equals(tag)){
							goods.image = content;
						}
						else if("points".equals(tag)){
							goods.points = content;
						}
						else if("weight".equals(tag)){
							goods.weight = content;
						}
						else if("price".equals(tag)){
							goods.price = content;
						}else if("name".equals(tag)){
							goods.name = content;
						}else if("description".equals(tag)){
							goods.description = content;
						}else if("product_base".equals(tag)){
							goods.product_base = content;
						}else if("insert_time".equals(tag)){
							goods.insert_time = content;
						}else if("type_name".equals(tag)){
							// type_name and belong_type are read into the goods here, whereas
							// parseGoodsXML puts type_name on the GoodsType.
							goods.type_name = content;
						}else if("belong_type".equals(tag)){
							goods.belong_type = content;
						}else if("discount0".equals(tag)){
							discountList.add(content);
						}else if("discount1".equals(tag)){
							discountList.add(content);
						}else if("discount2".equals(tag)){
							discountList.add(content);
						}else if("discount3".equals(tag)){
							discountList.add(content);
						}else if("mix_name".equals(tag)){
							combination.mix_name = content;
						}else if("mix_id".equals(tag)){
							combination.mix_id = content;
						}else if(tag != null && "taste".equals(tag.substring(0, tag.length() - 1))){ //taste加一个字符，但不是tastes
							String lastOne = tag.substring(tag.length() - 1, tag.length());
							if(!"s".equals(lastOne)){
								tasteList.add(content);
							}
						}
					}
					else if(event == XmlPullParser.END_TAG){
						tag = null;//当下一个节点为END_TAG时，元素名应设置为空
						
						String nodeName = parser.getName();
						// No close tag adds the goods to anything; the single object created at
						// product_detail is the result.
						if("discounts".equals(nodeName)){
							goods.discountList = discountList;
						}else if("combination_all".equals(nodeName)){
							goods.combinationList = combinationList;
						}else if("combination".equals(nodeName)){
							combinationList.add(combination);
						}else if("tastes".equals(nodeName)){
							combination.tasteList = tasteList;
						} 
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return goods;
	}
	
	/**
	 * 从指定的url解析会员订单XML
	 * @param url
	 * @param keyArray
	 * @param valueArray
	 * @param millionSecond
	 * @param listener
	 * @return
	 */
	public static OrderForm parseOrderFormXML(String url, String[] keyArray, 
											String[] valueArray, Integer millionSecond,
											FDNetworkExceptionListener listener){
		// The OrderForm and its item list are created up front, so a non-null form is returned
		// even when the parser is null.
		OrderForm orderForm = new OrderForm();
		ArrayList<Goods> goodsList = new ArrayList<Goods>();
		Goods goods = null;
		String tag = null;
		 
		XmlPullParser parser = FDXMLUtil.getXmlPullParser(url, keyArray, valueArray, millionSecond, listener); 
		if(parser != null){
			try {
				for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()){
					if(event == XmlPullParser.START_TAG){
						tag = parser.getName();//获取元素名 
						
						if("goods".equals(tag)){
							goods = new Goods();
						} 
					}else if(event == XmlPullParser.TEXT){
						String content = parser.getText(); 
						
						if("consignee_name".equals(tag)){
							orderForm.consignee_name = content;
						} else if("receipt_way".equals(tag)){
							orderForm.receipt_way = content;
						} else if("consignee_phone".equals(tag)){
							orderForm.consignee_phone = content;
						} else if("consignee_address".equals(tag)){
							orderForm.consignee_address = content;
						} else if("create_time".equals(tag)){
							orderForm.create_time = content;
						} else if("goods_name".equals(tag)){
							goods.name = content; 
						} else if("goods_image".equals(tag)){
							goods.image = content; 
						} else if("goods_number".equals(tag)){
							// goods_number fills goods.count, a field the other two parsers never
							// set.
							goods.count = content; 
						} else if("goods_points".equals(tag)){
							goods.points = content; 
						} else if("goods_weight".equals(tag)){
							goods.weight = content; 
						}  else if("goods_price".equals(tag)){
							goods.price = content; 
						} else if("goods_discount".equals(tag)){
							goods.discount = content; 
						} else if("product_base".equals(tag)){
							goods.product_base = content; 
						} 
					}
					else if(event == XmlPullParser.END_TAG){
						tag = null;//当下一个节点为END_TAG时，元素名应设置为空 
						String nodeName = parser.getName();
						if("goods".equals(nodeName)){
							goodsList.add(goods);
						} else if("goods_all".equals(nodeName)){
							// Items are collected on each goods close, but orderForm.goodsList is
							// assigned only when goods_all closes.
							orderForm.goodsList = goodsList;
						} 
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return orderForm;
	} 
	 
}
