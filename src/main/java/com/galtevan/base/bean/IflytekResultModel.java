/*
 * Nested arrays follow the shape of a recognition result: ws lists word slots, each slot's cw
 * lists candidates, and each candidate holds its text in w.
 */
package com.galtevan.base.bean;

public class IflytekResultModel {
    // 分句的结束标识
    public boolean ls;

    // 当前分句号，从0开始
    public String sn;

    // 词串
    public ContainRecognizerWords[] ws;

    public static class RecognizerWord {

        // 识别结果
        public String w;

    }

    public static class ContainRecognizerWords {

        // 候选内容
        public RecognizerWord[] cw;
    }
}
