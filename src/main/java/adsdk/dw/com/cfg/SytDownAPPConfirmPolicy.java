package adsdk.dw.com.cfg;

/** Whether app-download ads ask before downloading; values match GDT's DownAPPConfirmPolicy. */
public enum SytDownAPPConfirmPolicy {
    Default(0), NOConfirm(2);

    private final int value;

    SytDownAPPConfirmPolicy(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
