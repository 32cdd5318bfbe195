package com.galtevan.yyt.customer.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galtevan.util.T;

/**
 * Keeps emoji out of one search field: the character just typed before the cursor is removed when
 * it is not a valid XML character (a surrogate half), with a toast.
 */
public class OneTextWatcher implements TextWatcher {

    private Context context;
    private EditText editText;

    public OneTextWatcher(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        int start = editText.getSelectionStart() - 1;
        if (start >= 0 && start < editable.length() && !isValidChar(editable.charAt(start))) {
            T.show(context, "暂不支持表情符号");
            // Deleting re-enters this watcher, which then checks the character now before the cursor.
            editable.delete(start, start + 1);
        }
    }

    private boolean isValidChar(char value) {
        return (value == 0x9) || (value == 0xA) || (value == 0xD)
                || ((value >= 0x20) && (value <= 0xD7FF))
                || ((value >= 0xE000) && (value <= 0xFFFD));
    }
}
