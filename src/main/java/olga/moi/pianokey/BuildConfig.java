package olga.moi.pianokey;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "olga.moi.pianokey";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.1";
  public static final int VERSION_CODE = 23;
}
