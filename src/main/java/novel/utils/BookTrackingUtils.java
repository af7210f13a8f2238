/*
 * Sends reading-app events (a search, opening a book, time spent reading) to a remote endpoint
 * through Retrofit with RxJava. Each public report method fills a TrankBookBean and passes it to
 * sendEvent. sendEvent builds a new OkHttp client and Retrofit instance on every call, then picks
 * one of three request builders by the action string. Each builder turns the bean, the ids and
 * device details from AppLauncher into a search, home-click or read event body and returns the
 * matching BookApi observable. The request runs on the io scheduler, its outcome is only logged on
 * the main thread, and nothing is returned to the caller.
 */
package novel.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.x.mvp.utils.ChannelUtils;
import com.x.mvp.utils.PreferenceUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

import novel.XApplication;
import service.api.BookApi;
import service.entity.BookCityEventBean;
import service.entity.BookListsBean;
import service.entity.ReadEventBean;
import service.entity.SearchEventBean;
import service.entity.TrackBean;
import service.entity.TrankBookBean;

public class BookTrackingUtils {
    /**
     * Only the search text goes into the bean. reportId later becomes the event id: an empty value
     * gives 0, and any other value must parse as a number.
     */
    public static void reportSearch(final Context context, String text, String reportId) {
        TrankBookBean trankBookBean = new TrankBookBean();
        trankBookBean.setName(text);
        sendEvent(context, trankBookBean, reportId, CONST_ACTION_SEARCH, "", "");
    }

    /**
     * bookId is used both as the event id and as the recommend id, and bookName is passed as the
     * report source. buildOpenRequest parses the recommend id with Double.parseDouble, so bookId
     * must be numeric.
     */
    public static void reportOpen(final Context context, int bookType, String bookName, String bookId) {
        TrankBookBean trankBookBean = new TrankBookBean();
        trankBookBean.setType(bookType);
        trankBookBean.setId(bookId);
        trankBookBean.setName(bookName);
        sendEvent(context, trankBookBean, bookId, CONST_ACTION_OPEN, bookName + "", bookId);
    }

    public static void reportRead(final Context context, String bookName, String chapterName, long duration, String reportId, BookListsBean book, String reportSource, String reportRecommendId) {
        // A zero or negative duration returns before any bean or network work, so only positive
        // reading time is ever sent.
        if (duration <= 0) return;
        TrankBookBean trankBookBean = new TrankBookBean();
        trankBookBean.setName(bookName);
        trankBookBean.setChapter(chapterName);
        trankBookBean.setDuration(duration);
        // book must be non-null; its type, _id and source_type are copied into the bean.
        trankBookBean.setType(book.type);
        trankBookBean.setId(book._id);
        trankBookBean.setSourceType(book.source_type);
        Log.i("ubai-----","ubai---"+reportSource+"----"+reportRecommendId);
        // buildReadRequest parses the bean id through Double and the chapter with
        // Integer.parseInt, so chapterName must be a plain integer string such as "12". A value
        // like "12.0" throws NumberFormatException.
        sendEvent(context, trankBookBean, reportId, CONST_ACTION_READ, reportSource, reportRecommendId);
    }


    private static void sendEvent(final Context context, final TrankBookBean trankBookBean, String id, final String action, final String reportSource, final String reportRecommendId) {
        // SharedPrefsHelper.init must have run before this call, because getInstance returns the
        // static instance that init sets. The sex value defaults to 1 when it was never stored.
        int sex = SharedPrefsHelper.getInstance().getInt(SharedPrefsHelper.sexKey, 1);
        final String data = new Gson().toJson(trankBookBean);


        // The interceptor reads the token when each request is made and sends the same value under
        // both TOKEN and X-TOKEN, together with the channel code. All three timeouts are 60
        // seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        String token = PreferenceUtils.read(context, "com.aikesi.app.DEFAULT_PREF", "KEY_TOKEN");
                        Request request = chain.request().newBuilder()
                                .addHeader("TOKEN", token)
                                .addHeader("X-TOKEN", token)
                                .addHeader("X-CHANNEL", ChannelUtils.getChannelCode(XApplication.getContext()))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(60000, TimeUnit.MILLISECONDS) //设置超时时间
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .build();
        // The base URL can be overridden with the system property "novel.track.base"; otherwise
        // the built-in default is used.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("novel.track.base", "https://api.reader.example/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        Observable<TrackBean> trackBeanObservable = null;
        // The action is matched by equals against the three constants below, and each constant
        // selects one builder.
        if (action.equals(CONST_ACTION_READ)) {
            trackBeanObservable = buildReadRequest(context, trankBookBean, id, action, reportSource, reportRecommendId, sex, data, retrofit);
        } else if (action.equals(CONST_ACTION_OPEN)) {
            trackBeanObservable = buildOpenRequest(context, trankBookBean, id, action, reportSource, reportRecommendId, sex, data, retrofit);
        } else if (action.equals(CONST_ACTION_SEARCH)) {
            trackBeanObservable = buildSearchRequest(context, trankBookBean, id, action, reportSource, reportRecommendId, sex, data, retrofit);
        }

        // subscribeOn moves the network call off the caller's thread, and observeOn delivers the
        // logging callbacks on the Android main thread.
        trackBeanObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<TrackBean>() {
                    @Override
                    public void onNext(TrackBean Track) {
                        logTrack(Track);
                    }

                    @Override
                    public void onCompleted() {
                        Log.d("LocalServerUtils", "onCompleted");
                        Log.i("httpLocalServerUtils", "onCompleted");

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged only when there is a message to print.
                        if (e != null && e.getMessage() != null) {
                            Log.d("LocalServerUtils", e.getMessage());
                            Log.i("httpLocalServerUtils", e.getMessage());
                        }
                    }

                    public void logTrack(TrackBean track) {
                        Log.d("LocalServerUtils", track.getMsg());
                        Log.i("httpLocalServerUtils", track.getMsg());
                    }
                });
    }

    /**
     * These are the action values the report methods pass to sendEvent to choose a request
     * builder.
     */
    public static final String CONST_ACTION_SEARCH = "searchBook";
    public static final String CONST_ACTION_OPEN = "openAction";
    public static final String CONST_ACTION_READ = "readBook";


    private static Observable<TrackBean> buildSearchRequest(final Context context, final TrankBookBean trankBookBean, String id, final String action, final String reportSource, final String reportRecommendId, int sex, final String data, Retrofit retrofit) {
        Observable<TrackBean> trackBeanObservable;
        BookApi bookApi = retrofit.create(BookApi.class);

        // The event id is 0 for an empty id. Otherwise it is parsed as a double and truncated to
        // long, so "42" becomes 42 and "42.9" becomes 42.
        SearchEventBean bean = new SearchEventBean(trankBookBean.getName(),"Android",Build.BRAND,Build.DEVICE,AppLauncher.getImei(context),AppLauncher.getMacAddress(),AppLauncher.getAppVersion(context),trankBookBean.getSourceType(),""+Build.VERSION.SDK_INT,TextUtils.isEmpty(id)?0:(long) Double.parseDouble(id));
        trackBeanObservable = bookApi.trackSearch(bean);
        return trackBeanObservable;
    }

    private static Observable<TrackBean> buildOpenRequest(final Context context, final TrankBookBean trankBookBean, String id, final String action, final String reportSource, final String reportRecommendId, int sex, final String data, Retrofit retrofit) {
        Observable<TrackBean> trackBeanObservable;
        BookApi bookApi = retrofit.create(BookApi.class);
        // Book type 2 maps to "female"; every other type maps to "male".
        String gender = (trankBookBean.getType() == 2) ? "female" : "male";

        // When the name is "banner", the recommend id fills the third constructor argument and the
        // fourth is null; otherwise the two swap. Either way the id is parsed through Double and
        // truncated to int, so "7.0" becomes 7.
        BookCityEventBean bean = new BookCityEventBean(gender,trankBookBean.getName(),"banner".equals(trankBookBean.getName())?(int)Double.parseDouble(reportRecommendId):null,"banner".equals(trankBookBean.getName())?null:(int)Double.parseDouble(reportRecommendId),"Android",Build.BRAND,Build.DEVICE,AppLauncher.getImei(context),AppLauncher.getMacAddress(),AppLauncher.getAppVersion(context),trankBookBean.getSourceType(),""+Build.VERSION.SDK_INT, TextUtils.isEmpty(id)?0:(long) Double.parseDouble(id));
        trackBeanObservable = bookApi.trackHomeClick(bean);

        return trackBeanObservable;
    }

    private static Observable<TrackBean> buildReadRequest(Context context, final TrankBookBean trankBookBean, String id, final String action, final String reportSource, final String reportRecommendId, int sex, final String data, Retrofit retrofit) {
        Observable<TrackBean> trackBeanObservable;
        // The duration is sent as its decimal string, for example 1500 becomes "1500". The book id
        // goes through Double and is truncated to int, and the chapter must be a plain integer
        // string.
        ReadEventBean bean = new ReadEventBean(""+trankBookBean.getDuration(),(int)Double.parseDouble(trankBookBean.getId()),Integer.parseInt(trankBookBean.getChapter()),"Android",Build.BRAND,Build.DEVICE,AppLauncher.getImei(context),AppLauncher.getMacAddress(),AppLauncher.getAppVersion(context),trankBookBean.getSourceType(),""+Build.VERSION.SDK_INT, TextUtils.isEmpty(id)?0:(long) Double.parseDouble(id));

        BookApi bookApi = retrofit.create(BookApi.class);
        trackBeanObservable = bookApi.trackRead(bean);
        return trackBeanObservable;
    }
}
