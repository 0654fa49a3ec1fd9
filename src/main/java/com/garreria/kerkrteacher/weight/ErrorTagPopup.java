/*
 * A full-width popup that lets the user pick an error reason from a list or type one in. The
 * constructor inflates one layout, fills its list from the items array through an inner adapter,
 * and wires the list, cancel and confirm controls to wrapper listeners that dismiss this popup
 * before calling back. The popup takes focus and asks for the soft keyboard so the text field can
 * be edited. OutsideTouchListener reads contentView to close the popup on taps above the panel.
 */
package com.garreria.kerkrteacher.weight;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garreria.kerkrteacher.R;

public class ErrorTagPopup extends PopupWindow {
    private Context context;
    /**
     * Package-private because OutsideTouchListener looks up the panel inside it on every touch.
     */
    View contentView;
    private String[] items = null;

    /**
     * A null items array gives an empty list. itemClickListener, cancelListener and callback are
     * called without null checks, so each must be non-null.
     */
    public ErrorTagPopup(String[] items, final Activity context,
                         final OnConfirmListener callback, final AdapterView.OnItemClickListener itemClickListener, final View.OnClickListener cancelListener) {
        super(context);
        this.context = context;
        this.items = items;
        // 加载popupWindow的布局文件
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.tag_error_layout, null);

        ListView myList = (ListView) contentView.findViewById(R.id.myList);
        // Each row tap closes the popup first and then reaches the caller's listener with the
        // tapped position.
        myList.setOnItemClickListener(new DismissItemClickListener(this, itemClickListener));
        ErrorReasonAdapter reasonAdapter = new ErrorReasonAdapter();
        myList.setAdapter(reasonAdapter);

        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        Button btnSure = (Button) contentView.findViewById(R.id.btn_sure);
        final EditText editText = (EditText) contentView.findViewById(R.id.editText);
        btnCancel.setOnClickListener(new DismissClickListener(this, cancelListener));
        // Confirm closes the popup only for non-empty text; the cancel button always closes it.
        btnSure.setOnClickListener(new ConfirmClickListener(this, editText, context, callback));
        // 设置PopupWindow的视图内容
        setContentView(contentView);
        // 设置PopupWindow弹出窗体的宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        setFocusable(true);
        //设置PopupWindow弹出窗体可接触到外边
        setOutsideTouchable(true);
        // 设置PopupWindow弹出窗体动画效果
        setAnimationStyle(R.style.UpEnter);
        setBackgroundDrawable(null);
        // Resize mode together with a required input method asks the window to resize when the
        // keyboard opens, so the text field can stay in view while typing.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        /**
         * 点击弹出布局上方时，使PopupWindow消失
         */
        contentView.setOnTouchListener(new OutsideTouchListener(this));
    }


    private class ErrorReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            // No item object is exposed; listeners get the position and must index the items array
            // themselves.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row keeps its holder in the tag, so inflation and the view lookup happen
            // only for new rows.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_error_layout, null);
                holder.reasonText = (TextView) view.findViewById(R.id.tv_error_reason);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.reasonText.setText(items[position]);

            return view;
        }

        class ViewHolder {
            private TextView reasonText;
        }
    }

    /**
     * 确认输入的callback
     */
    public interface OnConfirmListener {
        void onConfirm(String textInput);
    }


}
