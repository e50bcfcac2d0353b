package io.github.lorlalin.zilinx;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int module_description = 0x7f010000;
    }
}
