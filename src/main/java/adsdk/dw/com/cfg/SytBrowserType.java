package adsdk.dw.com.cfg;

/** Where a clicked ad opens: the system setting, the in-app browser or the system browser. */
public enum SytBrowserType {
    Default(0), Inner(1), Sys(2);

    private final int value;

    SytBrowserType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
