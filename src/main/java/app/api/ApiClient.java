package app.api;

import l.z.b.k_2;
import retrofit2.Retrofit;

public class ApiClient {
    private static Retrofit retrofit = null;

    /**
     * Retrofit is built once and then reused, but each call still creates a new WpApi proxy.
     */
    public static WpApi getService() {
        if (retrofit == null) {
            Retrofit.Builder buildRetro = new Retrofit.Builder();
            buildRetro.a(k_2.f());
            // Retrofit rejects a base URL that does not end in a slash.
            buildRetro.baseUrl("https://blog.example/");
            buildRetro.a(l.z.a.a.f());
            retrofit = buildRetro.build();
        }

        return retrofit.create(WpApi.class);
    }
}
