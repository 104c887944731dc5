package config;

import android.os.Environment;

/**
 * Server address, signing keys, storage folders and form constants.
 * The server address is a setting for each run environment (RUN_TAG 1 external, 2 test, 3 debug):
 * the system property huishua.server, by default this machine's loopback and the port of the
 * back-end stand-in; huishua.server.test and huishua.server.debug, by default the same. The
 * signing keys are the system properties huishua.signKey, huishua.backupKey, huishua.encryptKey
 * and huishua.macKey; the back end uses the same.
 */
public class SiteConfig {

    /** Base URL of every request of net.ApiClient, e.g. "http://127.0.0.1:18080" (no trailing slash). */
    public static String mtpUrl;
    /** The same server as host[:port], the form app.network.ApiClient reads from meshwork_ips. */
    public static String apiHost;

    /**
     * The properties are read once at class load; setting them later does not change these fields.
     */
    public static String signKey = System.getProperty("huishua.signKey", "standin-sign-key");
    public static String backupKey = System.getProperty("huishua.backupKey", "standin-backup-key");
    public static String encryptKey = System.getProperty("huishua.encryptKey", "standin-encrypt-key");
    public static String macKey = System.getProperty("huishua.macKey", "standin-mac-key");

    /**
     * Ends in "/" so setRootDir can append a folder name directly.
     */
    public static String sdcardDir = Environment.getExternalStorageDirectory().getPath() + "/";
    public static String appRootDir;
    public static String imageDir;
    public static String downloadDir;

    /** Photos larger than this (KB) are compressed before upload. */
    public static int imageMaxSize = 500;
    /** Also the message code of a received SMS code (SmsObserver, ForgetHandler). */
    public static int uploadMaxSize = 1024;

    /** Upload field of each photo, photo group after photo group (rows 18 to 25 of ShopConstants). */
    public static String[] photoFieldKeys = { "CARDPICPROS", "CARDPICCONS", "CERTPICPROS", "CERTPICCONS",
            "MERDEALPHOTO", "MERQUESPHOTO", "BUSIREGPHOTO", "TAXREGPHOTO", "PLACEINNERPHOTO", "PLACEOUTPHOTO",
            "PLACEPHOTO", "CLICCERTPHOTO" };
    public static String[] bankCardPhotoLabels = { "银行卡正面", "银行卡反面" };
    public static String[] idCardPhotoLabels = { "身份证正面", "身份证反面" };
    public static String[] storeLabels = { "店内照片", "店外照片", "门头照片" };

    /**
     * These are the same arrays, not copies: a change made through either name is seen through
     * both.
     */
    public static int[] fieldFlags = ShopConstants.fieldFlags;
    public static String[] accountTypeLabels = ShopConstants.accountTypeLabels;
    public static String[] merchantTypeLabels = ShopConstants.merchantTypeLabels;
    public static String[] industryLabels = ShopConstants.industryLabels;

    static {
        // Runs once when the class loads, so mtpUrl and apiHost hold the external server before
        // any request; a later setEnvironment(2) or (3) switches them.
        new SiteConfig().setEnvironment(1);
    }

    public void setEnvironment(int runTag) {
        String external = System.getProperty("huishua.server", "http://127.0.0.1:18080");
        // Any runTag other than 2 or 3 gets the external server.
        mtpUrl = runTag == 2 ? System.getProperty("huishua.server.test", external)
                : runTag == 3 ? System.getProperty("huishua.server.debug", external) : external;
        apiHost = mtpUrl.replaceFirst("^https?://", "");
    }

    /** Folders of one branded build ("yunrich", "dinghui", "huifu") on external storage. */
    public static void setRootDir(String rootDir) {
        // setRootDir("yunrich") gives sdcardDir + "yunrich/image/"; both folders end in "/".
        imageDir = sdcardDir + rootDir + "/image/";
        downloadDir = sdcardDir + rootDir + "/download/";
    }
}
