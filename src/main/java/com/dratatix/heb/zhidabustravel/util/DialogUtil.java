/*
 * Builds three kinds of dialog from layout resources: a confirm/cancel box, a one-button notice
 * and a tappable list of options. Every button goes through a single listener factory. It
 * dismisses the dialog and then, when a callback was given, passes that callback a value fixed
 * when the button was wired. Each dialog is created with the same style and shown at once, and no
 * reference to it is kept afterwards.
 */
package com.dratatix.heb.zhidabustravel.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;

import java.util.List;

/**
 * 通用对话框。按下确定或选中一项后先关闭对话框，再回调 DialogCallBack
 */
public class DialogUtil {

    /**
     * Receives the value bound to the tapped control: null from confirm and OK buttons, a boxed
     * Integer from list options.
     */
    public interface DialogCallBack {
        void choose(Object object);
    }

    /**
     * 确定、取消对话框；title 为空时不显示标题。确定时回调 choose(null)，取消只关闭
     */
    public static void showNormalDialog(Context context, String title, String msg, DialogCallBack callBack) {
        Dialog dialog = create(context, R.layout.dialog_normal);
        TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(msg);
        // Cancel is wired with no callback, so it only closes the dialog.
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(onClick(dialog, null, null));
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(onClick(dialog, callBack, null));
        dialog.show();
    }

    /**
     * 没有标题的确定、取消对话框
     */
    public static void showDialog(Context context, String msg, DialogCallBack callBack) {
        showNormalDialog(context, null, msg, callBack);
    }

    /**
     * 只有一个按钮的提示框，按钮文字为 btnText，按下后回调 choose(null)
     */
    public static void showOKDialog(Context context, String msg, String btnText, DialogCallBack callBack) {
        Dialog dialog = create(context, R.layout.dialog_ok);
        ((TextView) dialog.findViewById(R.id.dialog_msg)).setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok);
        ok.setText(btnText);
        // A null callback is allowed; the button then only closes the box.
        ok.setOnClickListener(onClick(dialog, callBack, null));
        dialog.show();
    }

    /**
     * 选择对话框：datas 的第 0 项是标题，其余是选项。选中第 i 项时回调 choose(Integer i)，i 从 1 起。
     * 文字按字号级别 txtSize 放大
     */
    public static void showChooseDialog(String txtSize, Activity activity, List<String> datas, DialogCallBack callBack) {
        Dialog dialog = create(activity, R.layout.dialog_choose);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        // datas must hold at least one entry or get(0) throws; with only a title, the list shows
        // no options.
        title.setText(datas.get(0));
        ChangeTxtSizeUtil.textviewChange(txtSize, title, 18);
        ViewGroup items = (ViewGroup) dialog.findViewById(R.id.dialog_items);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 1; i < datas.size(); i++) {
            // Inflating with the container as parent but without attaching gives the item layout
            // params that suit the container; addView attaches it afterwards.
            TextView item = (TextView) inflater.inflate(R.layout.dialog_choose_item, items, false);
            item.setText(datas.get(i));
            ChangeTxtSizeUtil.textviewChange(txtSize, item, 16);
            // The bound value is the item's own index in datas, so datas.get(value) gives back the
            // tapped option's text.
            item.setOnClickListener(onClick(dialog, callBack, i));
            items.addView(item);
        }
        TextView cancel = (TextView) dialog.findViewById(R.id.dialog_cancel);
        ChangeTxtSizeUtil.textviewChange(txtSize, cancel, 16);
        cancel.setOnClickListener(onClick(dialog, null, null));
        dialog.show();
    }

    private static Dialog create(Context context, int layout) {
        // Every dialog built here uses the R.style.dialog theme.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(layout);
        return dialog;
    }

    private static View.OnClickListener onClick(final Dialog dialog, final DialogCallBack callBack, final Object value) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the callback, so the callback runs with this dialog
                // already closing.
                dialog.dismiss();
                if (callBack != null) {
                    callBack.choose(value);
                }
            }
        };
    }
}
