/*
 * Tests the voice dialog by setting the phrase to be heard through
 * SpeechRecognizer.WORDS_PROPERTY, then building a dialog and idling the main looper before
 * reading what the listener got. A spaced phrase arrives joined and the title stays as given. An
 * empty phrase never reaches the listener, and the dialog switches to its retry texts.
 */
package com.galtevan.base.widget.dialog;

import android.app.Activity;

import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Voice input: the recognised words reach the listener, nothing heard shows the retry state.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAlertDialogTest {

    @After
    public void clearWords() {
        // Clearing the property after each test keeps a phrase from one test out of the next one
        // in the same JVM.
        System.clearProperty(SpeechRecognizer.WORDS_PROPERTY);
    }

    /**
     * Returns the recognised text, or null if the listener never ran. The dialog goes back through
     * the one-element array so the caller can read its views.
     */
    private String listen(Activity activity, VoiceAlertDialog[] dialogOut) {
        final String[] text = new String[1];
        VoiceAlertDialog dialog = new VoiceAlertDialog(activity, "请说出目的地", "如：上海", false);
        dialog.setFinishListener(new VoiceAlertDialog.VoiceFinishListener() {
            @Override
            public void onRecognized(String recognized) {
                text[0] = recognized;
            }
        });
        // The listener only runs when queued main-looper work runs; without this idle, text[0]
        // would still be null.
        ShadowLooper.idleMainLooper();
        dialogOut[0] = dialog;
        return text[0];
    }

    @Test
    public void wordsHeardBecomeText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceAlertDialog[] dialog = new VoiceAlertDialog[1];

        System.setProperty(SpeechRecognizer.WORDS_PROPERTY, "三亚 五日游");
        assertEquals("三亚五日游", listen(activity, dialog));
        assertEquals("请说出目的地", dialog[0].titleView.getText().toString());

        System.setProperty(SpeechRecognizer.WORDS_PROPERTY, "");
        assertNull(listen(activity, dialog));
        assertEquals("内容无法识别", dialog[0].titleView.getText().toString());
        assertEquals("再说一次", dialog[0].okView.getText().toString());
    }
}
