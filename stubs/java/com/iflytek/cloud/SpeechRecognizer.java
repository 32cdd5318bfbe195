// Stand-in for the iFlytek speech SDK's dictation recogniser (a device: there is no microphone
// or recognition engine here). The words it "hears" are read from the system property
// yyt.voice.words when listening starts; they are handed back to the listener on the main
// looper in the SDK's result JSON format, one word slot per space-separated word, so the app's
// own parsing runs. With the property unset or blank the recogniser hears nothing and reports
// error 10118 (no speech), as the engine does after the front-end silence timeout.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

    public static final String WORDS_PROPERTY = "yyt.voice.words";
    static final int ERROR_NO_MATCH = 10118;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private String heard;
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    /** Engine settings are accepted and ignored: this stand-in has no engine to tune. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    /** Starts a session; returns 0 when it started. */
    public int startListening(RecognizerListener recognizerListener) {
        listener = recognizerListener;
        heard = System.getProperty(WORDS_PROPERTY, "").trim();
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listening) {
                    listener.onBeginOfSpeech();
                    listener.onVolumeChanged(heard.isEmpty() ? 0 : 20, new byte[0]);
                }
            }
        });
        // The speaker falls silent after the words: the back-end endpoint ends the session.
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopListening();
            }
        });
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    /** Ends the recording and hands back what was heard. */
    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        final RecognizerListener target = listener;
        final String words = heard;
        target.onEndOfSpeech();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (words.isEmpty()) {
                    target.onError(new SpeechError(ERROR_NO_MATCH, "您好像没有说话哦"));
                } else {
                    target.onResult(new RecognizerResult(toResultJson(words)), true);
                }
            }
        });
    }

    /** Ends the session without a result. */
    public void cancel() {
        listening = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }

    static String toResultJson(String words) {
        StringBuilder json = new StringBuilder("{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[");
        String[] parts = words.split("\\s+");
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\"")
                    .append(parts[i].replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\"}]}");
        }
        return json.append("]}").toString();
    }
}
