package com.pribelor.mercury.m360;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int shelter=0x7f020001;
    }
    public static final class id {
        public static final int icon=0x7f050000;
        public static final int m_icon=0x7f050003;
        public static final int m_text=0x7f050005;
        public static final int m_title=0x7f050004;
        public static final int text=0x7f050002;
        public static final int title=0x7f050001;
    }
    public static final class layout {
        public static final int customer_notitfication_layout=0x7f030000;
        public static final int customer_notitfication_layout_one=0x7f030001;
    }
    public static final class string {
        public static final int anti_addiction_query=0x7f040005;
        public static final int anti_addiction_query_exception=0x7f040009;
        public static final int anti_addiction_query_result_0=0x7f040006;
        public static final int anti_addiction_query_result_1=0x7f040007;
        public static final int anti_addiction_query_result_2=0x7f040008;
        public static final int app_name=0x7f040000;
        public static final int real_name_reg=0x7f040002;
        public static final int real_name_reg_bg_transparent_tip=0x7f040003;
        public static final int real_name_reg_bg_visible_tip=0x7f040004;
        public static final int real_name_reg_tip=0x7f040001;
    }
}
