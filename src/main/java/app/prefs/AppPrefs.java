package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralsavia.oroictapp.R;

public class AppPrefs {

    /**
     * The context from the first getInstance call is kept for the life of the process.
     */
    private static Context appContext;
    private static AppPrefs instance;
    private SharedPreferences preferences;
    private SharedPreferences defaultPreferences;
    private SharedPreferences.Editor editor;

    private AppPrefs() {
        preferences = appContext.getSharedPreferences("blog_news_app", Context.MODE_PRIVATE);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        editor = preferences.edit();
    }

    /**
     * Gets an instance of the {@link AppPrefs}
     * @param context the context to use
     * @return an instance of the singleton {@link AppPrefs}
     */
    public static AppPrefs getInstance(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        if(instance == null) {
            appContext = context;
            instance = new AppPrefs();
        }
        return instance;
    }

    /**
     * Gets a string value from the shared preferences
     * @param key the key to reference the string
     * @return the string value if present, null otherwise
     */
    public String getString(String key){
        // Reads the private "blog_news_app" file, not the default preferences used by the settings
        // getters.
        return preferences.getString(key, null);
    }

    public String getFontSize(){
        return defaultPreferences.getString("pref_font_size",
                appContext.getResources().getString(R.string.default_text));
    }

    public boolean isNotificationEnabled() {
        // Defaults to true when the key has never been stored.
        return defaultPreferences.getBoolean("perf_notification", true);
    }

    /**
     * Puts a string value into the shared preferences
     * @param key the key to reference the string
     * @param value the string to store
     */
    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously, blocking the calling thread until the write finishes.
        editor.commit();
    }
}
