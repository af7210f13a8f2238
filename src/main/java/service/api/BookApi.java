/*
 * Declares the Retrofit endpoint contract for the book backend. Each method maps to one HTTP call
 * whose path is resolved against the base URL given to the Retrofit builder, and returns an RxJava
 * 1 Observable that sends the request when it is subscribed. Arguments become query, form,
 * multipart or JSON body values according to their annotations, and the builder's converter turns
 * replies into the listed entity types. Parameter names often differ from the query keys they
 * fill, so go by argument position and key, not by name. Nothing here checks the response code;
 * BookServiceImpl wraps many of these calls for that.
 */
package service.api;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

import service.entity.Base;
import service.entity.BookCityEventBean;
import service.entity.BookDetail;
import service.entity.BookList;
import service.entity.ChaptersInfo;
import service.entity.ChaptersInfoNew;
import service.entity.HomeBookCity;
import service.entity.ReadEventBean;
import service.entity.SearchEventBean;
import service.entity.TagList;
import service.entity.TrackBean;
import service.entity.Version;
import service.entity.user.Token;
import service.entity.user.UserInfo;

import zssqservice.bean.ChapterRead;

/**
 * Retrofit builds a runtime proxy for this interface; BookServiceImpl obtains it with
 * retrofit.create and sends its backend calls through it.
 */
public interface BookApi {

    /**
     * The first int is sent as page and the second as limit, whatever the parameter names say; the
     * raw Base result carries no typed payload.
     */
    @GET("/bookApi/interfaces/Book/recommend")
    Observable<Base> getRecommendBooks(@Query("page") int age,
                                     @Query("limit") int gender);

    /**
     * Arguments map in order to type, key, page and limit, so the int named type is the page
     * number and the String named key is sent as limit.
     */
    @GET("/bookApi/interfaces/Book/moreBook")
    Observable<Base<BookList.Books>> getMoreBooks(@Query("type") int age,
                                                @Query("key") String gender,
                                                @Query("page") int type,
                                                @Query("limit") String key);

    /**
     * Shares its path with getBookListsByCat but adds level and sort_type; arguments map in order
     * to level, cat_type, sort_type, cat_id, page and limit.
     */
    @GET("/bookApi/interfaces/Book/lists")
    Observable<BookList> getBookLists(@Query("level") int count,
                                    @Query("cat_type") String shortage,
                                    @Query("sort_type") int total,
                                    @Query("cat_id") String orderType,
                                    @Query("page") int pageKey,
                                    @Query("limit") int day);


    /**
     * The single argument fills the type query key.
     */
    @GET("/bookApi/interfaces/Book/category")
    Observable<TagList> getCategories(@Query("type") String gender);

    /**
     * Paged keyword search that returns the same BookList shape as the list endpoints.
     */
    @GET("/bookApi/interfaces/Search/query")
    Observable<BookList> searchBooks(@Query("keyword") String query,
                                   @Query("page") int page,
                                   @Query("limit") int limit);

    /**
     * channel_id is a free string here; BookServiceImpl always passes the same fixed value for it.
     */
    @GET("/bookApi/interfaces/Book/home")
    Observable<Base<HomeBookCity>> getHomeBookCity(@Query("type") String type,
                                                 @Query("channel_id") String channel_id);

    /**
     * Same endpoint as getBookLists without level and sort_type; the ints named major and minor
     * are sent as page and limit.
     */
    @GET("/bookApi/interfaces/Book/lists")
    Observable<BookList> getBookListsByCat(@Query("cat_type") String gender,
                                         @Query("cat_id") String type,
                                         @Query("page") int major,
                                         @Query("limit") int minor);

    /**
     * Five query values in order: channelId, packageName, os, versionCode and versionName, with os
     * and versionCode sent as integers.
     */
    @GET("/bookApi/app/upgrade")
    Observable<Base<Version>> checkUpgrade(@Query("channelId") String business,
                                         @Query("packageName") String version,
                                         @Query("os") int clientId,
                                         @Query("versionCode") int publishDate,
                                         @Query("versionName") String description);

    /**
     * A POST whose fields all travel as query parameters, with no request body; the avatar string
     * is sent exactly as given.
     */
    @POST("/bookApi/user/updateUserInfo")
    Observable<Base> updateUserInfo(@Query("token") String token,
                                  @Query("sex") String sex,
                                  @Query("userName") String username,
                                  @Query("avatar") String avatar);

    /**
     * Each MultipartBody.Part in the list becomes one part of a single multipart request.
     */
    @Multipart
    @POST("/bookApi/interfaces/upload")
    Observable<Base> uploadFiles(@Part List<MultipartBody.Part> files);


    /**
     * 书城页面点击事件
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/bookApi/interfaces/event/homeClick")
    Observable<TrackBean> trackHomeClick(@Body BookCityEventBean body);

    /**
     * 阅读事件
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/bookApi/interfaces/event/read")
    Observable<TrackBean> trackRead(@Body ReadEventBean body);

    /**
     * 搜索事件
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("/bookApi/interfaces/event/search")
    Observable<TrackBean> trackSearch(@Body SearchEventBean body);


    /**
     * 书籍详细信息
     */
    @GET("/bookApi/interfaces/Book/detail")
    Observable<BookDetail> getBookDetail(@Query("book_id") String gameId);


    /**
     * 签到
     */
    @GET("/bookApi/user/sign")
    Observable<Base> signIn(@Query("token") String token,
                          @Query("scoreType") String scoreType);

    /**
     * 书籍信息
     * @param book_id：书籍id
     */
    @GET("/bookApi/interfaces/Book/info")
    Observable<Base> getBookInfo(@Query("book_id") String book_id);
    /**
     * 章节内容
     */
    @GET
    Observable<ChapterRead> getChapterContent(@Url String url);

    /**
     * Same endpoint as getChaptersNew; the two differ only in the type the reply is parsed into.
     */
    @GET("/bookApi/interfaces/Book/chapter")
    Observable<ChaptersInfo> getChapters(@Query("book_id") String gameId);

    @GET("/bookApi/interfaces/Book/chapter")
    Observable<ChaptersInfoNew> getChaptersNew(@Query("book_id") String gameId);


    /**
     * 刷新token
     */
    @GET("/bookApi/user/refreshToken")
    Observable<Token> refreshToken(@Query("refreshToken") String refreshToken);
    /**
     * 发送验证码
     */
    @POST("/bookApi/user/sendVerificationCode")
    Observable<Base> sendVerificationCode(@Query("bookUser") String bookUser);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/bookApi/user/login")
    Observable<UserInfo> login(@Field("bookUser") String bookUser);


    /**
     * Looks up the user for an access token sent as a query parameter; BookServiceImpl sends
     * ZERO_TOKEN when it holds no token.
     */
    @GET("/bookApi/user/getBookUserByToken")
    Observable<UserInfo> getUserByToken(@Query("token") String accessToken);

}
