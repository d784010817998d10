package dk.melvefen.tv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "dk.melvefen.tv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "phone";
  public static final int VERSION_CODE = 48;
  public static final String VERSION_NAME = "2.36-phone";
  public static final boolean KIOSK = false;
  public static final String KIOSK_PIN = "0000";
  public static final String UPDATE_MANIFEST = "/phone-version.json";
  public static final String API_BASE = System.getProperty("melvefen.api", "https://media.example");
}
