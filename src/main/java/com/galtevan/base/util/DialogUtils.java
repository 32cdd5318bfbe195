/*
 * Shows a dialog in which the user picks a pinyin reading for each character of a name that has
 * several readings. Each character is looked up through PinYinUtils. Characters with one option
 * are filled in at once, characters with no option become an empty string, and those with several
 * options get rows of selectable buttons. Confirm joins every choice into one string for the
 * listener, but only once no character is left unchosen. Cancel notifies the optional cancel
 * listener, and both buttons dismiss the dialog.
 */
package com.galtevan.base.util;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevan.base.R;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    /**
     * nameStr must be non-null, since toCharArray is called on it directly; the labels fall back
     * to defaults when null.
     */
    public static void showPinYinChoiceDialog(final Context context, final String title, String nameStr, String cancelBtnStr, final DialogClickListener cancelListener, String confirmBtnStr,
                                              final PinYinDialogClickListener pinYinListener) {
        char[] names = nameStr.toCharArray();
        // An empty name returns here without showing a dialog or calling any listener.
        if (names == null || names.length <= 0) {
            return;
        }
        // One slot per character position; null marks a character still waiting for a choice, and
        // confirm refuses while any slot is null.
        final String[] selected = new String[names.length];
        // Keys are character indices whose lookup gave two or more distinct options.
        final SparseArray<String[]> multiChars = new SparseArray<>();
        for (int i = 0, size = names.length; i < size; i++) {
            // A non-Chinese character such as 'A' comes back as the single option "A" and is fixed
            // here; a whitespace character trims to nothing and yields null.
            String[] pinYinOptions = PinYinUtils.getPinYinOptions(String.valueOf(names[i]));
            if (pinYinOptions != null && pinYinOptions.length > 0) {
                if (pinYinOptions.length == 1) {
                    selected[i] = pinYinOptions[0];
                    continue;
                }
            } else {
                // Characters without options contribute an empty string, so they never block
                // confirmation and add nothing to the result.
                selected[i] = "";
                continue;
            }
            multiChars.put(i, pinYinOptions);
        }

        AlsariaDialog.Builder builder = new AlsariaDialog.Builder(context);
        builder.setTitle(title);
        // With no multi-reading characters, no custom view is set and confirm can succeed
        // immediately.
        if (multiChars != null && multiChars.size() > 0) {
            LinearLayout rootContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_root, null);
            for (int i = 0, size = multiChars.size(); i < size; i++) {
                final int index = multiChars.keyAt(i);
                String[] pinyinList = multiChars.get(index);
                // The first row of each character starts with a visible label showing that
                // character.
                LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_container, null);
                rootContainer.addView(container);

                TextView nameBtn = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_text, null);
                nameBtn.setText(String.valueOf(names[index]));
                container.addView(nameBtn);

                // Holds only this character's buttons, so picking one clears the highlight within
                // the same character and leaves other characters' choices alone.
                final List<View> itemList = new ArrayList<>();
                for (int j = 0, len = pinyinList.length; j < len; j++) {
                    // Rows wrap after every three readings; for example, five readings give a row
                    // with readings 0 to 2 and a row with 3 and 4. Each continuation row starts
                    // with an invisible copy of the label so its buttons line up under the first
                    // row.
                    if (j != 0 && j % 3 == 0) {
                        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_container, null);
                        TextView name = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_text, null);
                        name.setText(String.valueOf(names[index]));
                        name.setVisibility(View.INVISIBLE);
                        container.addView(name);
                        rootContainer.addView(container);
                    }

                    String pinYin = pinyinList[j];
                    final TextView btn = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_pin_yin, null);
                    btn.setText(pinYin);
                    // A freshly inflated button has no tag, so it starts with the gray, unselected
                    // outline.
                    if (btn.getTag() == Boolean.TRUE) {
                        btn.setBackgroundResource(R.drawable.shape_white_with_theme_color_stroke_and_radius);
                    } else {
                        btn.setBackgroundResource(R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius);
                    }
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resets every button of this character to untagged and gray, then
                            // marks the clicked one; clicking the same button again keeps it
                            // selected.
                            if (itemList != null && itemList.size() > 0) {
                                for (int i = 0, size = itemList.size(); i < size; i++) {
                                    View view = itemList.get(i);
                                    if (view != null) {
                                        view.setTag(null);
                                        view.setBackgroundResource(R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius);
                                    }
                                }
                            }
                            btn.setTag(Boolean.TRUE);
                            btn.setBackgroundResource(R.drawable.shape_white_with_theme_color_stroke_and_radius);
                            // index is the character position captured for this group, so a later
                            // click overwrites the earlier choice.
                            selected[index] = btn.getText().toString();
                        }
                    });
                    container.addView(btn);
                    itemList.add(btn);

                    // LinearLayout assigns default params when addView is called without any, so
                    // these are normally present; the margins are raw pixels, not dp.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
                    if (params != null) {
                        params.leftMargin = 10;
                        params.rightMargin = 10;
                        btn.setLayoutParams(params);
                    }
                }
            }

            builder.setCustomView(rootContainer);
        }
        builder.setPositiveButton((confirmBtnStr == null) ? "确定" : confirmBtnStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (selected != null && selected.length > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String str : selected) {
                        // A character still without a choice shows a toast and returns without
                        // dismissing, so the user can still pick and confirm again.
                        if (str == null) {
                            Toast.makeText(context, "请选择多音字!", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            stringBuilder.append(str);
                        }
                    }

                    // Choices are joined without separators; for example, ["zhang", "", "san"]
                    // gives "zhangsan".
                    String resultStr = stringBuilder.toString();
                    if (pinYinListener != null) {
                        pinYinListener.onPinYinSelected(resultStr);
                    }
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton((cancelBtnStr == null) ? "取消" : cancelBtnStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dialog.dismiss();
            }
        });

        AlsariaDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // The window animation must be set before show() to apply to this appearance.
            window.setWindowAnimations(R.style.centerInCenterOutStyle);
        }
        dialog.show();
    }

    public interface DialogClickListener {
        void onCancel();
    }

    public interface PinYinDialogClickListener {
        void onPinYinSelected(String pinYin);
    }
}
