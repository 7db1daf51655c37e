package setup;

import android.app.Application;
import android.util.Log;

import com.microsoft.appcenter.AppCenter;

/**
 * Starts App Center once for the app.
 */
public class AppCenterHelper {
    private static final AppCenterHelper INSTANCE = new AppCenterHelper();

    public static AppCenterHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @param verbose turns on App Center's verbose logging.
     */
    @SuppressWarnings("unchecked")
    public void start(Application application, String appSecret, boolean verbose, Class[] services) {
        if (verbose) {
            AppCenter.setLogLevel(Log.VERBOSE);
        }
        AppCenter.start(application, appSecret, services);
    }
}
