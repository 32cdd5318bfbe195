// Stand-in for the iFlytek speech SDK (not served by any package registry): only the members the app calls.
package com.iflytek.cloud;

/** One result chunk, a JSON sentence: {"sn":1,"ls":true,"ws":[{"cw":[{"w":"word"}]}]}. */
public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
