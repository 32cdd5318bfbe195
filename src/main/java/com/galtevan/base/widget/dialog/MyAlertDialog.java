/*
 * Builds an alert dialog from a fixed layout. Its title, content, buttons, margin and divider are
 * revealed by the show methods, each of which returns the view so callers can change it. Confirm,
 * cancel and the back key dismiss the dialog and report to MyListener: confirm calls onConfirm,
 * while cancel and back both call onCancel.
 */
package com.galtevan.base.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galtevan.base.R;
import com.galtevan.util.StringUtils;

/**
 * 替换系统的AlertDialog，UI更加美观，使用更简单
 * 如果要添加标题，可以调用showTitle()方法，该方法会显示标题
 *
 */
public class MyAlertDialog extends BaseDialog {
    private String message;
    private TextView titleView;
    private MyListener listener;
    private TextView confirmButton;
    private TextView cancelButton;
    private View marginView;
    private TextView contentView;
    private boolean dismissOnConfirm = true;
    private View lineView;

    public interface MyListenerAction{

    }

    public MyAlertDialog(Context context, String message, MyListener listener) {
        super(context);
        this.message = message;
        // Fields are set before setupWindow because createView reads message and installs the
        // click handlers that use listener.
        this.listener = listener;
        setupWindow();
    }

    public MyAlertDialog(Context context, @StringRes int messageResId, MyListener listener) {
        this(context, context.getString(messageResId), listener);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.lib_base_dialog_alert, null);
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
        // An empty or null message leaves the content view at the layout's own visibility;
        // showContent can reveal it later.
        if (!StringUtils.isEmpty(message)) {
            contentView.setText(message);
            contentView.setVisibility(View.VISIBLE);
        }

        confirmButton = (TextView) view.findViewById(R.id.bt_confirm);
        cancelButton = (TextView) view.findViewById(R.id.bt_cancel);
        marginView = view.findViewById(R.id.margin_view);
        lineView = view.findViewById(R.id.dialog_line);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissOnConfirm starts true, so the dialog closes before onConfirm runs.
                if (dismissOnConfirm) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses first, then calls onCancel.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of Back is handled. It dismisses, calls onCancel and returns
                // true so the dialog's default back handling does not also run; other keys return
                // false.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * These view fields are filled in createView, which setupWindow runs from the constructor, so
     * the show methods work on any constructed dialog.
     */
    public TextView showConfirmButton() {
        confirmButton.setVisibility(View.VISIBLE);
        return confirmButton;
    }

    public TextView showCancelButton() {
        // The margin view is revealed together with the cancel button.
        marginView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        return cancelButton;
    }

    public TextView showTitle() {
        titleView.setVisibility(View.VISIBLE);
        return titleView;
    }

    public TextView showContent() {
        contentView.setVisibility(View.VISIBLE);
        return contentView;
    }

    /**
     * 显示分割线
     */
    public View showLine() {
        lineView.setVisibility(View.VISIBLE);
        return lineView;
    }
    public interface MyListener {
        void onConfirm();
        void onCancel();
    }
}
