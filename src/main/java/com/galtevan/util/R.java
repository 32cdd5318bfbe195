package com.galtevan.util;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class string {
        public static final int app_name=0x7f080077;
    }
    public static final class layout {
        public static final int toast=0x7f03014e;
    }
    public static final class id {
        public static final int toast_pic=0x7f0f0643;
        public static final int toast_tv=0x7f0f0644;
    }
    public static final class drawable {
        public static final int face_fail=0x7f0200ab;
        public static final int face_success=0x7f0200ac;
        public static final int shape_bg_toast=0x7f020187;
    }
}
