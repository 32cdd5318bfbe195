/*
 * Removes the character just before the cursor and calls T.show with a notice when the adapter's
 * isSupportedChar rejects it. editText and adapter must be set before any text change arrives.
 */
package com.galtevan.yyt.ticket.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galtevan.util.T;

class EmojiInputWatcher implements TextWatcher {
    EditText editText;
    PlusTravellerAdapter adapter;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This checks only the character before the cursor. At the start of the text the position
        // is -1, so the check is skipped.
        final int position = editText.getSelectionStart() - 1;
        if (position >= 0) {
            if (!adapter.isSupportedChar(s.charAt(position))) {
                T.show(adapter.context, "暂不支持表情符号");
                editText.getText().delete(position, position + 1);
            }
        }
    }
}
