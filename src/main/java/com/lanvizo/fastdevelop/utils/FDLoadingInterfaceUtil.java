/*
 * Builds a loading screen from the loading_interface layout. The constructor inflates the layout,
 * puts the caller's loading view full-size into its container, sets the tip text when one is
 * given, and makes the tip layer focusable and clickable. Callers add the view returned by getView
 * to their own hierarchy, then hide or show the tip layer with dismissTipView and showTipView.
 */
package com.lanvizo.fastdevelop.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvizo.fastdevelop.R;

/**
 * 加载界面
 *
 * @category 类名：加载界面
 */
public class FDLoadingInterfaceUtil
{
    LinearLayout container;
    FrameLayout rootView;
    LinearLayout tipLayout;

    /**
     * 构造函数,生成一个加载界面
     *
     * @param activity 上下文
     * @param loading  放入加载界面容器中的视图
     * @param title    提示文字,为null时不设置
     */
    public FDLoadingInterfaceUtil(Context activity, View loading, String title)
    {
        // The layout is inflated with no parent, so the root's XML layout params take effect only
        // once the caller adds it somewhere.
        rootView = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.loading_interface, null);//获取rootView
        //1.添加加载页面
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.container);
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(parms);
        // Plain ViewGroup params are enough here because LinearLayout.addView converts params it
        // does not accept into its own type.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loading.setLayoutParams(params);
        container.addView(loading);
        if (title != null)
        {
            ((TextView) rootView.findViewById(R.id.text)).setText(title);
        }
        tipLayout = (LinearLayout) rootView.findViewById(R.id.tipLayout);
        // Reusing parms makes the tip layer fill the root, just like the container.
        tipLayout.setLayoutParams(parms);
        tipLayout.setFocusable(true);
        tipLayout.setFocusableInTouchMode(true);
        tipLayout.requestFocus();//获取焦点 上下左右
        tipLayout.setEnabled(true);
        // While visible, the focusable and clickable tip layer takes focus and consumes touches,
        // so the views under it do not get them.
        tipLayout.setClickable(true);
    }

    public void dismissTipView()
    {
        // GONE takes the layer out of layout and hit-testing until showTipView runs.
        tipLayout.setVisibility(View.GONE);
    }

    public void showTipView()
    {
        // Focus is requested again because hiding the layer with GONE makes it give up focus.
        tipLayout.setVisibility(View.VISIBLE);
        tipLayout.setFocusable(true);
        tipLayout.setFocusableInTouchMode(true);
        tipLayout.requestFocus();//获取焦点 上下左右
        tipLayout.setEnabled(true);
        tipLayout.setClickable(true);

    }

    public View getView()
    {
        return rootView;
    }
}
