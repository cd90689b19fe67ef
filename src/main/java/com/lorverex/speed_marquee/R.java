package com.lorverex.speed_marquee;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int marquee_speed = 2130969345;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int SpeedMarquee_marquee_speed = 0;
        public static final int[] SpeedMarquee = new int[]{2130969345};

        private styleable() {
        }
    }
}
