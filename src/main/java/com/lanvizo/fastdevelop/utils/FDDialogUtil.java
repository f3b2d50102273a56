/*
 * Builds a Dialog without a title bar from R.layout.dialog_loading, starts R.anim.loading on its
 * image, and shows it before returning.
 */
package com.lanvizo.fastdevelop.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvizo.fastdevelop.R;

/**
 * 加载对话框：一张转动的图片加一行提示文字
 *
 * @category 类名：对话框工具类
 */
public class FDDialogUtil {

	/**
	 * 创建并显示一个加载对话框
	 *
	 * @param context  上下文（Activity）
	 * @param title    提示文字，为 null 或空时不显示
	 * @param message  附加信息，布局中没有对应的视图，目前不使用（调用处都传 null）
	 * @param imageRes 转动的图片资源id
	 * @return 已经显示的对话框，由调用者 dismiss
	 */
	public static Dialog create(Context context, String title, String message, Integer imageRes) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Inflated with a null parent, because setContentView attaches it afterwards.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.progress_bar);
		// imageRes is unboxed here, so it must not be null.
		imageView.setImageResource(imageRes);
		// Started on the view before the dialog is shown.
		imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading));
		TextView textView = (TextView) view.findViewById(R.id.text);
		if (TextUtils.isEmpty(title)) {
			// GONE rather than INVISIBLE, so an empty title takes no room in the layout.
			textView.setVisibility(View.GONE);
		} else {
			textView.setText(title);
		}
		dialog.setContentView(view);
		// Shown here, so the context must be able to host a window, such as an Activity.
		dialog.show();
		return dialog;
	}
}
