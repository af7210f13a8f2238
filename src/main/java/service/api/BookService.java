/*
 * Defines the service layer the app calls instead of the raw endpoints. Methods return Observables
 * for remote data, while getToken, getUser and getUserInfo only read state the implementation
 * keeps in memory. Several methods take no token because the implementation adds its stored one,
 * so their results depend on an earlier login or on a token loaded from preferences.
 */
package service.api;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Part;

import rx.Observable;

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
import service.entity.user.Token;
import service.entity.user.UserInfo;

public interface BookService {
   Observable<Base> getRecommendBooks(int age, int gender);

   Observable<Base<BookList.Books>> getMoreBooks(int age, String gender, int type, String key);

   Observable<BookList> getBookLists(int count, String shortage, int total, String orderType, int pageKey, int day);

   Observable<ChaptersInfo> getChapters(String token, int refreshToken);

   Observable<BookList> searchBooks(String query, int page, int limit, String sortBy);

   Observable<Base<Version>> checkUpgrade(String appCode, String appName, int id, int launchCount, String launchTag);

   /**
    * No token parameter: the implementation adds its stored access token, or ZERO_TOKEN when none
    * is held.
    */
   Observable<Base> updateUserInfo(String sexState, String userName, String userHeardBase64);

   Observable<Base> uploadFiles(@Part List<MultipartBody.Part> fileList);

   Observable<BookList> getBookListsByCat(CatsList.Cat cat, int page, int limit);
    // 获取Tag下的书籍

    Observable<BookList> getBookListsByTag(TagList.Tag tag, int page, int limit, int SortType, String CatType);

   /**
    * Returns the in-memory token with no network call; it is null until one is loaded or saved.
    */
   Token.TokenObj getToken();
   Observable<BookDetail> getBookDetail(String gameId);
   Observable<ChaptersInfo> getChapterList(String gameId);
   Observable<ChaptersInfoNew> getChaptersNew(String gameId);
   Observable<UserInfo> getCurrentUser();
   Observable<Chapter> getChapterContent(String url);
   /**
    * Sends the stored refresh token; a successful reply replaces the stored token.
    */
   Observable<Token> refreshToken();
    Observable<TagList> getCategories(String gender);
    /**
     * Uses the stored access token, like getCurrentUser.
     */
    Observable<Base> signIn();
   Observable<Base> sendVerificationCode(String bookUser);
   Observable<UserInfo> login(String bookUser);
   UserInfo.User getUser();
   /**
    * In BookServiceImpl this value is passed to the login endpoint as its bookUser field.
    */
   Observable<UserInfo> loginAndCache(String accessToken);
   /**
    * In BookServiceImpl this holds only a UserInfo kept when a code-3 error arrives for a user
    * request; otherwise it is null.
    */
   UserInfo getUserInfo();
   Observable<Base<HomeBookCity>> getHomeBookCity(String gender);
   Observable<Base> getBookInfo(String book_id);
}
