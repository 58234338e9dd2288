package consumer.ttpc.com.httpmodule.httpcore;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import consumer.ttpc.com.httpmodule.config.HttpConfig;
import consumer.ttpc.com.httpmodule.utils.HttpDns;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;

/**
 * Stand-in for the maker's http module (not served): creates the Retrofit services of the api
 * interfaces against HttpConfig's base URL. Calls run on the io scheduler, bodies are read and
 * written with Gson.
 */
public class HttpManager {

    private static Retrofit retrofit;
    private static final Map<Class, Object> services = new HashMap<>();

    public static synchronized <T> T getHttpService(Class<T> api) {
        String baseUrl = HttpConfig.getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(HttpConfig.getTimeOut(), TimeUnit.SECONDS)
                    .readTimeout(HttpConfig.getTimeOut() + 5, TimeUnit.SECONDS)
                    .dns(new HttpDns())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .build();
            services.clear();
        }
        Object service = services.get(api);
        if (service == null) {
            service = retrofit.create(api);
            services.put(api, service);
        }
        return api.cast(service);
    }
}
