package info.androidx.petlogf;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
