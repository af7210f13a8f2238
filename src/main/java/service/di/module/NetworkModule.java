/*
 * Builds the networking objects for dependency injection: a logging interceptor, an HTTP client
 * that uses it, the book service built on that client, a Gson instance and a MapManger. The client
 * depends on the interceptor and the service on the client, so the generated factories request
 * them in that order. The application passed in is shared: it supplies the context for reading the
 * saved token on each request and is handed to the book service. It also holds helpers for turning
 * unicode escapes back into characters and for logging long text in chunks.
 */
package service.di.module;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.x.mvp.DebugConfig;
import com.x.mvp.utils.PreferenceUtils;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import service.api.BookService;
import service.api.BookServiceImpl;
import service.entity.map.MapManger;
import service.entity.user.Token;

import zssqservice.common.util.AppVersionUtils;

@Module
public class NetworkModule {
    private Application application;

    public NetworkModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    public HttpLoggingInterceptor provideLoggingInterceptor() {
        // BODY level logs headers and bodies of every request and response, so all traffic text
        // passes through logMessage.
        return new HttpLoggingInterceptor(
                message -> logMessage(message)
        ).setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    private void logMessage(String message) {
        // Nothing is logged outside debug builds, and empty lines are dropped even in debug.
        if (DebugConfig.DEBUG) {
            if (!TextUtils.isEmpty(message)) {
                Log.i("http", decodeUnicode(message));
            }
        }
    }

    @Provides
    @Singleton
    public OkHttpClient provideOkHttpClient(HttpLoggingInterceptor loggingInterceptor) {
        // The logging interceptor is added first, so it sees each request before the next
        // interceptor adds the agent, version and token headers; those headers do not appear in
        // the logged request. Connect, write and read timeouts are each 60 seconds.
        return new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                // Adds a browser user agent, the version info and the stored access token to every request
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        String localToken;
                        // The token is read from preferences on every request, so a token saved
                        // later is used without rebuilding the client.
                        Token.TokenObj tmp_token = new Gson().fromJson(PreferenceUtils.read(application != null ? application.getBaseContext() : null,
                                "com.aikesi.app.DEFAULT_PREF",
                                "KEY_TOKEN"),
                                Token.TokenObj.class);
                        // No saved token (Gson returns null for a null string) falls back to a
                        // fixed placeholder so the token header is always sent.
                        if (tmp_token == null) {
                            localToken = "00000000000000000000000000000000";
                        } else {
                            localToken = tmp_token.accessToken;
                        }
                        Request originalRequest = chain.request();
                        // Removing first leaves exactly one User-Agent value instead of adding a
                        // second one beside any existing header.
                        Request.Builder builder = originalRequest.newBuilder()
                                .removeHeader("User-Agent")
                                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36")
                                .addHeader("headerVPInfo", AppVersionUtils.getVPInfo())
                                .addHeader("token", localToken);
                        Request compressedRequest = builder.build();
                        return chain.proceed(compressedRequest);
                    }
                })
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .build();
    }

    @Provides
    @Singleton
    public BookServiceImpl provideApiService(OkHttpClient okHttpClient) {
        // The service is built on the client from provideOkHttpClient, so every call it makes
        // carries the added headers and is logged.
        return BookServiceImpl.getInstance(okHttpClient, application);
    }

    @Provides
    @Singleton
    public MapManger provideMapManager() {
        return new MapManger();
    }

    @Provides
    @Singleton
    public Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only fields marked with the Expose annotation are read or written by this Gson; unmarked
        // fields are skipped in both directions.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        return gsonBuilder.create();
    }

    // Replaces backslash-u escape sequences with the characters they encode
    public String decodeUnicode(String str) {
        if (str == null) {
            return null;
        }
        char aChar;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < str.length(); ) {
            aChar = str.charAt(i);
            if (i + 6 <= str.length() && aChar == '\\' && str.charAt(i + 1) == 'u') {
                i += 2;
                String hex = str.substring(i, i + 4);
                // When the four characters are not hex, nothing is appended, yet i still moves
                // past all six.
                try {
                    out.append((char) Integer.parseInt(hex, 16));
                } catch (NumberFormatException e) {
                    e.fillInStackTrace();
                }
                i += 4;
            } else {
                out.append(str.charAt(i));
                i++;
            }
        }
        return out.toString();
    }

    // Logs long text in pieces of 2000 characters
    public void logChunked(String content) {
        if (DebugConfig.DEBUG) {
            // The text is split recursively: 4500 characters log as 2000, then the remaining 2500
            // recurse into 2000 and 500; 3000 characters log as 2000 and 1000.
            if (content.length() > 2000) {
                Log.i("http", content.substring(0, 2000));
                if (content.length() - 2000 > 2000) {
                    logChunked(content.substring(2000, content.length()));
                } else {
                    Log.i("http", content.substring(2000, content.length()));
                }
            } else {
                Log.i("http", content);
            }
        }
    }

    @Provides
    @Singleton
    public BookService provideRepository(BookServiceImpl mApiService,
                                         MapManger mMapManger,
                                         OkHttpClient okHttpClient) {
        // The service built by provideApiService is also exposed under its BookService interface,
        // so both bindings refer to the same singleton object.
        return mApiService;
    }
}
