/*
 * Declares, as one Retrofit interface, every HTTP call the app makes to its log, config, reward,
 * feed, video, game and shop servers, and a Retrofit instance generates the implementation. Each
 * method only builds an unexecuted Call<ResponseBody>, which the caller runs once with execute or
 * enqueue and whose raw body it parses itself. Nearly every annotation holds an absolute URL, so
 * the Retrofit base URL matters only for the two @Url methods. Inputs travel as JSON or multipart
 * bodies, form fields, URL queries or a token header. Several methods share one endpoint and
 * differ only in the fields they send.
 */
package IxdaLor;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit checks a method's annotations the first time that method is invoked, unless the builder
 * validates eagerly. A malformed declaration here therefore throws IllegalArgumentException at the
 * call site, not at create time. Call<ResponseBody> goes through Retrofit's built-in buffering
 * converter, so the whole response is read into memory before it reaches the caller. A non-2xx
 * status gives a null body() and puts the payload in errorBody().
 */
public interface AppApiService {

    //==日志
    @POST("http://log.media-host.example/report_old.gif")
    Call<ResponseBody> sendSimpleReport(
            @Body RequestBody body);

    @POST("http://biglog.media-host.example/report.gif")
    Call<ResponseBody> sendReport(
            @Body RequestBody body);


    /**
     * Differs from getStar only in the last path segment; both post the caller's body unchanged
     * and add no query or header.
     */
    @POST("http://api.reward-host.example/app/syn/practical_app_list")
    Call<ResponseBody> getPractical(
            @Body RequestBody body);

    @POST("http://api.reward-host.example/app/syn/star_app_list")
    Call<ResponseBody> getStar(
            @Body RequestBody body);


    /**
     * Shares its host with sendSimpleReport, while sendReport and postImage go to a separate host,
     * so the report calls cannot assume one connection pool entry.
     */
    @POST("http://log.media-host.example/report_new.gif")
    Call<ResponseBody> sendNewReport(
            @Body RequestBody body);


    @Multipart
    @POST("http://biglog.media-host.example/upload/report.gif")
    Call<ResponseBody> postImage(@Part MultipartBody.Part image, @Query(value = "type") String type);

    /**
     * Form-encoded: Retrofit joins the fields in declaration order into an
     * application/x-www-form-urlencoded body, yid first and unionid second. A null String field is
     * skipped rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/social_contact/update_nickname_submit")
    Call<ResponseBody> getUpdateNickName(@Field(value = "yid") String yid,@Field(value = "unionid") String unionid);

    /**
     * Posts phone_number and sms_validate_code together; replacePhoneNumber and reStart34Android
     * send the same two keys to different paths.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/login/sms_submit")
    Call<ResponseBody> getRegisterData(@Field(value = "phone_number") String phone_number,@Field(value = "sms_validate_code") String sms_validate_code);

    /**
     * Only the phone number is sent; sendSmsTourist posts to the path without the _submit suffix
     * and adds a password field.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/login/tourists_bind_phone_submit")
    Call<ResponseBody> getMainBindPhoneData(@Field(value = "phone_number") String phoneNumber);

    /**
     * Has no parameters, yet Retrofit still sends a POST with a zero-length body, so the path
     * alone selects the action.
     */
    @POST("http://api.reward-host.example/user/login/tourists_submit")
    Call<ResponseBody> getTouristData();

    /**
     * A GET with one query: applets_id abc becomes ?applets_id=abc. A null id drops the query, and
     * the bare path is requested.
     */
    @GET("http://api.reward-host.example/app/search/appletsinfo")
    Call<ResponseBody> isSupplyTagSearchAppletsinfo(@Query("applets_id") String applets_id);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/app/applets/list")
    Call<ResponseBody> getSupplyLabelList(@Field(value = "category_first") String category_first);

    /**
     * Another parameterless POST with an empty body; the response body is its only output.
     */
    @POST("http://api.reward-host.example/app/applets/all_value")
    Call<ResponseBody> getPackageAllValue();

    /**
     * status is a String field, so a caller holding a number must format it first, for example
     * "1".
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/pop_ups")
    Call<ResponseBody> groupSendStatus(@Field(value = "yid") String yid, @Field(value = "status") String status);


    //配置
    @GET("http://conf.media-host.example/boxupdate")
    Call<ResponseBody> autoUpDateConfig(@Query("channel") String versionName, @Query("app_name") String hqos);

    /**
     * Wire keys come from the annotations, not the parameter names: versionCode is sent as
     * box_version. With k, 12 and 3 the request ends in ?key_name=k&box_version=12&key_version=3,
     * in declaration order.
     */
    @GET("http://conf.media-host.example/hot_newest")
    Call<ResponseBody> getPackageInfoHot(@Query(value = "key_name") String key_name, @Query("box_version") String versionCode, @Query("key_version") String key_version);

    //首页底部标签配置
    @GET("http://conf.media-host.example/tab_config")
    Call<ResponseBody> getTabConfig();

    @GET
    Call<ResponseBody> getNewAppInfoConfig(@Url String url);


    //应用
    @POST("http://api.reward-host.example/app/list/app")
    Call<ResponseBody> getUpOrDownPackageInfo(@Body RequestBody rawFey);

    /**
     * Combines a JSON body with a URL query: the fatherKey argument is sent as key in the query
     * string, apart from whatever the body contains.
     */
    @POST("http://api.reward-host.example/app/search/app")
    Call<ResponseBody> getPackageInfoDetail(@Body RequestBody body,@Query("key") String fatherKey);

    /**
     * Three String queries, each dropped when null. Passing only pkgName yields a URL with that
     * single parameter.
     */
    @GET("http://api.reward-host.example/app/search/apkinfo")
    Call<ResponseBody> getPackageInfoDownload(@Query("pkgName") String pkgName,@Query("storeName") String storeName,@Query("from") String from);

    /**
     * downloadUrl is URL-encoded inside the form body, so an & or = in it stays part of the value
     * and cannot split into extra fields.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/app/add/xianwan")
    Call<ResponseBody> getXianWan(@Field("download_url") String downloadUrl,@Field("package_name") String packageName);

    /**
     * The argument named versionCode is sent under the key category_id; only the annotation value
     * decides the key.
     */
    @GET("http://api.reward-host.example/app/list/category")
    Call<ResponseBody> getAppListCategory(@Query("category_id") String versionCode);

    /**
     * Parameterless POST to the behaviors path; the caller reads any limit only from the returned
     * body.
     */
    @POST("http://api.reward-host.example/behaviors/small_ad_limit")
    Call<ResponseBody> getSmallAdLimitBus();

    /**
     * Starts the calls on the shop host. Those that need a signed-in user add the X-Litemall-Token
     * header; this one and getCountPackageUpdate send none.
     */
    @GET("https://mall.media-host.example/wx/catalog/index")
    Call<ResponseBody> getCategoryFristInfo();

    @GET("https://mall.media-host.example/wx/home/index")
    Call<ResponseBody> getCountPackageUpdate();

    /**
     * An int query: id 42 produces ?id=42. As a primitive it is always sent, unlike the nullable
     * String queries elsewhere.
     */
    @GET("https://mall.media-host.example/wx/goods/detail")
    Call<ResponseBody> getDetail(@Query(value = "id") int id);

    /**
     * Shares /wx/goods/list with getListgoods. This one filters by categoryId and sends no token,
     * while the other searches by keyword and carries the token header.
     */
    @GET("https://mall.media-host.example/wx/goods/list")
    Call<ResponseBody> getNewsListInfo(@Query(value = "categoryId") int categoryId);

    /**
     * The token header is added only when token is non-null, but the three int ids are always
     * present. cartId 3, addressId 0 and couponId 0 produce ?cartId=3&addressId=0&couponId=0, so
     * the server receives the zeros as real values.
     */
    @GET("https://mall.media-host.example/wx/cart/checkout")
    Call<ResponseBody> getCheckOut(@Header("X-Litemall-Token") String token, @Query("cartId") int cartId, @Query("addressId") int addressId, @Query("couponId") int couponId);

    /**
     * showType is an int query and always sent. The token goes in the header, never in the query.
     */
    @GET("https://mall.media-host.example/wx/order/list")
    Call<ResponseBody> getOrderListResult(@Header("X-Litemall-Token") String token,@Query("showType") int showType);

    /**
     * The header and body are independent: a null token still sends the body, just without the
     * header.
     */
    @POST("https://mall.media-host.example/wx/cart/fastadd")
    Call<ResponseBody> getFastadd(@Header("X-Litemall-Token") String token, @Body RequestBody raw);

    /**
     * A token-only GET; with a null token the request goes out with no identifying parameter at
     * all.
     */
    @GET("https://mall.media-host.example/wx/address/list")
    Call<ResponseBody> getReceiveAddressInfo(@Header("X-Litemall-Token") String token);

    @GET("https://mall.media-host.example/wx/goods/list")
    Call<ResponseBody> getListgoods(@Header("X-Litemall-Token") String token, @Query(value = "keyword") String keyword);

    /**
     * The order id is an int query, so 0 is sent as orderId=0 rather than omitted.
     */
    @GET("https://mall.media-host.example/wx/order/detail")
    Call<ResponseBody> getOrderDetailRequest(@Header("X-Litemall-Token") String token,@Query("orderId") int orderId);

    @GET("https://mall.media-host.example/wx/search/index")
    Call<ResponseBody> getSearchHistory(@Header("X-Litemall-Token") String token);

    /**
     * cancel, submit, confirm and prepay share one shape: token header plus a caller-built body.
     * No query or field carries an order id, so any id has to be inside the body.
     */
    @POST("https://mall.media-host.example/wx/order/cancel")
    Call<ResponseBody> cancelGoodsOrder(@Header("X-Litemall-Token") String token,@Body RequestBody raw);

    @POST("https://mall.media-host.example/wx/order/submit")
    Call<ResponseBody> getSubmitOrderInfo(@Header("X-Litemall-Token") String token,@Body RequestBody raw);

    @POST("https://mall.media-host.example/wx/order/confirm")
    Call<ResponseBody> getConfirmOrderInfo(@Header("X-Litemall-Token") String token,@Body RequestBody raw);

    @POST("https://mall.media-host.example/wx/order/prepay")
    Call<ResponseBody> getPrePayOrderInfo(@Header("X-Litemall-Token") String token, @Body RequestBody raw);

    /**
     * Token-only GET on the usercenter path; recharge and coin calls below reuse the same header.
     */
    @GET("https://mall.media-host.example/wx/usercenter/detail")
    Call<ResponseBody> getUserCenterDetail(@Header("X-Litemall-Token") String token);

    @POST("https://mall.media-host.example/wx/usercenter/rechargeNew")
    Call<ResponseBody> getRechargeNewRequest(@Header("X-Litemall-Token") String token,@Body RequestBody raw);

    /**
     * Unlike its neighbours on the usercenter path, this takes no token, so the request is
     * identical for every caller.
     */
    @GET("https://mall.media-host.example/wx/usercenter/rechargeConfig")
    Call<ResponseBody> getRechargeConfig();

    /**
     * Posts to the checkcoin path with the token header and a caller-built body; nothing goes in
     * the URL query.
     */
    @POST("https://mall.media-host.example/wx/usercenter/checkcoin")
    Call<ResponseBody> checkNetTime(@Header("X-Litemall-Token") String token, @Body RequestBody raw);

    @GET("https://mall.media-host.example/wx/usercenter/coinhistory")
    Call<ResponseBody> getCoinHistory(@Header("X-Litemall-Token") String token);

    /**
     * Takes no token header; only the body goes out, so all login data must be in it.
     */
    @POST("https://mall.media-host.example/wx/auth/login_in_appbox")
    Call<ResponseBody> getLoginInAppBox(@Body RequestBody body);


    /**
     * Posts the caller's body unchanged to the service host used also by checkStartNewsServer,
     * anylCloudCtrlData and getTimeShieldData.
     */
    @POST("https://venom.media-host.example/service/fetch_tg_app")
    Call<ResponseBody> getQuickAppInfo(@Body RequestBody raw);

    /**
     * getAdChannelOneData and getAdChannelTwoData hit the extract and answer paths of the same
     * broadcast flow, and both post the body unchanged.
     */
    @POST("http://joyshopping.reward-host.example/broad_cast/broad_cast_flow_extract")
    Call<ResponseBody> getAdChannelOneData(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/broad_cast/broad_cast_flow_answer")
    Call<ResponseBody> getAdChannelTwoData(@Body RequestBody body);

    /**
     * The game-center calls from here to getMatchRankList all post a caller-built body to sibling
     * room paths on one host. None adds a query or header, so all request data must be in the
     * body.
     */
    @POST("http://joygamecenter.reward-host.example/room/get_game_list")
    Call<ResponseBody> getJoyGameInfo(@Body RequestBody body);


        @POST("http://joygamecenter.reward-host.example/room/envelope_coin")
    Call<ResponseBody> getJoyEnvelopeInfo(@Body RequestBody body);

    @POST("http://joygamecenter.reward-host.example/room/game_center")
    Call<ResponseBody> getEnterJoyData(@Body RequestBody body);

        @POST("http://joygamecenter.reward-host.example/room/coin_addition")
    Call<ResponseBody> getMatchCoinData(@Body RequestBody body);


    @POST("http://joygamecenter.reward-host.example/room/start_match_new")
    Call<ResponseBody> getReadyMatch(@Body RequestBody body);


    @POST("http://joygamecenter.reward-host.example/room/score_addition")
    Call<ResponseBody> getMatchScoreData(@Body RequestBody body);

    @POST("http://joygamecenter.reward-host.example/room/match_config")
    Call<ResponseBody> getMatchConfigInfo(@Body RequestBody body);

    @POST("http://joygamecenter.reward-host.example/room/match_rank_list")
    Call<ResponseBody> getMatchRankList(@Body RequestBody body);


    /**
     * A bodyless POST; nothing in the request itself names the user.
     */
    @POST("http://api.reward-host.example/user/behaviors/first_page_style")
    Call<ResponseBody> getNewRedPackShowInfo();


    /**
     * getReportConfigData and getFirstPageInfoData send only yid, on the config and info paths; a
     * null yid leaves an empty form body.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/config")
    Call<ResponseBody> getReportConfigData(@Field(value = "yid") String yid);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/info")
    Call<ResponseBody> getFirstPageInfoData(@Field(value = "yid") String yid);


    /**
     * These four red_envelope calls take no arguments. Retrofit still POSTs a zero-length body to
     * each, so only the path tells them apart.
     */
    @POST("http://api.reward-host.example/user/red_envelope/daily_checkin")
    Call<ResponseBody> getCashFlow();

    @POST("http://api.reward-host.example/user/red_envelope/daily_task_extract")
    Call<ResponseBody> getDailyEnvelopeInfo();

    @POST("http://api.reward-host.example/user/red_envelope/hour_extract")
    Call<ResponseBody> getStartRedPackTime();

    @POST("http://api.reward-host.example/user/red_envelope/hour_red_envelope_info")
    Call<ResponseBody> getHourEnvelopeInfo();

    /**
     * getJiFenQiangProductInfo and getDetailProdegreeProduceInfo post the body to two v2
     * navigation paths without adding any other parameter.
     */
    @POST("http://api.reward-host.example/v2/navigation_list_new")
    Call<ResponseBody> getJiFenQiangProductInfo(@Body RequestBody body);

    @POST("http://api.reward-host.example/v2/get_navigation_list")
    Call<ResponseBody> getDetailProdegreeProduceInfo(@Body RequestBody body);

    /**
     * page is a String field, so page 1 is sent as page=1 only after the caller formats it.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/banner")
    Call<ResponseBody> postPlanDesktopDressBannerInfo(@Field(value = "yid") String yid,@Field(value = "page") String page);

    /**
     * A GET with three String queries; null ones drop out, so the server may receive any subset of
     * them.
     */
    @GET("http://api.reward-host.example/v2/get_search_info")
    Call<ResponseBody> getBaiduSynRequest(@Query("video_type") String videoType, @Query("topic_name") String topicName, @Query("version_name") String versionName);

    /**
     * page_no is an int, so page 1 encodes as page_no=1. getMyStoreFeed uses the same paging key.
     */
    @FormUrlEncoded
    @POST("http://feed.api.media-host.example/new_feed/my_like")
    Call<ResponseBody> getMyLikeInfo(@Field(value = "page_no") int pageNo);

    @FormUrlEncoded
    @POST("http://feed.api.media-host.example/new_feed/disInterest")
    Call<ResponseBody> postFeedDisIntress(@Field(value = "infoId") String infoId);

    /**
     * my_classify_list is a single String field, so any list must be serialized by the caller
     * before it is passed.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/update_feed_classify")
    Call<ResponseBody> postFeedRecommendInfo(@Field(value = "my_classify_list") String myClassifyList);


    @GET("http://feed.api.media-host.example/config")
    Call<ResponseBody> getAppClientControl();

    /**
     * infoId with an int action: the same pair of keys drives the store and like paths, and action
     * is always sent, even when 0.
     */
    @FormUrlEncoded
    @POST("http://feed.api.media-host.example/new_feed/store")
    Call<ResponseBody> getMyStoreInfo(@Field(value = "infoId") String infoId,@Field(value = "action") int action);

    @FormUrlEncoded
    @POST("http://feed.api.media-host.example/new_feed/like")
    Call<ResponseBody> postFeedLike(@Field(value = "infoId") String infoId,@Field(value = "action") int action);

    /**
     * Posts the body to the feed host's list path; getFirstOfficialPageInfo and getRelatedData
     * follow the same body-only shape.
     */
    @POST("http://feed.api.media-host.example/new_get_feed_list")
    Call<ResponseBody> getHomeTypeFeedNewsList(@Body RequestBody body);

    @FormUrlEncoded
    @POST("http://feed.api.media-host.example/new_feed/my_store")
    Call<ResponseBody> getMyStoreFeed(@Field(value = "page_no") int pageNo);


    @POST("http://feed.api.media-host.example/detail")
    Call<ResponseBody> getFirstOfficialPageInfo(@Body RequestBody body);

    @POST("http://feed.api.media-host.example/related")
    Call<ResponseBody> getRelatedData(@Body RequestBody body);


    /**
     * Sends nine form fields in declaration order. yomob is an int and always sent, while any null
     * String is omitted. extractLiteMallFlow has the same path and signature, and startAddNewCoinV
     * lacks only flow_extract_type, so a null flow_extract_type here sends exactly what
     * startAddNewCoinV sends.
     */
    @FormUrlEncoded
    @POST("http://joyshopping.reward-host.example/goods/lite_mall_flow_extract")
    Call<ResponseBody> startAddNewCoinV2(@Field(value = "yid") String yid,@Field(value = "feed_flow_time") String feedFlowTime,@Field(value = "package_name") String packageName,
                                               @Field(value = "yomob") int yomob,@Field(value = "reward") String reward,@Field(value = "behavior") String behavior,@Field(value = "reading_time") String readingTime,@Field(value = "token") String token,@Field(value = "flow_extract_type") String flow_extract_type);

    /**
     * Same path as startAddNewCoinV2 with a different field set. reading_time is an int here, and
     * the behavior key takes the content argument. product_name goes into the URL query while the
     * rest sit in the form body.
     */
    @FormUrlEncoded
    @POST("http://joyshopping.reward-host.example/goods/lite_mall_flow_extract")
    Call<ResponseBody> startAddMainFlow(@Field(value = "flow_extract_type") String flow_extract_type,@Field(value = "reading_time") int sumReadTime,@Field(value = "behavior") String content,@Field(value = "token") String token,@Query("product_name") String product_name);

            /**
             * Posts one field to the reward_extract path, not the flow_extract path used by the
             * calls around it.
             */
            @FormUrlEncoded
    @POST("http://joyshopping.reward-host.example/goods/lite_mall_flow_reward_extract")
    Call<ResponseBody> startUpShopData(@Field(value = "flow_extract_type") String flow_extract_type);

    /**
     * Identical to startAddNewCoinV2 minus the flow_extract_type field, so the server receives
     * eight keys at most.
     */
    @FormUrlEncoded
    @POST("http://joyshopping.reward-host.example/goods/lite_mall_flow_extract")
    Call<ResponseBody> startAddNewCoinV(@Field(value = "yid") String yid,@Field(value = "feed_flow_time") String feedFlowTime,@Field(value = "package_name") String packageName,
                                       @Field(value = "yomob") int yomob,@Field(value = "reward") String reward,@Field(value = "behavior") String behavior,@Field(value = "reading_time") String readingTime,@Field(value = "token") String token);

     /**
      * Argument names differ from keys: createPage is sent as count and pageno as page, so 20, 2
      * and x request ?count=20&page=2&cat_py=x.
      */
     @GET("http://joyshopping.reward-host.example/v2/goods/list")
    Call<ResponseBody> getShopData(@Query("count") int createPage,@Query("page") int pageno,@Query("cat_py") String catPy);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/recommend_set")
    Call<ResponseBody> getInforRecommendInfo(@Field(value = "news_recommend") String newsRecommend,@Field(value = "small_video_recommend") String smallVideoRecommend);

    /**
     * Posts six String fields to excite_app_extract; with no int among them, every field can be
     * dropped by passing null.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/excite_app_extract")
    Call<ResponseBody> getReadProductDetailMoreInfo(@Field(value = "yid") String yid,@Field(value = "feed_flow_time") String feedFlowTime,@Field(value = "package_name") String packageName,
                                                    @Field(value = "behavior") String behavior,@Field(value = "reading_time") String readingTime,@Field(value = "token") String token);

    /**
     * getNewsReadReward, getNewsReadRewardMore, extractExciteVideo and getExciteVideoExtract all
     * post to this behaviors path. They differ only in whether is_extract, timestamp, both or
     * nothing is sent.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/excite_video_extract")
    Call<ResponseBody> getNewsReadReward(@Field(value = "is_extract") String isExtract);

   /**
    * Targets the red_envelope variant of excite_video_extract, not the behaviors one used by
    * getNewsReadReward, although the last path segment is the same.
    */
   @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/excite_video_extract")
    Call<ResponseBody> getStartNewsMoreReadReward(@Field(value = "from_type") String from_type,@Field(value = "video_flash") String video_flash,@Field(value = "video_type") String video_type);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/excite_video_extract")
    Call<ResponseBody> getNewsReadRewardMore(@Field(value = "timestamp") String timestamp);


    /**
     * screen_height and rect_bottom are ints and always sent: 1920 and 1500 become
     * screen_height=1920&rect_bottom=1500 next to yid.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/task_list")
    Call<ResponseBody> getFirstPageCellData(@Field(value = "yid") String yid, @Field(value = "screen_height") int screenHeight, @Field(value = "rect_bottom") int rectBottom);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/get_verify_token")
    Call<ResponseBody> getTongDunData(@Field(value = "ticketid") String ticketid);

    /**
     * Same path as requestSmsCode; this one also sends type, which requestSmsCode leaves out.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/sms_validate_code")
    Call<ResponseBody> getSmsData(@Field(value = "phone_number") String phoneNumber,@Field(value = "type") String type);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/check_user_tongdun")
    Call<ResponseBody> analyseShopDataSource(@Field(value = "image_code") String image_code);

    /**
     * A parameterless POST whose answer arrives only in the response body; analyseShopDataSource
     * then posts an image_code field to a sibling path.
     */
    @POST("http://api.reward-host.example/user/behaviors/image_verify_code")
    Call<ResponseBody> getUserAccountDataBehaviour();


    @POST("http://api.reward-host.example/user/red_envelope/common_red_envelopes_info")
    Call<ResponseBody> commonRedEnvelopesInfo();

    /**
     * channel_type is sent twice: the channel_type argument as a form field in the body, and
     * channel_type_card as a URL query under the same key. The two are independent, so they may
     * differ, and a null drops only that copy.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/common_red_envelopes_extract")
    Call<ResponseBody> commonRedEnvelopesExtract(@Field(value = "yid") String yid,@Field(value = "feed_flow_time") String feedFlowTime, @Field(value = "package_name") String packageName, @Field(value = "yomob") int yomob, @Field(value = "behavior") String behavior, @Field(value = "reading_time") String readingTime,@Field(value = "channel_type") String channel_type,@Query("channel_type") String channel_type_card);

    @POST("http://api.reward-host.example/user/red_envelope/common_red_envelopes_desc")
    Call<ResponseBody> getSystemRedEnvelopesDesc();

    /**
     * Sends yid and master_code; sendTimeDoneData and getUserConfig post the same two keys to
     * other paths.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/guide_display")
    Call<ResponseBody> postCashGuideInfo(@Field(value = "yid") String yid,@Field(value = "master_code") String masterCode);

    /**
     * A POST whose data is all in the URL query; with no body or field parameters Retrofit sends a
     * zero-length body.
     */
    @POST("http://api.reward-host.example/v2/get_search_video_list?")
    Call<ResponseBody> getSearchMusicList(@Query("yid") String yid,@Query("skey") String skey);

    /**
     * A body plus six String queries: paging numbers must be passed pre-formatted, and any null
     * one is dropped from the URL.
     */
    @POST("http://api.reward-host.example/v2/get_search_video_detail?")
    Call<ResponseBody> getSearchMusicDetailList(@Body RequestBody body,@Query("yid") String yid,@Query("page") String page,@Query("pagesize") String pagesize,@Query("video_type") String videoType,@Query("next_start_index") String startIndex,@Query("skey") String skey);


    /**
     * The same query scheme as getSearchMusicDetailList without next_start_index and skey.
     */
    @POST("http://api.reward-host.example/v2/get_video_topic_list?")
    Call<ResponseBody> getRecommendSongList(@Body RequestBody body,@Query("yid") String yid,@Query("page") String page,@Query("pagesize") String pagesize,@Query("video_type") String videoType);


    /**
     * Posts four String fields to update_nickname, a different path from update_nickname_submit
     * used by getUpdateNickName.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/social_contact/update_nickname")
    Call<ResponseBody> updateUserInfoData(@Field(value = "yid") String yid,@Field(value = "wechat_code") String wechatCode,@Field(value = "type") String type,@Field(value = "version_name") String versionName);

    /**
     * A GET to the service host; version_name and channel go in the query, and either is dropped
     * when null.
     */
    @GET("https://venom.media-host.example/service/app_auditing")
    Call<ResponseBody> checkStartNewsServer(@Query(value = "version_name") String version_name,@Query(value = "channel") String channel);

    /**
     * count and page are Strings here, unlike the int paging of the feed calls, so they are sent
     * exactly as the caller wrote them.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/white/share_article_balance")
    Call<ResponseBody> getRecommendInfo(@Field(value = "uid") String uid, @Field(value = "count") String count, @Field(value = "page") String page);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/feed_flow_balances")
    Call<ResponseBody> getReLoginBehavior(@Field(value = "yid") String yid, @Field(value = "count") String count, @Field(value = "page") String page);

    /**
     * Sends yid with channel_name; a null channel leaves only yid in the body.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/novice_lead_list")
    Call<ResponseBody> getCenterThirdConfig(@Field(value = "yid") String yid,@Field(value = "channel_name") String channelName);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/user_info")
    Call<ResponseBody> getNewCenterConfig(@Field(value = "yid") String yid);

    /**
     * A GET with one user_id query. getNewFirstInfo below hits a sibling path with no parameters
     * at all.
     */
    @GET("http://api.reward-host.example/v2/new_first_page_I_info")
    Call<ResponseBody> getNewRecommendConfig(@Query(value = "user_id") String user_id);

    @GET("http://api.reward-host.example/v2/new_first_page_info")
    Call<ResponseBody> getNewFirstInfo();

    /**
     * Posts from_type and step_extract_flash as Strings to step_extract.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/step_extract")
    Call<ResponseBody> getStepExtractInfo(@Field(value = "from_type") String from_type,@Field(value = "step_extract_flash") String step_extract_flash);

    /**
     * A GET that changes state through the query alone: yid and vid are the only inputs.
     */
    @GET("http://api.reward-host.example/v2/update_watch_episode_num")
    Call<ResponseBody> getNewShareReadInfo(@Query("yid") String yid,@Query("vid") String vid);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/feed_flow_info")
    Call<ResponseBody> getFeedFlowData(@Field(value = "yid") String yid);
    /**
     * Posts the body to the short-video list path, which returns the raw response to the caller.
     */
    @POST("https://wxappcommon.media-host.example/short_video/list")
    Call<ResponseBody> getForumProductLabelInfo(@Body RequestBody body);


    /**
     * Same path as getSendClickRequest. Here id comes first and the argument named data is sent as
     * type, whereas getSendClickRequest puts type first. The key set is the same either way.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/small_ad_reward")
    Call<ResponseBody> sendShareRequest(@Field(value = "id") String id,@Field(value = "type") String data);


    /**
     * Sends package_name and channel_type to commercial_ad_extract in the form body only, unlike
     * commonRedEnvelopesExtract, which also puts channel_type in the query.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/commercial_ad_extract")
    Call<ResponseBody> getCommercialRedPackCircle(@Field(value = "package_name") String package_name, @Field(value = "channel_type") String channel_type);


    /**
     * Three String fields; finished is a String, so any flag must be formatted by the caller.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/plugin_info")
    Call<ResponseBody> analysePlugInBoxInfo(@Field(value = "package_name") String package_name,@Field(value = "reward_flash") String reward_flash,@Field(value = "finished") String finished);


    @POST("http://xad.media-host.example/")
    Call<ResponseBody> WebH5Info(@Body RequestBody request, @HeaderMap HashMap<String,Object> headerMap);

    /**
     * getStartSmallgold extracts one envelope by envelope_id, and analyseSmallGlodData lists them
     * by yid on a sibling path.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/small_extract")
    Call<ResponseBody> getStartSmallgold(@Field(value = "yid") String yid, @Field(value = "envelope_id") String envelope_id);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/small_list")
    Call<ResponseBody> analyseSmallGlodData(@Field(value = "yid") String yid);

    /**
     * Posts the body to the service host's cloud_ctrl path, with no header or query added.
     */
    @POST("https://venom.media-host.example/service/cloud_ctrl")
    Call<ResponseBody> anylCloudCtrlData(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/user/favorite_goods")
    Call<ResponseBody> getFavoriteGoodsData(@Body RequestBody body);

    /**
     * Each map entry becomes a form field, so {id=7} encodes as id=7. HashMap gives no ordering,
     * so field order may vary. A null key or value fails the call, and an empty map yields an
     * empty form body.
     */
    @FormUrlEncoded
    @POST("https://wxappcommon.media-host.example/video/like")
    Call<ResponseBody> getYouKuLikeInfoData (@FieldMap HashMap<String,Integer> formBody);

    @FormUrlEncoded
    @POST("https://wxappcommon.media-host.example/video/admire")
    Call<ResponseBody> getYouKuAnimationInfoData(@FieldMap HashMap<String,Integer> formBody);

    @FormUrlEncoded
    @POST("https://wxappcommon.media-host.example/video/follow/list")
    Call<ResponseBody> getFeedBackSearchData(@FieldMap HashMap<String,Integer>  map);

    /**
     * The map holds Objects, so each value is sent as its toString output; other field maps in
     * this group hold only Integers.
     */
    @FormUrlEncoded
    @POST("https://wxappcommon.media-host.example/user/follow")
    Call<ResponseBody> getYouKuFollowInfoData(@FieldMap HashMap<String,Object>  map);

    @POST("https://wxappcommon.media-host.example/video/self/list")
    Call<ResponseBody> getBoutiqueBigAdData(@Body RequestBody body);

    /**
     * A body plus a yid query, so yid can be omitted from the body.
     */
    @POST("http://api.reward-host.example/v2/get_history_list")
    Call<ResponseBody> getFirstRecommendInfo(@Body RequestBody body,@Query("yid") String yid);


    @POST("https://venom.media-host.example/service/use_history_save")
    Call<ResponseBody> getTimeShieldData(@Body RequestBody body);


    /**
     * Sends channel_name and version_name to block_config; a null in either drops that field only.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/block_config")
    Call<ResponseBody> getRunReductionConfig(@Field("channel_name") String channel_name,@Field("version_name") String versionName);


    /**
     * A body with six String queries in this order: yid, page, pagesize, video_type, topic_name,
     * next_start_index.
     */
    @POST("http://api.reward-host.example/v2/get_video_all_list?")
    Call<ResponseBody> getAndroidVideoAllList(@Body RequestBody body,@Query("yid") String yid,@Query("page") String page,@Query("pagesize") String pagesize,
                                              @Query("video_type") String video_type,@Query("topic_name") String topic_name,@Query("next_start_index")String next_start_index);

    /**
     * A POST with only queries; page and pagesize are Strings and the body is empty.
     */
    @POST("https://wxappcommon.media-host.example/youku_tv/list")
    Call<ResponseBody> getInformationYouKuTvInfo(@Query("page") String page,@Query("pagesize") String pagesize,@Query("video_type") String video_type);


    /**
     * A POST with one query, relate_short_video_id, and an empty body.
     */
    @POST("https://wxappcommon.media-host.example/youku_tv/details")
    Call<ResponseBody> getYoukuTvDetailsData(@Query("relate_short_video_id") String relate_short_video_id);


    @GET("https://wxappcommon.media-host.example/youku_tv/category")
    Call<ResponseBody> getYoukuTVType();

    /**
     * Sends yid and master_code to master_verify.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/social_contact/master_verify")
    Call<ResponseBody> sendTimeDoneData(@Field(value = "yid") String yid,@Field(value = "master_code") String masterCode);

    @GET("http://api.reward-host.example/user/white/baidu_hotword")
    Call<ResponseBody> getSearchWord();

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/toast_info")
    Call<ResponseBody> postTikTokInfo(@Field(value = "yid") String yid);


    /**
     * startGetTaskData and getPictureEarn target task_app_extract and task_app_charge; the charge
     * call adds app_used_time.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/task_app_extract")
    Call<ResponseBody> startGetTaskData(@Field(value = "yid") String yid,@Field(value = "package_name") String package_name);

    @POST("http://api.reward-host.example/user//social_contact/share_ddearning")
    Call<ResponseBody> startGetShareData(@Query("yid") String yid);

    /**
     * Sends a phone number with a password to tourists_bind_phone, while getMainBindPhoneData
     * posts only the number to the _submit path.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/login/tourists_bind_phone")
    Call<ResponseBody> sendSmsTourist(@Field(value = "phone_number") String phoneNumber,@Field(value = "password") String password);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/activate_wx_login_task")
    Call<ResponseBody> sendEarnOrderWithSms(@Field(value = "yid") String yid);

    /**
     * Posts type then id to small_ad_reward, the reverse of sendShareRequest's field order.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/small_ad_reward")
    Call<ResponseBody> getSendClickRequest(@Field(value = "type") String type,@Field(value = "id") String id);


    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/task_app_charge")
    Call<ResponseBody> getPictureEarn(@Field(value = "yid") String yid,@Field(value = "package_name") String package_name,@Field(value = "app_used_time") String app_used_time);


    /**
     * Four String fields including channel_type; page and count are formatted by the caller.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/common_red_envelopes_balances")
    Call<ResponseBody> getSmallFlowList(@Field(value = "yid") String yid,@Field(value = "count") String count,@Field(value = "page") String page,@Field(value = "channel_type") String channel_type);

    /**
     * First of four calls to extract_cash. This one and the three extractCashTo methods send the
     * same type, yid, amount, identity and ticket fields, and differ in one account field and in
     * field order.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/extract_cash")
    Call<ResponseBody> getQQInfo(@Field(value = "type") String type, @Field(value = "yid") String yid, @Field(value = "amount") String amount, @Field(value = "qq") String qq,
                                 @Field(value = "ticket_type") String ticket_type,@Field(value = "real_name") String real_name,@Field(value = "id_card") String id_card,@Field(value = "ticketid") String ticketId);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/finish_feed_flow_task")
    Call<ResponseBody> getCleanIconShortCutOperation(@Field(value = "yid") String yid);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/social_contact/recall_apprentice")
    Call<ResponseBody> getRecallData(@Field(value = "apprentice_id") String apprenticeId);

    @POST("http://api.reward-host.example/user/social_contact/recall_list")
    Call<ResponseBody> getLaoLiList();

    /**
     * pho and yanZhenNumber are sent under phone_number and sms_validate_code; only the annotation
     * values name the keys.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/social_contact/apprentice_binding_phone")
    Call<ResponseBody> reStart34Android(@Field(value = "phone_number") String pho,@Field(value = "sms_validate_code") String yanZhenNumber);

    /**
     * Sends only yid to auto_submit.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/login/auto_submit")
    Call<ResponseBody> anylseAutoSubmitInfo(@Field(value = "yid") String yid);

    /**
     * Sends only eid, so a null eid posts an empty form to the detail path.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/extract_cash_detail_info")
    Call<ResponseBody> getCashDetailExceptInfo(@Field(value = "eid") String eid);


    @FormUrlEncoded
    @POST ("http://api.reward-host.example/user/behaviors/market_score")
    Call<ResponseBody> getMedicineShieldData(@Field(value = "yid") String yid, @Field(value = "type") String type);

    /**
     * One field to incentive_video_extract on the shop host.
     */
    @FormUrlEncoded
    @POST ("http://joyshopping.reward-host.example/goods/incentive_video_extract")
    Call<ResponseBody> getExtractIncentiveVideoData(@Field(value = "flow_extract_type") String flow_extract_type);


    @GET("http://feed.api.media-host.example/test/config")
    Call<ResponseBody> getFeedBackConfig();


    /**
     * Sends yid and is_extract to new_extract_cash_denomination; getExtractCashDenomination posts
     * only yid to the older path.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/new_extract_cash_denomination")
    Call<ResponseBody> getTiXianCashData(@Field("yid") String yid, @Field("is_extract") String is_extract);

    @FormUrlEncoded
    @POST("http://conf.media-host.example/appclient/control")
    Call<ResponseBody> getAlreadyConfigInfo(@Field("yid") String yid, @Field("yx") String yx);

    /**
     * Sends yid and red_envelope_id to start; extractRedEnvelope uses the same red_envelope_id key
     * with an added int yomob.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/start")
    Call<ResponseBody> getNetHammer(@Field("yid") String yid,@Field("red_envelope_id") String red_envelope_id);


    @POST("http://api.reward-host.example/user/behaviors/excite_video_pop")
    Call<ResponseBody> getCareWhoLater();


    /**
     * The argument yomope is sent under the key yomob. As an int it is always present, while the
     * eight String fields drop out when null.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/feed_flow_extract")
    Call<ResponseBody> sendRedPackageRead(@Field("yid") String yid, @Field("feed_flow_time") String feedFlowTime, @Field("package_name") String packageName, @Field("yomob") int yomope, @Field("reward") String reward, @Field("behavior") String behavior, @Field("reading_time") String readingTime, @Field("token") String token,@Field("finish_type") String finish_type);


    /**
     * getShowBalanceData, getGoldBalanceInfo and getTotalCashInfo post identical form fields to
     * one path. They differ only in the static query flag in the annotation URL, which Retrofit
     * keeps in the URL while the fields go into the body.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/balance_detail_list?cash=1")
    Call<ResponseBody> getShowBalanceData(@Field("yid") String yid,@Field("count") String count,@Field("page") String page,@Field("coin_type") String coin_type);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/balance_detail_list?flash_coin=1")
    Call<ResponseBody> getGoldBalanceInfo(@Field("yid") String yid,@Field("count") String count,@Field("page") String page,@Field("coin_type") String coin_type);


    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/balance_detail_list?diamond=1")
    Call<ResponseBody> getTotalCashInfo(@Field("yid") String yid,@Field("count") String count,@Field("page") String page,@Field("coin_type") String coin_type);

    /**
     * A long field, always sent in decimal: 90000 becomes reading_time=90000.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/new_reward_info")
    Call<ResponseBody> getReFreshInfoDataHomes(@Field("reading_time") long reading_time);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/excite_app_info")
    Call<ResponseBody> getNewAppInfoData(@Field("yid") String yid);

    /**
     * reading_time is a long and always sent, while reward drops out when null.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/new_feed_flow_extract")
    Call<ResponseBody> sendGoldenAdRequest(@Field("reading_time") long time,@Field("reward") String reward);

    /**
     * A body plus yid and action queries, so the same body can be reused with different actions.
     */
    @POST("http://api.reward-host.example/v2/post_watch_video")
    Call<ResponseBody> getFeedBackSessionIdData(@Body RequestBody body,@Query("yid") String yid,@Query("action") String action);

    @GET("http://test.media-host.example/minapp.json")
    Call<ResponseBody> getMiniAppConfig();

    /**
     * Five int fields are always sent: 30, 60, 90, 120 and 10 encode as clock_in_coin1_time=30 up
     * to clock_in_need_time=10, in declaration order.
     */
    @FormUrlEncoded
    @POST("http://joyshopping.reward-host.example/red_envelope/clock_in_time_modify")
    Call<ResponseBody> modifyClockInTime(@Field(value = "clock_in_coin1_time") int coin1Time,@Field(value = "clock_in_coin2_time") int coin2Time,
                                         @Field(value = "clock_in_coin3_time") int coin3Time,@Field(value = "clock_in_coin4_time") int coin4Time,
                                         @Field(value = "clock_in_need_time") int needTime);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/extract")
    Call<ResponseBody> extractRedEnvelope(@Field(value = "yid") String yid,@Field(value = "red_envelope_id") String redEnvelopeId,@Field(value = "yomob") int yomob);

    /**
     * operation_sequence, interval and level are all Strings, so any list or number must be
     * serialized by the caller.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/fishing_game")
    Call<ResponseBody> postFishingGame(@Field(value = "yid") String yid,@Field(value = "operation_sequence") String operationSequence,
                                       @Field(value = "interval") String interval,@Field(value = "level") String level);

    /**
     * Sends five String fields to app_charge, including special_page; task_app_charge takes a
     * smaller set.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/app_charge")
    Call<ResponseBody> postAppCharge(@Field(value = "yid") String yid,@Field(value = "red_envelope_id") String redEnvelopeId,
                                     @Field(value = "package_name") String packageName,@Field(value = "app_used_time") String appUsedTime,
                                     @Field(value = "special_page") String specialPage);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/extract_cash")
    Call<ResponseBody> extractCashToAlipay(@Field(value = "type") String type, @Field(value = "yid") String yid, @Field(value = "amount") String amount,
                                           @Field(value = "alipay_account") String alipayAccount, @Field(value = "real_name") String realName, @Field(value = "ticket_type") String ticketType,
                                           @Field(value = "id_card") String idCard, @Field(value = "ticketid") String ticketId);

    @POST
    Call<ResponseBody> postMultipart(@Url String url, @Body MultipartBody body);

    /**
     * Queries and body may be declared in any order: yid and action both go to the URL even though
     * the body parameter sits between them.
     */
    @POST("http://api.reward-host.example/user/behaviors/share_action")
    Call<ResponseBody> postShareAction(@Query("yid") String yid, @Body RequestBody body, @Query("action") String action);

    @POST("http://api.reward-host.example/user/behaviors/modify_user_info")
    Call<ResponseBody> modifyUserInfo(@Body MultipartBody body);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/small_ad_drag")
    Call<ResponseBody> postSmallAdDrag(@Field(value = "from_type") String fromType);

    @POST("http://joyshopping.reward-host.example/order/logistics")
    Call<ResponseBody> getOrderLogistics(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/order/logistics_route")
    Call<ResponseBody> getOrderLogisticsRoute(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/goods/coupon_list")
    Call<ResponseBody> getGoodsCouponList(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/user/goods_coupons")
    Call<ResponseBody> getUserGoodsCoupons(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/user/get_coupon")
    Call<ResponseBody> receiveCoupon(@Body RequestBody body);

    @POST("http://api.reward-host.example/user/behaviors/luck_draw")
    Call<ResponseBody> luckDraw();

    /**
     * Sends phone_number and password in the form body, never in the URL.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/login/password_submit")
    Call<ResponseBody> loginWithPassword(@Field(value = "phone_number") String phoneNumber,@Field(value = "password") String password);

    /**
     * Same fields as the other extract_cash calls with a different account key in the fourth
     * position.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/extract_cash")
    Call<ResponseBody> extractCashToWechat(@Field(value = "type") String type, @Field(value = "yid") String yid, @Field(value = "amount") String amount,
                                           @Field(value = "wechat_open_id") String wechatOpenId, @Field(value = "ticket_type") String ticketType, @Field(value = "real_name") String realName,
                                           @Field(value = "id_card") String idCard, @Field(value = "ticketid") String ticketId);

    @POST("http://joyshopping.reward-host.example/goods/upload_image")
    Call<ResponseBody> uploadGoodsImage(@Body MultipartBody body);

    @POST("http://joyshopping.reward-host.example/goods/favorite")
    Call<ResponseBody> favoriteGoods(@Body RequestBody body,@Query("product_name") String productName,@Query("src") String src);

    /**
     * Same header-map rule as WebH5Info: every value is stringified, and a null key or value fails
     * the call.
     */
    @POST("http://xad.media-host.example/my_resources")
    Call<ResponseBody> getMyResources(@Body RequestBody request, @HeaderMap HashMap<String,Object> headerMap);

    @POST("http://joyshopping.reward-host.example/broad_cast/prefecture")
    Call<ResponseBody> getBroadcastPrefecture(@Body RequestBody body);

    /**
     * Posts only the phone number to the login path, while requestSmsCode and getSmsData use the
     * behaviors path.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/login/sms_validate_code")
    Call<ResponseBody> getLoginSmsCode(@Field(value = "phone_number") String phoneNumber);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/bind_getui_cid")
    Call<ResponseBody> bindGetuiCid(@Field(value = "yid") String yid,@Field(value = "getui_cid") String getuiCid,@Field(value = "device_id") String deviceId);

    /**
     * Same path, fields and order as startAddNewCoinV2, so the two produce identical requests for
     * identical arguments.
     */
    @FormUrlEncoded
    @POST("http://joyshopping.reward-host.example/goods/lite_mall_flow_extract")
    Call<ResponseBody> extractLiteMallFlow(@Field(value = "yid") String yid,@Field(value = "feed_flow_time") String feedFlowTime,@Field(value = "package_name") String packageName,
                                           @Field(value = "yomob") int yomob,@Field(value = "reward") String reward,@Field(value = "behavior") String behavior,@Field(value = "reading_time") String readingTime,@Field(value = "token") String token,@Field(value = "flow_extract_type") String flow_extract_type);

    @POST("http://joyshopping.reward-host.example/goods/info")
    Call<ResponseBody> getGoodsInfo(@Body RequestBody body,@Query("src") String src);

    @POST("http://api.reward-host.example/user/red_envelope/create_novice")
    Call<ResponseBody> createNoviceRedEnvelope();

    /**
     * Same path as getSmsData without the type field.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/sms_validate_code")
    Call<ResponseBody> requestSmsCode(@Field(value = "phone_number") String phoneNumber);

    /**
     * Same shape as the other extractCashTo calls, with phone_number as the account field.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/extract_cash")
    Call<ResponseBody> extractCashToPhone(@Field(value = "type") String type, @Field(value = "yid") String yid, @Field(value = "amount") String amount,
                                          @Field(value = "phone_number") String phoneNumber, @Field(value = "ticket_type") String ticketType, @Field(value = "real_name") String realName,
                                          @Field(value = "id_card") String idCard, @Field(value = "ticketid") String ticketId);

    @POST("http://joyshopping.reward-host.example/goods/pdd_url_info")
    Call<ResponseBody> getPddUrlInfo(@Body RequestBody body,@Query("src") String src);

    /**
     * Sends both timestamp and is_extract to the path shared with getNewsReadReward and
     * getNewsReadRewardMore.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/excite_video_extract")
    Call<ResponseBody> extractExciteVideo(@Field(value = "timestamp") String timestamp,@Field(value = "is_extract") String isExtract);

    @POST("http://joyshopping.reward-host.example/broad_cast/followed_broadcast")
    Call<ResponseBody> getFollowedBroadcast(@Body RequestBody body);

    /**
     * coin_flash is an int and always sent, while coin_type drops out when null.
     */
    @FormUrlEncoded
    @POST("http://joyshopping.reward-host.example/red_envelope/clock_in_modify")
    Call<ResponseBody> modifyClockIn(@Field(value = "coin_type") String coinType,@Field(value = "coin_flash") int coinFlash);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/social_contact/replace_phone_number")
    Call<ResponseBody> replacePhoneNumber(@Field(value = "phone_number") String phoneNumber,@Field(value = "sms_validate_code") String smsValidateCode);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/buy_prop")
    Call<ResponseBody> buyProp(@Field(value = "yid") String yid,@Field(value = "prop") String prop,@Field(value = "amount") String amount);

    /**
     * Four String fields to binding_phone_number; binding_type is passed pre-formatted.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/social_contact/binding_phone_number")
    Call<ResponseBody> bindPhoneNumber(@Field(value = "yid") String yid,@Field(value = "phone_number") String phoneNumber,
                                       @Field(value = "sms_validate_code") String smsValidateCode,@Field(value = "binding_type") String bindingType);

    /**
     * Most broadcast and goods calls from here on pair a caller-built body with a product_name
     * query. A null productName sends only the body.
     */
    @POST("http://joyshopping.reward-host.example/goods/prefecture/goods_list")
    Call<ResponseBody> getPrefectureGoodsList(@Body RequestBody body,@Query("product_name") String productName);

    @POST("http://joyshopping.reward-host.example/broad_cast/online_count")
    Call<ResponseBody> getOnlineCount(@Body RequestBody body);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/login/tourists_bind_wechat_submit")
    Call<ResponseBody> submitTouristBindWechat(@Field(value = "unionid") String unionid);

    /**
     * Sends phone_number, sms_validate_code and password together to password_reset.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/password_reset")
    Call<ResponseBody> resetPassword(@Field(value = "phone_number") String phoneNumber,@Field(value = "sms_validate_code") String smsValidateCode,
                                     @Field(value = "password") String password);

    @POST("http://joyshopping.reward-host.example/broad_cast/room_info")
    Call<ResponseBody> getRoomInfo(@Body RequestBody body,@Query("product_name") String productName);

    /**
     * A GET with a single user_id query; a null id requests the bare path.
     */
    @GET("http://joyshopping.reward-host.example/v2/goods/header/list")
    Call<ResponseBody> getGoodsHeaderList(@Query("user_id") String userId);

    @POST("http://joyshopping.reward-host.example/broad_cast/get_current_question")
    Call<ResponseBody> getCurrentQuestion(@Body RequestBody body,@Query("product_name") String productName);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/cash_exchange")
    Call<ResponseBody> exchangeCash(@Field(value = "yid") String yid);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/extract_cash_copy")
    Call<ResponseBody> getExtractCashCopy(@Field(value = "yid") String yid,@Field(value = "ticket_type") String ticketType);

    /**
     * Sends real_name and id_card with yid to user_verified, the same identity keys the
     * extract_cash calls send.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/user_verified")
    Call<ResponseBody> verifyUser(@Field(value = "yid") String yid,@Field(value = "real_name") String realName,@Field(value = "id_card") String idCard);

    @POST("http://joyshopping.reward-host.example/broad_cast/answer_question")
    Call<ResponseBody> answerQuestion(@Body RequestBody body,@Query("product_name") String productName);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/receive_novice")
    Call<ResponseBody> receiveNoviceRedEnvelope(@Field(value = "red_envelope_id") String redEnvelopeId);

    @POST("http://joyshopping.reward-host.example/broad_cast/follow")
    Call<ResponseBody> followBroadcast(@Body RequestBody body,@Query("product_name") String productName);

    @POST("http://api.reward-host.example/user/social_contact/share_income")
    Call<ResponseBody> getShareIncome();

    @POST("http://joyshopping.reward-host.example/broad_cast/unfollow")
    Call<ResponseBody> unfollowBroadcast(@Body RequestBody body,@Query("product_name") String productName);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/config")
    Call<ResponseBody> getUserConfig(@Field(value = "yid") String yid,@Field(value = "master_code") String masterCode);

    @POST("http://joyshopping.reward-host.example/broad_cast/broadcast_goods")
    Call<ResponseBody> getBroadcastGoods(@Body RequestBody body,@Query("product_name") String productName);

    /**
     * Posts a single wechat_code field; touristBindWechat posts the same key to the path without
     * the _submit suffix.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/login/wechat_submit")
    Call<ResponseBody> loginWithWechat(@Field(value = "wechat_code") String wechatCode);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/red_envelope/app_ad_info")
    Call<ResponseBody> getAppAdInfo(@Field(value = "package_name") String packageName);

    @POST("http://joyshopping.reward-host.example/order/pay")
    Call<ResponseBody> payOrder(@Body RequestBody body);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/login/tourists_bind_wechat")
    Call<ResponseBody> touristBindWechat(@Field(value = "wechat_code") String wechatCode);

    /**
     * Sends yid and device_id; a null device_id drops that field only.
     */
    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/activate_hot_seat_icon_task")
    Call<ResponseBody> activateHotSeatIconTask(@Field(value = "yid") String yid,@Field(value = "device_id") String deviceId);

    @POST("http://joyshopping.reward-host.example/order/user_received")
    Call<ResponseBody> confirmOrderReceived(@Body RequestBody body);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/flash_coin_exchange")
    Call<ResponseBody> exchangeFlashCoin(@Field(value = "yid") String yid,@Field(value = "amount") String amount);

    /**
     * The address calls from here on (list, add, update, delete, default) all post a caller-built
     * body to sibling paths with nothing in the URL.
     */
    @POST("http://joyshopping.reward-host.example/user/address_list")
    Call<ResponseBody> getAddressList(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/red_envelope/clock_in_info")
    Call<ResponseBody> getClockInInfo();

    @FormUrlEncoded
    @POST("http://joyshopping.reward-host.example/goods/favorite_award_info")
    Call<ResponseBody> getFavoriteAwardInfo(@Field(value = "yid") String yid);

    @POST("http://joyshopping.reward-host.example/user/comment_list")
    Call<ResponseBody> getCommentList(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/user/add_address")
    Call<ResponseBody> addAddress(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/broad_cast/next_good")
    Call<ResponseBody> getNextGood(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/user/update_address")
    Call<ResponseBody> updateAddress(@Body RequestBody body);

    /**
     * continuePay, prepaidOrder and payOrder post a body to separate order paths; the body alone
     * identifies the order.
     */
    @POST("http://joyshopping.reward-host.example/order/continue_pay")
    Call<ResponseBody> continuePay(@Body RequestBody body);

    @FormUrlEncoded
    @POST("http://api.reward-host.example/user/behaviors/extract_cash_denomination")
    Call<ResponseBody> getExtractCashDenomination(@Field(value = "yid") String yid);

    @POST("http://joyshopping.reward-host.example/user/delete_address")
    Call<ResponseBody> deleteAddress(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/order/prepaid")
    Call<ResponseBody> prepaidOrder(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/user/default_address")
    Call<ResponseBody> postDefaultAddress(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/order/details")
    Call<ResponseBody> getOrderDetails(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/goods/region_list")
    Call<ResponseBody> getRegionList(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/order/status")
    Call<ResponseBody> getOrderStatus(@Body RequestBody body);

    /**
     * A parameterless POST with an empty body.
     */
    @POST("http://api.reward-host.example/user/behaviors/close_exception_show")
    Call<ResponseBody> closeExceptionShow();

    @POST("http://joyshopping.reward-host.example/order/comment")
    Call<ResponseBody> commentOrder(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/order/new_list")
    Call<ResponseBody> getNewOrderList(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/order/list")
    Call<ResponseBody> getOrderList(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/order/new_comment")
    Call<ResponseBody> newCommentOrder(@Body RequestBody body);

    @POST("http://joyshopping.reward-host.example/base/conf")
    Call<ResponseBody> getBaseConf(@Body RequestBody body);

    /**
     * The bodyless member of the excite_video_extract group: Retrofit sends a zero-length body, so
     * no is_extract or timestamp reaches the server.
     */
    @POST("http://api.reward-host.example/user/behaviors/excite_video_extract")
    Call<ResponseBody> getExciteVideoExtract();

    //广告(adx): the app's own ad exchange, ads of a slot
    @GET("http://adx.media-host.example/adx/native")
    Call<ResponseBody> getAdxAds(@Query("slot_id") int slotId, @Query("count") int count);

}
