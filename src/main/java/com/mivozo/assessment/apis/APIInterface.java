/*
 * Declares the app's Retrofit HTTP endpoints. Each method maps to one request whose path, headers
 * and body come from its annotations, and returns a Call that the caller runs with execute or
 * enqueue to get the typed response object built by the configured converter. The /api/v1/mobile
 * calls pass the login token as an Authorization header on each call and mostly send JSON bodies
 * built from the request classes. The /api/ endpoints send form fields, multipart parts or JSON
 * without that header. Relative paths resolve against the base URL of the Retrofit instance that
 * creates this interface.
 */
package com.mivozo.assessment.apis;

import com.mivozo.assessment.apis.request.RequestCareplan;
import com.mivozo.assessment.apis.request.RequestEndVisit;
import com.mivozo.assessment.apis.request.RequestLogin;
import com.mivozo.assessment.apis.request.RequestReceipt;
import com.mivozo.assessment.apis.request.RequestStartVisit;
import com.mivozo.assessment.apis.request.RequestStats;
import com.mivozo.assessment.apis.request.RequestTaskFilter;
import com.mivozo.assessment.apis.response.ReponseValidateQuarter;
import com.mivozo.assessment.apis.response.ResponseClients;
import com.mivozo.assessment.apis.response.ResponseDashboardStats;
import com.mivozo.assessment.apis.response.ResponseDriving;
import com.mivozo.assessment.apis.response.ResponseGeneral;
import com.mivozo.assessment.apis.response.ResponseGetCareplan;
import com.mivozo.assessment.apis.response.ResponseGetPrimary;
import com.mivozo.assessment.apis.response.ResponseHolidays;
import com.mivozo.assessment.apis.response.ResponseLastMedications;
import com.mivozo.assessment.apis.response.ResponseLogin;
import com.mivozo.assessment.apis.response.ResponseMediations;
import com.mivozo.assessment.apis.response.ResponseNotification;
import com.mivozo.assessment.apis.response.ResponseRefreshToken;
import com.mivozo.assessment.apis.response.ResponseVisit;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface APIInterface {

    @Headers("Accept: application/json")
    @POST("/api/v1/mobile/assessor/login")
    Call<ResponseLogin> Login(@Body RequestLogin requestLogin);

    @Headers("Accept: application/json")
    @POST("/api/v1/mobile/assessor/visit/{visitId}/start")
    Call<ResponseGeneral> LogStartTime(@Path("visitId") String visit_id, @Body RequestStartVisit updateTimeBody, @Header("Authorization") String apptoken);

    /**
     * Retrofit binds path, header and body by annotation, not by position, so the header can come
     * before the body here, unlike in LogStartTime.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/api/v1/mobile/assessor/visit/{visit_id}/end")
    Call<ResponseGeneral> LogEndTime(@Path("visit_id") String visit_id, @Header("Authorization") String apptoken, @Body RequestEndVisit updateTimeBody);

    /**
     * The status string becomes one URL path segment, and Retrofit URL-encodes it.
     */
    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/assessor/visits/list/{status}")
    Call<ResponseVisit> TasksHome(@Header("Authorization") String apptoken, @Path("status") String status);

    /**
     * DashboardStats and Statistics hit the same endpoint and differ only in body type, so the
     * server receives whichever JSON shape the chosen nested RequestStats class serializes to.
     */
    @Headers("Accept: application/json")
    @POST("/api/v1/mobile/mivozo/dashboard/stats")
    Call<ResponseDashboardStats> DashboardStats(@Body RequestStats.RequestDateStats body, @Header("Authorization") String apptoken);

    @Headers("Accept: application/json")
    @POST("/api/v1/mobile/mivozo/dashboard/stats")
    Call<ResponseDashboardStats> Statistics(@Body RequestStats.RequestWeekStats body, @Header("Authorization") String apptoken);

    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/mivozo/holidays/list")
    Call<ResponseHolidays> Holidays(@Header("Authorization") String apptoken);

    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/mivozo/messages/list")
    Call<ResponseNotification> Notifications(@Header("Authorization") String apptoken);

    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/mivozo/visit/{VisitID}/display-driving-popup")
    Call<ResponseDriving> CheckDrivingPopup(@Path("VisitID") String visit_id, @Header("Authorization") String apptoken);

    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/mivozo/visit/{visit_id}/is-primary")
    Call<ResponseGetPrimary> GetIsPrimary(@Path("visit_id") String visit_id, @Header("Authorization") String apptoken);

    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/mivozo/client/list")
    Call<ResponseClients> GetClients(@Header("Authorization") String apptoken);

    /**
     * client_id and visit_id are listed in the reverse of their URL order, but binding is by name:
     * GetCarePlan("7", "3", token) requests .../visit/3/careplan/7.
     */
    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/mivozo/visit/{visit_id}/careplan/{client_id}")
    Call<ResponseGetCareplan> GetCarePlan(@Path("client_id") String client_id, @Path("visit_id") String visit_id, @Header("Authorization") String apptoken);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("/api/v1/mobile/assessor/visit/{visit_id}/careplan/{client_id}")
    Call<ResponseGeneral> SetCarePlan(@Body RequestCareplan careplan, @Path("client_id") String client_id, @Path("visit_id") String visit_id, @Header("Authorization") String apptoken);

    @Headers("Accept: application/json")
    @GET("/api/v1/mobile/mivozo/visit/{visit_id}/validate-quarter/{quarter}")
    Call<ReponseValidateQuarter> ValidateQuarter(@Path("visit_id") String visit_id, @Path("quarter") String quarter, @Header("Authorization") String apptoken);

    @Headers("Accept: application/json")
    @POST("/api/v1/mobile/assessor/visits/filter")
    Call<ResponseVisit> TasksFilter(@Body RequestTaskFilter filterData, @Header("Authorization") String apptoken);

    @FormUrlEncoded
    @POST("/api/user_notification")
    Call<ResponseGeneral> UpdateToken(@Field("user_id") String user_id, @Field("token_id") String token_id);

    /**
     * An absolute URL in the annotation overrides the Retrofit base URL, so this request goes to a
     * different host than the rest of the interface.
     */
    @FormUrlEncoded
    @POST("https://coords.example/api/objects/mivozo/createrec.php")
    Call<ResponseGeneral> SetCoords(@Field("visitid") String visitid, @Field("clientcoords") String clientcoords, @Field("carercoords") String carercoords, @Field("status") String status);

    /**
     * The current token is sent as the header to obtain a new one in ResponseRefreshToken.
     */
    @Headers("Accept: application/json")
    @POST("/api/v1/mobile/mivozo/refresh-token")
    Call<ResponseRefreshToken> RefreshAppToken(@Header("Authorization") String apptoken);

    @FormUrlEncoded
    @POST("/api/get_reset_password_code")
    Call<ResponseGeneral> GetVerificationCode(@Field("email") String email, @Field("branch_id") String branch_id);

    @FormUrlEncoded
    @POST("/api/verify_reset_password_code")
    Call<ResponseGeneral> VerifyCode(@Field("email") String email, @Field("code") String code, @Field("branch_id") String branch_id);

    @FormUrlEncoded
    @POST("/api/reset_password")
    Call<ResponseGeneral> SetNewPassword(@Field("email") String email, @Field("password") String password, @Field("branch_id") String branch_id);


    /**
     * number_of_days is an int, and Retrofit writes it into the form body as its decimal text,
     * e.g. 7 becomes "7".
     */
    @FormUrlEncoded
    @POST("/api/get_careplan_medications_details")
    Call<ResponseLastMedications> GetRecentMedications(@Field("client_id") String client_id, @Field("number_of_days") int number_of_days);

    @FormUrlEncoded
    @POST("/api/carerTaskDetail")
    Call<ResponseMediations> Medications(@Field("client_id") String client_id);

    @FormUrlEncoded
    @POST("/api/submit-nos-case")
    Call<ResponseGeneral> SetNOSData(@Field("visit_id") String visit_id, @Field("location") String location, @Field("image_url") String image_url);

    @Multipart
    @POST("/api/upload-nos-image")
    Call<ResponseGeneral> SetNOSImage(@Part MultipartBody.Part file);

    @Multipart
    @POST("/api/upload-nos-image")
    Call<ResponseGeneral> SetReceiptImage(@Part MultipartBody.Part file);

    /**
     * Only the content type is set here. The RequestReceipt body is written as JSON by the
     * converter, and no Authorization header is sent.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/add-financial-transaction")
    Call<ResponseGeneral> SetReciptsData(@Body RequestReceipt data);

}
