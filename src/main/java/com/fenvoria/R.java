package com.fenvoria;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int ky_game_load01 = 2131099763;
        public static final int ky_game_load02 = 2131099764;
        public static final int ky_game_load03 = 2131099765;
        public static final int ky_game_load04 = 2131099766;
        public static final int ky_game_load05 = 2131099767;
        public static final int ky_game_load06 = 2131099768;
        public static final int ky_game_load07 = 2131099769;
        public static final int ky_game_load08 = 2131099770;
        public static final int ky_game_loadbg = 2131099771;
        public static final int ky_game_loading = 2131099772;

        private drawable() {}
    }

    public static final class id {
        public static final int ky_img_loading = 2131165284;

        private id() {}
    }

    public static final class layout {
        public static final int ky_game_view_loading = 2131296298;

        private layout() {}
    }

    public static final class style {
        public static final int ky_game_style_loading = 2131427696;

        private style() {}
    }
}
