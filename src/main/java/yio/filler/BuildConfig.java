package yio.filler;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
