/*
 * Lazily builds one shared Retrofit instance, taking the base URL from the wp.base.url system
 * property or a default, and hands out WpApi proxies made from it.
 */
package app.api;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.Retrofit;

public class ApiClient {
    private static Retrofit retrofit = null;

    public static WpApi getService() {
        if (retrofit == null) {
            Retrofit.Builder buildRetro = new Retrofit.Builder();
            // Added before Gson because Retrofit tries converters in the order they were added, so
            // String bodies come back as raw text instead of going through Gson.
            buildRetro.addConverterFactory(ScalarsConverterFactory.create());
            buildRetro.baseUrl(System.getProperty("wp.base.url", "https://blog.example/"));
            buildRetro.addConverterFactory(GsonConverterFactory.create());
            retrofit = buildRetro.build();
        }

        return retrofit.create(WpApi.class);
    }
}
