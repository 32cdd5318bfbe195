/*
 * Robolectric test of DialogUtils.showPinYinChoiceDialog on the name "单丽". Pressing confirm before
 * any reading of the polyphonic character is chosen must leave the listener uncalled, show a toast
 * and keep the dialog open. After tapping the "shan" option, confirm passes the joined readings to
 * onPinYinSelected.
 */
package com.galtevan.base.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevan.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Choosing the reading of a polyphonic character in a traveller's name.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    /**
     * Depth-first search of the dialog's views that returns the first TextView whose text equals
     * text, or null when none matches.
     */
    private static TextView findText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text from getText still
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void polyphonicCharacterMustBeChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] chosen = new String[1];
        // 单 reads dan, shan or chan; 丽 has one reading here.
        DialogUtils.showPinYinChoiceDialog(activity, "选择读音", "单丽", null, null, null,
                new DialogUtils.PinYinDialogClickListener() {
                    @Override
                    public void onPinYinSelected(String pinYin) {
                        chosen[0] = pinYin;
                    }
                });
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // tvPositive is the confirm control in the dialog's layout.
        TextView confirm = (TextView) root.findViewById(R.id.tvPositive);

        confirm.performClick();
        // No reading is chosen yet, so onPinYinSelected must not have run.
        assertNull(chosen[0]);
        assertEquals("请选择多音字!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TextView shan = findText(root, "shan");
        assertNotNull(shan);
        shan.performClick();
        confirm.performClick();
        // The readings are joined without separators: "shan" for the chosen character plus "li"
        // for the single-reading one gives "shanli".
        assertEquals("shanli", chosen[0]);
    }
}
