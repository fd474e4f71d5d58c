package net.dravonia.app;

public final class BuildConfig {
    public static final String APPLICATION_ID = "net.dravonia.automb";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "automhome16bpp";
    public static final int VERSION_CODE = 26;
    public static final String VERSION_NAME = "1.0.26";
    public static final boolean DEBUG = false;
    public static final long TIMESTAMP = 1710171156552L;
}
