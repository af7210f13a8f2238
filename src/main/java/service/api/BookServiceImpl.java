/*
 * Implements the book service on top of the Retrofit proxy. Most methods fetch a typed reply and
 * pass it through checkResponse, which turns a non-zero code into an APIException and, on success,
 * stores any user or token the reply carries. Token and user live in fields and are mirrored as
 * JSON in shared preferences: the constructor loads them once, and saveToken and saveUser rewrite
 * both copies, so later calls such as getCurrentUser and signIn read them. Errors raised by
 * checkResponse go through handleError, which may clear credentials or post a cache-clear event
 * before passing the error on. A second OkHttpClient with its own headers serves raw page fetches
 * outside Retrofit.
 */
package service.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.x.mvp.entity.common.DeviceInfo;
import com.x.mvp.utils.DeviceUtils;
import com.x.mvp.utils.GsonUtil;
import com.x.mvp.utils.PreferenceUtils;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import novel.data.BusEvents;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Part;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import service.entity.Base;
import service.entity.BookDetail;
import service.entity.BookList;
import service.entity.CatsList;
import service.entity.Chapter;
import service.entity.ChaptersInfo;
import service.entity.ChaptersInfoNew;
import service.entity.HomeBookCity;
import service.entity.TagList;
import service.entity.Version;
import service.entity.map.ChapterReadToChapter;
import service.entity.map.MfxsBookSourceMap;
import service.entity.user.Logout;
import service.entity.user.Token;
import service.entity.user.UserInfo;
import service.net.UrlReader;

import timber.log.Timber;

import zssqservice.bean.ChapterRead;
import zssqservice.vp.header.VpInfo;

/**
 * Use getInstance to share one instance; calling the public constructor directly creates another
 * that reloads credentials from preferences.
 */
public class BookServiceImpl implements BookService  {
    public static final String TOKEN_KEY = "KEY_TOKEN";
    public static final String USER_KEY = "KEY_USER";
    private BookApi api;
    /**
     * Current credentials. The field is public and is written by saveToken and clearSession; each
     * call that sends a token reads it when the method is called.
     */
    public Token.TokenObj token;
    /**
     * User restored from preferences or saved by checkResponse; getUser returns it.
     */
    private UserInfo.User user;
    Application application;
    /**
     * Device info held through a soft reference, so the garbage collector may drop it and
     * getDeviceInfo rebuilds it.
     */
    private SoftReference<DeviceInfo> deviceInfoRef;
    /**
     * Set by the first getInstance call and returned by every later one.
     */
    public static BookServiceImpl instance;
    OkHttpClient httpClient;
    /**
     * Filled only by handleError for code-3 errors on UserInfo replies.
     */
    private UserInfo userInfo;
    public static final String BASE_URL = "https://novel.example/";
    public static final String H5_BASE_URL = "https://h5.example/";
    public static final String APP_CODE = "1hocang";
    public static final String APP_NAME = "haowu";
    public static final String MY_INTEGRAL_PATH = "Public/view/apph5/#/MyIntegral";   //我的积分
    public static final String FREE_ADVERT_PATH = "Public/view/apph5/#/FreeAdvert";
    public static final String BUY_VIP_PATH = "Public/view/apph5/#/BuyVip";    //购买vip
    public static final String EXCHANGE_RECORD_PATH = "Public/view/apph5/#/ExchangeRecord"; //兑换记录
    public static final String BOOK_PAGE_URL = "https://m.book.example?active=app&id=";

    /**
     * The Retrofit proxy uses the caller's client, while httpClient is built here with a header
     * interceptor and 60000 ms (60 s) connect, write and read timeouts; only fetchPage uses it.
     */
    public BookServiceImpl(OkHttpClient client, Application application) {
        this.application = application;
        // The base URL comes from the novel.api.base system property when set, else from BASE_URL.
        // Retrofit rejects a base URL that does not end in a slash, and because the endpoint paths
        // start with a slash they resolve from the host root.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("novel.api.base", BASE_URL))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        api = retrofit.create(BookApi.class);

        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Replaces any User-Agent with one fixed browser string and adds a
                        // headerVPInfo value that VpInfo.build() computes for each request.
                        return chain.proceed(chain.request()
                                .newBuilder()
                                .removeHeader("User-Agent")
                                .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36")
                                .addHeader("headerVPInfo", VpInfo.build())
                                .build());
                    }
                })
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS).build();


        // Must run after application is assigned, because both loads read preferences through it;
        // this makes token-based calls usable right after construction.
        loadToken();
        loadUser();

    }

    @Override
    public Token.TokenObj getToken() {
        return token;
    }

    /**
     * Sent in place of an access or refresh token whenever the token field is null.
     */
    public static final String ZERO_TOKEN = "00000000000000000000000000000000";

    /**
     * Tag that applyBookSource sets on book details whose sourceName matches its literal.
     */
    public static final String SOURCE_TAG = "waibaozssqmixsouce";
    /**
     * 获取本地保存的token
     */
    private void loadToken() {
        // After saveToken(null) the stored value is an empty string; the isEmpty check treats it
        // like a missing key and leaves token as it is.
        String tokenJson = PreferenceUtils.read(application, "com.aikesi.app.DEFAULT_PREF", TOKEN_KEY);
        if (!TextUtils.isEmpty(tokenJson) && !tokenJson.equals(token)) {
            this.token = GsonUtil.getGsonWithoutExpose().fromJson(tokenJson, Token.TokenObj.class);
        }
    }

    /**
     * 持久化token
     *
     * @param token：获取到的token
     */
    public void saveToken(Token.TokenObj token) {
        this.token = token;
        // A null token clears the field and stores an empty string, which loadToken skips on the
        // next start, so logging out survives a restart.
        String tokenJson = "";
        if (token != null) {
            tokenJson = GsonUtil.getGsonWithoutExpose().toJson(token);
        }
        PreferenceUtils.write(application, "com.aikesi.app.DEFAULT_PREF", TOKEN_KEY, tokenJson);
    }

    private void loadUser() {
        String sessionJson = PreferenceUtils.read(application, "com.aikesi.app.DEFAULT_PREF", USER_KEY);
        // Same empty-string rule as loadToken: a user cleared by saveUser(null) is not restored.
        if (!TextUtils.isEmpty(sessionJson)) {
            this.user = GsonUtil.getGsonWithoutExpose().fromJson(sessionJson, UserInfo.User.class);
        }
    }

    /**
     * Updates the field and the preference entry together; null clears both, as in saveToken.
     */
    public void saveUser(UserInfo.User user) {
        this.user = user;
        String userJson = "";
        if (user != null) {
            userJson = GsonUtil.getGsonWithoutExpose().toJson(user);
        }
        PreferenceUtils.write(application, "com.aikesi.app.DEFAULT_PREF", USER_KEY, userJson);
    }

    public void clearSession() {
        // Clears only the in-memory values; the preference entries remain, so a new instance would
        // load them again.
        this.user = null;
        this.token = null;
    }

    public DeviceInfo getDeviceInfo() {
        // The soft reference may have been cleared since the last call, in which case info is null
        // and the device info is read again.
        DeviceInfo info = deviceInfoRef != null ? deviceInfoRef.get() : null;
        if (info == null) {
            info = DeviceUtils.getDeviceInfo(application);
            // When device info cannot be read, null is returned and nothing is cached, so the next
            // call tries again.
            if (info == null) {
                return null;
            }

            deviceInfoRef = new SoftReference<>(info);
        }

        return info;
    }

    public static BookServiceImpl getInstance(OkHttpClient client, Application application) {
        // Lazy creation: only the first call's client and application are used, and later
        // arguments are ignored.
        if (instance == null) {
            instance = new BookServiceImpl(client, application);
        }

        return instance;
    }


    /**
     * Like every other to*Observable and to*BookList helper here, this only forwards to
     * checkResponse; they differ only in type.
     */
    private Observable<Base> toRecommendObservable(Base response) {
        return checkResponse(response);
    }

    /**
     * Zip combiner for withRetry: discards the value from the error side and keeps the counter.
     */
    private static Integer pickInteger(Object o, Integer i) {
        return i;
    }

    @Override
    public Observable<Base> getRecommendBooks(int age, int gender) {
        // Each reply goes through checkResponse, so a non-zero code reaches the subscriber as an
        // APIException.
        return api.getRecommendBooks(age, gender)
                .flatMap(new Func1<Base, Observable<Base>>() {
                    @Override
                    public Observable<Base> call(Base response) {
                        return toRecommendObservable(response);
                    }
                });
    }

    /**
     * 校验返回结果
     */
    <R extends Base> Observable<R> checkResponse(R response) {
        // Nothing runs until subscription. A resubscription reruns this check on the same response
        // object, not the network call.
        return Observable.create(
                new Observable.OnSubscribe<R>() {
                    @Override
                    public void call(Subscriber<? super R> subscriber) {
                        // Any non-zero code counts as failure: ok becomes false and the code and
                        // msg travel in an APIException, so code 5, for example, reaches
                        // handleError and clears credentials.
                        if (response.code != 0) {
                            response.ok = false;
                            subscriber.onError(new APIException(response.code, response.msg));
                        } else {
                            // saveUser runs even when data is null, which clears the stored user.
                            // The token is saved only when both accessToken and refreshToken are
                            // present, so a reply missing either leaves the current token in
                            // place.
                            if (response instanceof UserInfo) {
                                saveUser(((UserInfo) response).data);
                                if (((UserInfo) response).data != null
                                        && ((UserInfo) response).data.token != null
                                        && ((UserInfo) response).data.token.accessToken != null
                                        && ((UserInfo) response).data.token.refreshToken != null) {
                                    saveToken(((UserInfo) response).data.token);
                                }
                            }
                            // Refresh replies follow the same rule: the token is stored only when
                            // both values are present.
                            if (response instanceof Token) {
                                if (((Token) response).data != null
                                        && ((Token) response).data.accessToken != null
                                        && ((Token) response).data.refreshToken != null) {
                                    saveToken(((Token) response).data);
                                }
                            }
                            // A Logout reply clears the stored user but leaves the token.
                            if (response instanceof Logout) {
                                saveUser(null);
                            }
                            // ok is set before emitting so subscribers see the final flag.
                            response.ok = true;
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }
                }).retryWhen(tObservable -> withRetry(response, tObservable));
    }

    /**
     * Maps each error notification through handleError and zips it with the range 1 to 5, which
     * limits the notification stream to five items; the zipped value is only the counter returned
     * by pickInteger.
     */
    private <R extends Base> Observable withRetry(R response, Observable<? extends Throwable> tObservable) {
        return tObservable.flatMap(new Func1<Throwable, Observable<R>>() {
            @Override
            public Observable<R> call(Throwable error) {
                return handleError(response, error);
            }
        })
                .zipWith(Observable.range(1, 5), (r, integer) -> pickInteger(r, integer));
    }

    /**
     * 错误过滤
     */
    private <R extends Base> Observable<R> handleError(R response, Throwable error) {
        // Only APIException codes trigger side effects; any other throwable is passed on
        // unchanged.
        if (error instanceof APIException) {
            APIException apiError = (APIException) error;
            // Code 3 keeps the reply in userInfo only when it is a UserInfo, and code 3 on any
            // other type matches no branch. Code 401 posts a cache-clear event, and code 5 wipes
            // user and token from memory and preferences.
            if (apiError.getCode() == 3 && response instanceof UserInfo) {
                setUserInfo((UserInfo) response);
            } else if (apiError.getCode() == 401) {
                BusEvents.postClearCache();
            } else if (apiError.getCode() == 5) {
                saveUser(null);
                saveToken(null);
            }
        }
        // Rethrowing the same error makes the original failure the subscriber's result.
        return Observable.error(error);
    }

    private void setUserInfo(UserInfo response) {
        this.userInfo = response;
    }


    /**
     * Runs before checkResponse in getBookDetail, so the tag is set even on a reply with a
     * non-zero code; a null detail is emitted as null.
     */
    private Observable<BookDetail> applyBookSource(BookDetail bookDetail) {
        return Observable.create(new Observable.OnSubscribe<BookDetail>() {
            @Override
            public void call(Subscriber<? super BookDetail> subscriber) {
                if (bookDetail != null)
                    if (!TextUtils.isEmpty(bookDetail.sourceName)) {
                        // Exact string match; any other source name leaves the detail unchanged.
                        if (bookDetail.sourceName.equals("优质书源")) {
                            bookDetail.setZssqBookSource(SOURCE_TAG);
                        }
                    }
                subscriber.onNext(bookDetail);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<BookDetail> getBookDetail(String bookId) {
        // Order matters: the source tag is applied first, then the response code is checked.
        return api.getBookDetail(bookId)
                .flatMap(new Func1<BookDetail, Observable<BookDetail>>() {
                    @Override
                    public Observable<BookDetail> call(BookDetail gameInfo) {
                        return applyBookSource(gameInfo);
                    }
                }).flatMap(new Func1<BookDetail, Observable<BookDetail>>() {
                    @Override
                    public Observable<BookDetail> call(BookDetail response) {
                        return toBookDetailObservable(response);
                    }
                });
    }

    private Observable<BookDetail> toBookDetailObservable(BookDetail bookDetail) {
        return checkResponse(bookDetail);
    }

    private Observable<BookList> toSearchBookList(BookList bookList) {
        return checkResponse(bookList);
    }

    private Observable<BookList> toTagBookList(BookList bookList) {
        return checkResponse(bookList);
    }

    private Observable<BookList> toCategoryBookList(BookList bookList) {
        return checkResponse(bookList);
    }


    @Override
    public Observable<BookList> getBookListsByTag(TagList.Tag tag, int page, int limit, int level, String catId) {
        // cat_type and cat_id come from the tag, while page and limit pass straight through.
        return api.getBookListsByCat(tag.cat_type, tag.cat_id, page, limit)
                .flatMap(new Func1<BookList, Observable<BookList>>() {
                    @Override
                    public Observable<BookList> call(BookList bookList) {
                        return toSearchBookList(bookList);
                    }
                });
    }

    @Override
    public Observable<BookList> getBookLists(int level, String cat_type, int sort_type, String cat_id, int page, int limit) {
        // Arguments are forwarded in the same order the endpoint declares them.
        return api.getBookLists(level, cat_type, sort_type, cat_id, page, limit)
                .flatMap(new Func1<BookList, Observable<BookList>>() {
                    @Override
                    public Observable<BookList> call(BookList bookList) {
                        return toTagBookList(bookList);
                    }
                });
    }

    @Override
    public Observable<BookList> searchBooks(String keyword, int page, int limit, String sortBy) {
        // The keyword, page and limit reach the endpoint.
        return api.searchBooks(keyword, page, limit)
                .flatMap(new Func1<BookList, Observable<BookList>>() {
                    @Override
                    public Observable<BookList> call(BookList bookList) {
                        return toCategoryBookList(bookList);
                    }
                });
    }

    @Override
    public Observable<Base<BookList.Books>> getMoreBooks(int age, String gender, int type, String key) {
        // Returned without checkResponse, so a non-zero code arrives as a normal item and no
        // credential or error handling runs.
        return api.getMoreBooks(age, gender, type, key);
    }

    private Observable<ChaptersInfo> toChaptersObservable(ChaptersInfo chaptersInfo) {
        return checkResponse(chaptersInfo);
    }

    @Override
    public Observable<ChaptersInfo> getChapters(String bookId, int needOrigin) {
        // Only the book id is sent to the chapter endpoint.
        return api.getChapters(bookId)
                .flatMap(new Func1<ChaptersInfo, Observable<ChaptersInfo>>() {
                    @Override
                    public Observable<ChaptersInfo> call(ChaptersInfo chaptersInfo) {
                        return toChaptersObservable(chaptersInfo);
                    }
                });
    }
    @Override
    public Observable<ChaptersInfo> getChapterList(String gameId) {
        return null;
    }

    private Observable<ChaptersInfoNew> toChaptersNewObservable(ChaptersInfoNew chaptersInfo) {
        return checkResponse(chaptersInfo);
    }

    @Override
    public Observable<ChaptersInfoNew> getChaptersNew(String bookId) {
        // The id is parsed as a double and truncated, e.g. "123.0" becomes "123" and "7.9" becomes
        // "7", while values beyond int range become 2147483647. The parse runs when the method is
        // called, so a non-numeric id throws NumberFormatException before any Observable exists.
        return api.getChaptersNew("" + (int) Double.parseDouble(bookId))
                .flatMap(new Func1<ChaptersInfoNew, Observable<ChaptersInfoNew>>() {
                    @Override
                    public Observable<ChaptersInfoNew> call(ChaptersInfoNew chaptersInfo) {
                        return toChaptersNewObservable(chaptersInfo);
                    }
                });
    }


    /**
     * Maps a downloaded ChapterRead to the app's Chapter type in getChapterContent.
     */
    ChapterReadToChapter chapterMapper = new ChapterReadToChapter();

    MfxsBookSourceMap bookSourceMap = new MfxsBookSourceMap();

    @Override
    public Observable<Chapter> getChapterContent(String url)  {
        // With @Url an absolute url replaces the base URL, so chapter text can come from any host.
        return api.getChapterContent(url)
                .flatMap(new Func1<ChapterRead, Observable<? extends Chapter>>() {
                    @Override
                    public Observable<? extends Chapter> call(final ChapterRead chapterRead) {

                        return Observable.create(new Observable.OnSubscribe<Chapter>() {
                            @Override
                            public void call(Subscriber<? super Chapter> subscriber) {
                                Timber.e("===Integer->Observable: " + Thread.currentThread().getName());
                                // Only the first entry of data is used; it is assigned to chapter
                                // before mapping, and an empty data list throws here.
                                chapterRead.chapter = chapterRead.data.get(0);
                                subscriber.onNext(chapterMapper.map(chapterRead));
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
    }


    private Observable<TagList> toTagListObservable(TagList response) {
        return checkResponse(response);
    }

    @Override
    public Observable<TagList> getCategories(String gender) {
        return api.getCategories(gender)
                .flatMap(new Func1<TagList, Observable<TagList>>() {
                    @Override
                    public Observable<TagList> call(TagList tagList) {
                        return toTagListObservable(tagList);
                    }
                });
    }

    private Observable<BookList> toCatBookList(BookList bookList) {
        return checkResponse(bookList);
    }

    @Override
    public Observable<BookList> getBookListsByCat(CatsList.Cat cat, int page, int limit) {
        // The category's name is sent as cat_type and its _id as cat_id.
        return api.getBookListsByCat(cat.name, cat._id, page, limit)
                .flatMap(new Func1<BookList, Observable<BookList>>() {
                    @Override
                    public Observable<BookList> call(BookList bookList) {
                        return toCatBookList(bookList);
                    }
                });
    }

    private Observable<Base> toVerificationObservable(Base response) {
        return checkResponse(response);
    }

    @Override
    public Observable<Base> sendVerificationCode(String phone) {
        // The phone value is sent as the bookUser query parameter.
        return api.sendVerificationCode(phone)
                .flatMap(new Func1<Base, Observable<Base>>() {
                    @Override
                    public Observable<Base> call(Base response) {
                        return toVerificationObservable(response);
                    }
                });
    }

    private Observable<UserInfo> toLoginObservable(UserInfo response) {
        return checkResponse(response);
    }

    @Override
    public Observable<UserInfo> login(String phone) {
        // Through checkResponse a successful login stores the returned user and, when both token
        // values are present, its token.
        return api.login(phone)
                .flatMap(new Func1<UserInfo, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(UserInfo response) {
                        return toLoginObservable(response);
                    }
                });
    }

    private Observable<UserInfo> toCurrentUserObservable(UserInfo response) {
        return checkResponse(response);
    }

    @Override
    public Observable<UserInfo> getCurrentUser() {
        // The token is read when this method is called, not at subscription, so a token saved
        // later needs a new call.
        String accessToken = this.token != null ? this.token.accessToken : ZERO_TOKEN;
        return api.getUserByToken(accessToken)
                .flatMap(new Func1<UserInfo, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(UserInfo response) {
                        return toCurrentUserObservable(response);
                    }
                });
    }

    private Observable<Token> toTokenObservable(Token response) {
        return checkResponse(response);
    }

    @Override
    public Observable<Token> refreshToken() {
        // A successful reply replaces the stored token through checkResponse; with no token held,
        // ZERO_TOKEN is sent.
        String refreshToken = this.token != null ? this.token.refreshToken : ZERO_TOKEN;
        return api.refreshToken(refreshToken)
                .flatMap(new Func1<Token, Observable<Token>>() {
                    @Override
                    public Observable<Token> call(Token response) {
                        return toTokenObservable(response);
                    }
                });
    }

    private Observable<Base> toSignInObservable(Base response) {
        return checkResponse(response);
    }

    @Override
    public Observable<Base> signIn() {
        String accessToken = this.token != null ? this.token.accessToken : ZERO_TOKEN;
        // scoreType is always sent as "3".
        return api.signIn(accessToken, "3")
                .flatMap(new Func1<Base, Observable<Base>>() {
                    @Override
                    public Observable<Base> call(Base response) {
                        return toSignInObservable(response);
                    }
                });
    }

    private Observable<UserInfo> toLoginCacheObservable(UserInfo response) {
        return checkResponse(response);
    }

    @Override
    public Observable<UserInfo> loginAndCache(String bookUser) {
        // Same request and storage as login; the argument goes to the bookUser field.
        return api.login(bookUser)
                .flatMap(new Func1<UserInfo, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(UserInfo response) {
                        return toLoginCacheObservable(response);
                    }
                });
    }


    @Override
    public UserInfo.User getUser() {
        return user;
    }

    @Override
    public UserInfo getUserInfo() {
        return this.userInfo;
    }


    private Observable<Base<HomeBookCity>> toHomeObservable(Base<HomeBookCity> response) {
        return checkResponse(response);
    }

    @Override
    public Observable<Base<HomeBookCity>> getHomeBookCity(String gender) {
        // channel_id is always "browser"; gender fills the type key.
        return api.getHomeBookCity(gender, "browser")
                .flatMap(new Func1<Base<HomeBookCity>, Observable<Base<HomeBookCity>>>() {
                    @Override
                    public Observable<Base<HomeBookCity>> call(Base<HomeBookCity> response) {
                        return toHomeObservable(response);
                    }
                });
    }

    @Override

    public Observable<Base> updateUserInfo(String sexState, String userName, String photoBase64) {
        // The stored access token is used, or ZERO_TOKEN when none is held.
        String token = "";
        if (this.token != null) token = this.token.accessToken;
        else token = ZERO_TOKEN;
        // Returned without checkResponse, so the subscriber must inspect the response code.
        return api.updateUserInfo(token, sexState, userName, photoBase64);
    }

    @Override
    public Observable<Base> uploadFiles(@Part List<MultipartBody.Part> filesParts) {

        // Also unchecked: a non-zero code arrives as an ordinary item.
        return  api.uploadFiles(filesParts);
    }

    private Observable<Base<Version>> toUpgradeObservable(Base<Version> response) {
        return checkResponse(response);
    }

    @Override
    public Observable<Base<Version>> checkUpgrade(String appCode, String appName, int id, int launchCount, String launchTag) {
        // The upgrade reply goes through checkResponse like the other typed calls.
        return api.checkUpgrade(appCode, appName, id, launchCount, launchTag)
                .flatMap(new Func1<Base<Version>, Observable<Base<Version>>>() {
                    @Override
                    public Observable<Base<Version>> call(Base<Version> response) {
                        return toUpgradeObservable(response);
                    }
                });
    }

    private Observable<Base> toBookInfoObservable(Base response) {
        return checkResponse(response);
    }

    @Override
    public Observable<Base> getBookInfo(String bookId) {
        // A non-zero code becomes an APIException through checkResponse.
        return api.getBookInfo( bookId)
                .flatMap(new Func1<Base, Observable<Base>>() {
                    @Override
                    public Observable<Base> call(Base response) {
                        return toBookInfoObservable(response);
                    }
                });
    }

    /**
     * Returns 0 when the package lookup fails, so a caller cannot tell a failure from a real
     * versionCode of 0.
     */
    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            verCode = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }


    /**
     * Runs synchronously on the subscribing thread through httpClient, whose interceptor also
     * rewrites User-Agent and adds its own headerVPInfo.
     */
    private Observable<String> fetchPage(final String href) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                okhttp3.Request request = new okhttp3.Request.Builder().removeHeader("User-Agent")
                        .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36")
                        .addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8")
                        .addHeader("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8")
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Connection", "keep-alive")
                        .addHeader("Cookie", "Hm_lvt_SITE_ID=1533781536,1534142347; Hm_lpvt_SITE_ID=1534142432; fikker-rYRu-xOj1=COOKIE_VALUE; fikker-rYRu-xOj1=COOKIE_VALUE")
                        .addHeader("Pragma", "no-cache")
                        .addHeader("Upgrade-Insecure-Requests", "1")
                        .addHeader("headerVPInfo", VpInfo.build())
                        .url(href).build();
                Call call = httpClient.newCall(request);
                try {
                    okhttp3.Response response = call.execute();
                    // The whole body is read into memory and base64-encoded without line breaks
                    // before the status is checked, so error replies are read in full too.
                    String base64 = Base64.encodeToString(response.body().bytes(), Base64.NO_WRAP); //忽视格式化时的换行
                    // A status outside 200 to 299, e.g. 404, becomes an APIException with code 0
                    // instead of a value.
                    if (response.code() >= 200 && response.code() < 300) {
                        subscriber.onNext(base64);
                    } else {
                        subscriber.onError(new APIException(0, "书籍暂时不能阅读"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // I/O failures reach the subscriber as the raw IOException, unlike the status
                    // error above.
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 获取网页码流
     */
    private Observable<String> fetchBytesBase64(final String info) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                byte[] res;
                try {
                    // A malformed address throws MalformedURLException, which is an IOException,
                    // so it ends in the same code-0 APIException as a read failure.
                    URL url = new URL(info);
                    res = UrlReader.readBytes(url, Integer.MAX_VALUE);
                    // Encoded with NO_WRAP so the string has no line breaks, matching fetchPage.
                    subscriber.onNext(Base64.encodeToString(res, Base64.NO_WRAP)); //忽视格式化时的换行
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(new APIException(0, "书籍暂时不能阅读"));
                }
            }
        });
    }

    public static class ApiConstants {
        public static final int VALUE_ONE = 1;
        public static final int VALUE_TWO = 2;
    }


}
