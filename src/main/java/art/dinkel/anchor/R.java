package art.dinkel.anchor;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_anchor = 2131230870;
    }

    public static final class id {
        private id() {}

        public static int action_four = 2131296305;
        public static int action_one = 2131296312;
        public static int action_three = 2131296314;
        public static int action_two = 2131296315;
        public static int widget_actions = 2131296567;
        public static int widget_text = 2131296568;
        public static int widget_title = 2131296569;
    }

    public static final class layout {
        private layout() {}

        public static int widget_preview = 2131494068;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131623964;
        public static int shortcut_anchor_now_short = 2131624075;
        public static int shortcut_darkred_short = 2131624076;
        public static int shortcut_journal_short = 2131624077;
        public static int shortcut_repair_short = 2131624078;
    }

    public static final class style {
        private style() {}

        public static int Theme_Anchor = 2131689760;
    }

    public static final class xml {
        private xml() {}

        public static int shortcuts = 2131820544;
        public static int widget_anchor_now = 2131820545;
        public static int widget_daily_focus = 2131820546;
        public static int widget_daily_sentence = 2131820547;
        public static int widget_open_repair = 2131820548;
        public static int widget_traffic_light = 2131820549;
    }
}
