/*
 * Stores the signed-in member's profile, login flags and discount values, the current order's
 * receiver and delivery details, and arbitrary image strings in three private SharedPreferences
 * files. Every save and get method goes through getSharedPreferences, which opens each file once
 * and caches it in a static field. Every save commits its own Editor before returning. Values are
 * kept as strings or booleans, and each getter supplies its own default, so an unset key can be
 * told apart from a stored one only by that default.
 */
package com.lanvizo.sunnyface.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPreferencesUtil {
	//系统文件键
	private static SharedPreferences sp_member;
	/**
	 * Lazily filled caches, one per file. Each stays null until the first call to
	 * getSharedPreferences names its file, and then holds that instance for the life of the
	 * process.
	 */
	private static SharedPreferences sp_image;
	private static SharedPreferences sp_receiver;
	
	/**
	 * File names passed as sp_name. getSharedPreferences recognises exactly these three strings
	 * and returns null for anything else.
	 */
	public static final String SP_MEMBER 		= "sp_member";
	public static final String SP_RECEIVER 		= "sp_receiver";
	public static final String SP_IMAGE 		= "sp_image";
	
	//会员登录或注册成功时的键
	public static final String REGISTERED			 = "registered";
	/**
	 * Boolean flags kept in the member file, so clear(context, SP_MEMBER) resets them to false
	 * together with the profile.
	 */
	public static final String LOGINED				 = "logined";
	public static final String FIRST_TO_NEWREGISTER  = "FirstToNewRegister";
	public static final String LOGIN_BY_REGISTER     = "login_by_register";

	//会员信息键
	public static final String MEMBER_ID			= "member_id";		
	public static final String MEMBER_NAME			= "member_name";
	public static final String MEMBER_EMAIL			= "member_email";		
	public static final String MEMBER_PASSWORD		= "member_password";		
	public static final String MEMBER_PHONE			= "member_phone";		
	public static final String MEMBER_DELIVER_ADDRESS= "member_deliver_address";		
	public static final String MEMBER_SEX 			= "member_sex";		
	public static final String MEMBER_BIRTHDAY 		= "member_birthday";
	public static final String MEMBER_INTRODUCER_EMAIL = "member_introducer_email";
	public static final String FANS_ID   			= "fans_id";
	public static final String MEMBER_DISCOUNT     = "member_discount";
	public static final String DISCOUNT_TIP_FLAG   = "discount_tip_flag";
	public static final String CURR_DISCOUNT       = "curr_discount";
	public static final String HALF_DISCOUNT       = "half_discount";
	public static final String PERMANENT_DISCOUNT  = "permanent_discount";
	
	//购物信息键
	public static final String ORDER_SN			    = "order_sn";
	public static final String BUY_DATE			    = "buy_date";
	public static final String RECEIVER_NAME      = "receiver_name";		
	public static final String RECEIVER_PHONE     = "receiver_phone";		
	public static final String DELIVER_METHOD	  = "deliver_method";		
	public static final String DELIVER_ADDRESS		= "deliver_address";	
	public static final String TOTAL_PRICE		= "total_price";	
	
	
	/**
	 * Compares sp_name with each known file name. On first use it opens that file in private mode
	 * and stores it in the matching static field; later calls return the cached instance even when
	 * a different Context is passed. An unrecognised or null name matches no branch and yields
	 * null, so getEditor, clear and every getter need one of SP_MEMBER, SP_RECEIVER or SP_IMAGE.
	 */
	public static SharedPreferences getSharedPreferences(Context context, String sp_name) {
		SharedPreferences sp = null;
		if(SP_MEMBER.equals(sp_name)){
			if(sp_member == null){
				sp_member = context.getSharedPreferences(sp_name, Activity.MODE_PRIVATE);
			}
			sp = sp_member;
		}else if(SP_RECEIVER.equals(sp_name)){
			if(sp_receiver == null){
				sp_receiver = context.getSharedPreferences(sp_name, Activity.MODE_PRIVATE);
			}
			sp = sp_receiver;
		}else if(SP_IMAGE.equals(sp_name)){
			if(sp_image == null){
				sp_image = context.getSharedPreferences(sp_name, Activity.MODE_PRIVATE);
			}
			sp = sp_image;
		}
		
		return sp;		
	}
	
	/**
	 * Each call returns a fresh Editor. Nothing it holds is persisted until commit or apply is
	 * called on it.
	 */
	public static Editor getEditor(Context context, String sp_name){
		return getSharedPreferences(context, sp_name).edit();
	}
	
	public static void clear(Context context, String sp_name){
		// Removes every key in the named file only. Clearing SP_RECEIVER drops the order details
		// while the member state in SP_MEMBER survives.
		getSharedPreferences(context, sp_name).edit().clear().commit();
	}
	
	/**
	 * 完整保存会员信息
	 * @param context
	 * @param memberID
	 * @param fans_id
	 * @param memberName
	 * @param memberEmail
	 * @param memberPassword
	 * @param memberPhone
	 * @param memberDeliverAddress
	 * @param member_sex
	 * @param member_birthday
	 * @param member_introducer_email
	 */
	public static void saveMemberInformation(Context context, String memberID, 
				String fans_id, String memberName,String memberEmail, 
				String memberPassword, String memberPhone, 
				String memberDeliverAddress, String member_sex, 
				String member_birthday, String member_introducer_email){
		// All ten profile keys go into one Editor and one commit, so they are written together.
		// The discount values and the registered/login flags in the same file are left as they
		// were.
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putString(MEMBER_ID, memberID);
		editor.putString(FANS_ID, fans_id);
		editor.putString(MEMBER_NAME, memberName);
		editor.putString(MEMBER_EMAIL, memberEmail);
		editor.putString(MEMBER_PASSWORD, memberPassword);
		editor.putString(MEMBER_PHONE, memberPhone);
		editor.putString(MEMBER_DELIVER_ADDRESS, memberDeliverAddress);
		editor.putString(MEMBER_SEX, member_sex);
		editor.putString(MEMBER_BIRTHDAY, member_birthday);
		editor.putString(MEMBER_INTRODUCER_EMAIL, member_introducer_email);
		// commit writes synchronously and returns whether it succeeded. That result is discarded
		// here and in every save method below.
		editor.commit();
	}
	
	/**
	 * 保存会员ID
	 * @param context
	 * @param member_id
	 */
	public static void saveMemberID(Context context, String member_id){
		Editor editor = getEditor(context, SP_MEMBER);
		// Overwrites only MEMBER_ID, leaving the rest of the profile written by
		// saveMemberInformation untouched.
		editor.putString(MEMBER_ID, member_id);
		editor.commit();
	}
	
	public static String getMemberID(Context context){
		// Returns "-1" when no id has been saved or after the member file is cleared, so "-1"
		// stands for absence rather than a real id.
		return getSharedPreferences(context, SP_MEMBER).getString(MEMBER_ID, "-1");
	}
	
	public static void saveMemberEmail(Context context, String member_email){
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putString(MEMBER_EMAIL, member_email);
		editor.commit();
	}
	
	public static String getMemberEmail(Context context){
		return getSharedPreferences(context, SP_MEMBER).getString(MEMBER_EMAIL, "-1");
	}
	
	/**
	 * 会员折扣
	 * @param context
	 * @param discount
	 */
	public static void saveMemberDiscount(Context context, String discount){
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putString(MEMBER_DISCOUNT, discount);
		editor.commit();
	}
	
	public static String getMemberDiscount(Context context){
		// Defaults to "1" when unset, unlike the id fields. getCurrDiscount and
		// getPermanentrDiscount use the same default.
		return getSharedPreferences(context, SP_MEMBER).getString(MEMBER_DISCOUNT, "1");
	}
	
	public static void saveDiscountTipFlag(Context context, String discountTipFlag){
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putString(DISCOUNT_TIP_FLAG, discountTipFlag);
		editor.commit();
	}
	
	public static String getDiscountTipFlag(Context context){
		// Defaults to "0" when no flag has been saved.
		return getSharedPreferences(context, SP_MEMBER).getString(DISCOUNT_TIP_FLAG, "0");
	}
	
	/**
	 * 当前本次会员折扣
	 * @param context
	 * @param discount
	 */
	public static void saveCurrDiscount(Context context, String discount){
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putString(CURR_DISCOUNT, discount);
		editor.commit();
	}
	
	public static String getCurrDiscount(Context context){
		return getSharedPreferences(context, SP_MEMBER).getString(CURR_DISCOUNT, "1");
	}
	
	public static void savePermanentDiscount(Context context, String discount){
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putString(PERMANENT_DISCOUNT, discount);
		editor.commit();
	}
	
	/**
	 * Reads the value written by savePermanentDiscount, defaulting to "1".
	 */
	public static String getPermanentrDiscount(Context context){
		return getSharedPreferences(context, SP_MEMBER).getString(PERMANENT_DISCOUNT, "1");
	}
	
	//半价
	public static void saveHalfDiscount(Context context, String halfDiscountFlag){
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putString(HALF_DISCOUNT, halfDiscountFlag);
		editor.commit();
	}
	public static String getHalfDiscount(Context context){
		// Unlike the other discount getters, this one defaults to "-1", not "1".
		return getSharedPreferences(context, SP_MEMBER).getString(HALF_DISCOUNT, "-1");
	}
	
	public static void saveFansID(Context context, String fansId){
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putString(FANS_ID, fansId);
		editor.commit();
	}
	
	public static String getFansID(Context context){
		return getSharedPreferences(context, SP_MEMBER).getString(FANS_ID, "-1");
	}
	
	/**
	 * 是否已经注册过
	 * @param context
	 */
	public static void registered(Context context){
		// Only ever writes true. The flag returns to false only through clear(context, SP_MEMBER).
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putBoolean(REGISTERED, true);
		editor.commit();
	}
	
	public static boolean isRegistered(Context context){
		return getSharedPreferences(context, SP_MEMBER).getBoolean(REGISTERED, false);
	}
	
	/**
	 * 是否已经登录
	 * @param context
	 */
	public static void logined(Context context){
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putBoolean(LOGINED, true);
		editor.commit();
	}
	/**
	 * Writes false explicitly instead of removing the key, so isLogined reads false either way.
	 */
	public static void canncelLogined(Context context){
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putBoolean(LOGINED, false);
		editor.commit();
	}
	public static boolean isLogined(Context context){
		return getSharedPreferences(context, SP_MEMBER).getBoolean(LOGINED, false);
	}
	
	/**
	 * 是否已注册并且第一次登录
	 * @param context
	 */
	public static void firstToNewRegister(Context context){
		// Like registered, this sets the flag to true and has no matching reset method. Clearing
		// the member file is the only way back to false.
		Editor editor = getEditor(context, SP_MEMBER);
		editor.putBoolean(FIRST_TO_NEWREGISTER, true);
		editor.commit();
	}
	
	public static boolean isFirstToNewRegister(Context context){
		return getSharedPreferences(context, SP_MEMBER).getBoolean(FIRST_TO_NEWREGISTER, false);
	}
	
	public static void saveOrderSN(Context context, String orderSN){
		// Order and receiver fields live in the SP_RECEIVER file. Every getter for them falls back
		// to "-1" when the key is missing.
		Editor editor = getEditor(context, SP_RECEIVER);
		editor.putString(ORDER_SN, orderSN);
		editor.commit();
	}
	
	public static String getOrderSN(Context context){
		return getSharedPreferences(context, SP_RECEIVER).getString(ORDER_SN, "-1");
	}
	
	public static void saveBuyDate(Context context, String buyDate){
		Editor editor = getEditor(context, SP_RECEIVER);
		editor.putString(BUY_DATE, buyDate);
		editor.commit();
	}
	
	public static String getBuyDate(Context context){
		return getSharedPreferences(context, SP_RECEIVER).getString(BUY_DATE, "-1");
	}
	
	public static void saveReceiverName(Context context, String receiverName){
		Editor editor = getEditor(context, SP_RECEIVER);
		editor.putString(RECEIVER_NAME, receiverName);
		editor.commit();
	}
	
	public static String getReceiverName(Context context){
		return getSharedPreferences(context, SP_RECEIVER).getString(RECEIVER_NAME, "-1");
	}
	
	public static void saveReceiverPhone(Context context, String receiverPhone){
		Editor editor = getEditor(context, SP_RECEIVER);
		editor.putString(RECEIVER_PHONE, receiverPhone);
		editor.commit();
	}
	
	public static String getReceiverPhone(Context context){
		return getSharedPreferences(context, SP_RECEIVER).getString(RECEIVER_PHONE, "-1");
	}
	
	public static void saveDeliverMethod(Context context, String deliverMethod){
		Editor editor = getEditor(context, SP_RECEIVER);
		editor.putString(DELIVER_METHOD, deliverMethod);
		editor.commit();
	}
	
	public static String getDeliverMethod(Context context){
		return getSharedPreferences(context, SP_RECEIVER).getString(DELIVER_METHOD, "-1");
	}
	
	public static void saveDeliverAddress(Context context, String deliverAddress){
		Editor editor = getEditor(context, SP_RECEIVER);
		editor.putString(DELIVER_ADDRESS, deliverAddress);
		editor.commit();
	}
	
	public static String getDeliverAddress(Context context){
		return getSharedPreferences(context, SP_RECEIVER).getString(DELIVER_ADDRESS, "-1");
	}
	
	public static void saveTotalPrice(Context context, String totalPrice){
		Editor editor = getEditor(context, SP_RECEIVER);
		editor.putString(TOTAL_PRICE, totalPrice);
		editor.commit();
	}
	
	public static String getTotalPrice(Context context){
		return getSharedPreferences(context, SP_RECEIVER).getString(TOTAL_PRICE, "-1");
	}
	
	public static void saveImage(Context context, String key, String val){
		// The image file takes caller-chosen keys rather than fixed constants. getImage returns an
		// empty string for a key that was never saved.
		Editor editor = getEditor(context, SP_IMAGE);
		editor.putString(key, val);
		editor.commit();
	}
	
	public static String getImage(Context context, String key){
		return getSharedPreferences(context, SP_IMAGE).getString(key, "");
	}
}
