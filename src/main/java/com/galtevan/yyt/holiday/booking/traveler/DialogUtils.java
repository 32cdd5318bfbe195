/*
 * Builds and shows a dialog that turns a run of Chinese characters into pinyin and lets the user
 * pick a reading for each character that has more than one. PinYinUtils supplies each character's
 * readings. A character with one reading is stored straight into a result array with one slot per
 * character. Each multi-reading character gets rows of tappable options, and their click handlers
 * write the chosen reading into the same array. The confirm button joins the array in character
 * order and passes the string to PinYinDialogClickListener; cancel calls DialogClickListener.
 */
package com.galtevan.yyt.holiday.booking.traveler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevan.yyt.R;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    /**
     * A null sureText or cancelText falls back to a default label, and a null listener is skipped.
     * An empty pingYin returns at once without showing anything.
     */
    public static void showPinYinDialog(final Context context, String title, String pingYin, String cancelText, final DialogClickListener cancelListener, String sureText, final PinYinDialogClickListener pinYinListener) {

        char[] chars = pingYin.toCharArray();
        if (chars == null || chars.length <= 0) return;
        // Slot i holds the reading for character i. It is "" when PinYinUtils gives none and the
        // single reading when there is only one. It stays null for a multi-reading character until
        // an option is tapped, and the confirm button treats null as not yet chosen.
        final String[] pinyins = new String[chars.length];//必须拼音，直接存储
        // Keyed by character index, so keyAt(n) maps the n-th multi-reading character back to its
        // slot in pinyins.
        SparseArray<String[]> morePinyins = new SparseArray<>();//多表情的汉字，拼音需要选择
        int size = chars.length;
        for (int i = 0; i < size; i++) {
            String word = String.valueOf(chars[i]);
            String[] pinyinStrs = PinYinUtils.toPinyinArray(word);
            if (pinyinStrs == null || pinyinStrs.length <= 0) {
                pinyins[i] = "";
            } else {
                if (pinyinStrs.length == 1) {
                    pinyins[i] = pinyinStrs[0];
                } else {
                    morePinyins.put(i, pinyinStrs);
                }
            }
        }

        AlsariaDialog.Builder builder = new AlsariaDialog.Builder(context);
        builder.setTitle(title);

        //如果存在多音字，则展示
        if (morePinyins != null && morePinyins.size() > 0) {
            LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_root, null);
            int length = morePinyins.size();
            for (int i = 0; i < length; i++) {

                // index is a position within morePinyins, not a character index. The click handler
                // converts it with keyAt: if characters 0 and 2 have several readings, index 1
                // maps to slot 2.
                final int index = i;
                int charSequence = morePinyins.keyAt(i);
                String[] pinyinArray = morePinyins.get(charSequence);
                LinearLayout container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_container, null);
                root.addView(container);

                TextView wordName = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_text, null);
                wordName.setText(String.valueOf(chars[charSequence]));
                container.addView(wordName);

                final List<TextView> pinyinViews = new ArrayList<>();
                int len = pinyinArray.length;
                // Options go three to a row. When j reaches 3, 6 and so on, a new row starts with
                // an invisible copy of the character label to keep the columns aligned, so five
                // readings give a row of three and a row of two.
                for (int j = 0; j < len; j++) {
                    if (j != 0 && j % 3 == 0) {
                        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_dialog_container, null);

                        wordName = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_text, null);
                        wordName.setText(String.valueOf(chars[charSequence]));
                        wordName.setVisibility(View.INVISIBLE);
                        container.addView(wordName);
                        root.addView(container);
                    }
                    final String pinyin = pinyinArray[j];

                    final TextView pinyinTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_dialog_name_pin_yin, null);
                    pinyinTextView.setText(pinyin);
                    if (pinyinTextView.getTag() == Boolean.TRUE) {
                        pinyinTextView.setBackgroundResource(R.drawable.shape_white_with_theme_color_stroke_and_radius);
                    } else {
                        pinyinTextView.setBackgroundResource(R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius);
                    }
                    // Selection is exclusive per character. Every option in this character's
                    // pinyinViews is reset, then the tapped one is marked and its text stored, so
                    // a later tap replaces the earlier choice.
                    pinyinTextView.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {

                            if (pinyinViews != null && pinyinViews.size() > 0) {
                                int length = pinyinViews.size();
                                for (int i = 0; i < length; i++) {
                                    View view = pinyinViews.get(i);
                                    if (view != null) {
                                        view.setTag(null);
                                        view.setBackgroundResource(R.drawable.shape_white_with_color_aaaaaa_stroke_and_radius);
                                    }
                                }
                            }
                            pinyinTextView.setTag(true);
                            pinyinTextView.setBackgroundResource(R.drawable.shape_white_with_theme_color_stroke_and_radius);
                            pinyins[morePinyins.keyAt(index)] = pinyinTextView.getText().toString();
                        }
                    });
                    container.addView(pinyinTextView);
                    pinyinViews.add(pinyinTextView);
                    // Read after addView because the view was inflated without a parent and only
                    // gets LinearLayout params once added. The margins are in pixels.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pinyinTextView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.leftMargin = 10;
                        layoutParams.rightMargin = 10;
                        pinyinTextView.setLayoutParams(layoutParams);
                    }
                }
            }
            builder.setContentView(root);
        }

        // Readings are concatenated without separators. Any null slot shows a toast and returns
        // before the listener or dismiss runs.
        builder.setPositiveButton(sureText == null ? "确定" : sureText, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {
                if (pinyins != null && pinyins.length > 0) {
                    StringBuilder builder2 = new StringBuilder();
                    int length = pinyins.length;
                    for (int i = 0; i < length; i++) {
                        String pinYin = pinyins[i];
                        if (pinYin == null) {
                            Toast.makeText(context, "请选择多音字!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        builder2.append(pinYin);
                    }
                    String pinYin = builder2.toString();
                    if (pinYinListener != null) {
                        pinYinListener.onPinYinSelected(pinYin);
                    }
                    dialog.dismiss();
                }
            }
        });
        builder.setNegativeButton(cancelText == null ? "取消" : cancelText, new android.content.DialogInterface.OnClickListener() {
            public void onClick(android.content.DialogInterface dialog, int whichButton) {
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
                dialog.dismiss();
            }
        });
        AlsariaDialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.centerInCenterOutStyle);
        }
        dialog.show();
    }


    /**
     * Receives the joined pinyin once every character has a reading.
     */
    public interface PinYinDialogClickListener {

        void onPinYinSelected(String pinYin);
    }

    public interface DialogClickListener {

        void onCancelClick();
    }

}
