package uit.toannguyen.datetimepicker;

public final class R {
    public static final class drawable {
        public static final int alarm=0x7f020090;
        public static final int ic_launcher=0x7f020102;
    }
    public static final class layout {
        public static final int reminder_picker=0x7f03003c;
    }
    public static final class string {
        public static final int app_name=0x7f07002c;
        public static final int action_settings=0x7f07002d;
        public static final int hello_world=0x7f07002e;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0c000d;
        public static final int activity_vertical_margin=0x7f0c000e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f06000a;
        public static final int AppTheme=0x7f06000b;
    }
    public static final class id {
        public static final int action_settings=0x7f0800e9;
        public static final int datepicker=0x7f0800c1;
        public static final int dpReminder=0x7f0800c2;
        public static final int tabhost=0x7f0800c0;
        public static final int timepicker=0x7f0800c3;
        public static final int tpReminder=0x7f0800c4;
    }
    public static final class menu {
        public static final int main=0x7f0e0007;
    }
}
