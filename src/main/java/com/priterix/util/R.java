package com.priterix.util;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 0x7f020096;
    }

	public static final class layout {
        public static final int main = 0x7f030019;
	}
    
    public static final class string {
        public static final int ga_sampleFrequency = 0x7f070002;
        public static final int ga_trackingId = 0x7f070001;
    }
    
    public static final class bool {
        public static final int ga_autoActivityTracking = 0x7f090000;
        public static final int ga_debug = 0x7f090002;
        public static final int ga_reportUncaughtExceptions = 0x7f090001;
    }
    
}
