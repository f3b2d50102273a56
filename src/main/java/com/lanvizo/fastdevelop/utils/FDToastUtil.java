package com.lanvizo.fastdevelop.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 封装Toast,快捷方式产生一个Toast
 *
 * @category 类名：Toast快捷实现类
 */
public class FDToastUtil
{
    /**
     * show
     * 显示一个Toast
     *
     * @param context 上下文
     * @param msg     Toast显示的消息内容
     */
    public static void show(Context context, String msg)
    {
        // Always uses the short duration; as with any Toast, call it on a thread with a Looper.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
