/*
 * Declares the form-encoded POST endpoints of the mATM service, which Retrofit resolves against
 * the base URL set in RetrofitInstance. Each method returns an unexecuted Call whose body arrives
 * as a raw JsonObject, so callers read the response fields themselves. Balance enquiry and cash
 * withdrawal each have an initiate endpoint and a transaction endpoint under a shared path prefix.
 * An account validation endpoint sits alongside them. Every request carries token, partnerid and
 * partnerapikey.
 */
package com.example.matm.utils;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * All parameters are Strings, so numbers, coordinates and amounts reach the server exactly as the
 * caller formats them. A null argument is left out of the form body rather than sent empty.
 */
public interface UserApi {

    /**
     * The path has no leading slash, so it is appended to the base URL's path instead of replacing
     * it. The three credentials are posted together with merchantcode.
     */
    @FormUrlEncoded
    @POST("accountvalidate")
    Call<JsonObject> accountValidate(@Field("token") String token,
                                  @Field("partnerid") String partnerId,
                                  @Field("partnerapikey") String partnerApiKey,
                                  @Field("merchantcode") String merchantCode);

    /**
     * The caller chooses txnid and ttype. Latitude and longitude are plain strings with no range
     * check on this side.
     */
    @FormUrlEncoded
    @POST("balanceenquiry/initiate")
    Call<JsonObject> BeInitiate(@Field("token") String token,
                                @Field("partnerid") String partnerId,
                                 @Field("partnerapikey") String partnerApiKey,
                                 @Field("submerchantid") String submerchantid,
                                 @Field("mobile") String mobile,
                                 @Field("remarks") String remarks,
                                 @Field("latitude") String latitude,
                                 @Field("longitude") String longitude,
                                             @Field("txnid") String txnid,
                                             @Field("ttype") String ttype);

    /**
     * These field names are mixed-case and case-sensitive (TransactionId, AvailableBalance, RRN),
     * unlike the lowercase names used by the initiate calls. Renaming a Java parameter changes
     * nothing on the wire, but editing an annotation string changes the field the server receives.
     */
    @FormUrlEncoded
    @POST("balanceenquiry/transaction")
    Call<JsonObject> BeTransaction( @Field("token") String token,
                                         @Field("partnerid") String partnerid,
                                         @Field("partnerapikey") String partnerapikey,
                                         @Field("TransactionId") String TransactionId,
                                         @Field("ttype") String ttype,
                                         @Field("AvailableBalance") String AvailableBalance,
                                         @Field("RRN") String RRN,
                                         @Field("bankresponse") String bankresponse,
                                         @Field("BalanceEnquiryStatus") String BalanceEnquiryStatus,
                                         @Field("TransactionTime") String TransactionTime,
                                         @Field("AccountNo") String AccountNo,
                                         @Field("TerminalID") String TerminalID,
                                         @Field("ChipData") String ChipData,
                                         @Field("AuthCode") String AuthCode,
                                         @Field("returnCode") String returnCode,
                                         @Field("TransactionDate") String TransactionDate,
                                         @Field("RupayFailed") String RupayFailed
    );

    /**
     * Takes the same fields as BeInitiate plus amount, which goes out in whatever text form the
     * caller builds.
     */
    @FormUrlEncoded
    @POST("cashwithdrawal/initiate")
    Call<JsonObject> CwInitiate(@Field("token") String token,
                                @Field("partnerid") String partnerId,
                                @Field("partnerapikey") String partnerApiKey,
                                @Field("submerchantid") String submerchantid,
                                @Field("mobile") String mobile,
                                @Field("amount") String amount,
                                @Field("remarks") String remarks,
                                @Field("latitude") String latitude,
                                @Field("longitude") String longitude,
                                @Field("txnid") String txnid,
                                @Field("ttype") String ttype);

    /**
     * Takes the same field set as BeTransaction with Txnamount added after ttype. It includes a
     * field named BalanceEnquiryStatus, so any change to that name must be matched on the server.
     */
    @FormUrlEncoded
    @POST("cashwithdrawal/transaction")
    Call<JsonObject> CwTransaction( @Field("token") String token,
                                         @Field("partnerid") String partnerid,
                                         @Field("partnerapikey") String partnerapikey,
                                         @Field("TransactionId") String TransactionId,
                                         @Field("ttype") String ttype,
                                         @Field("Txnamount") String Txnamount,
                                         @Field("AvailableBalance") String AvailableBalance,
                                         @Field("RRN") String RRN,
                                         @Field("bankresponse") String bankresponse,
                                         @Field("BalanceEnquiryStatus") String BalanceEnquiryStatus,
                                         @Field("TransactionTime") String TransactionTime,
                                         @Field("AccountNo") String AccountNo,
                                         @Field("TerminalID") String TerminalID,
                                         @Field("ChipData") String ChipData,
                                         @Field("AuthCode") String AuthCode,
                                         @Field("returnCode") String returnCode,
                                         @Field("TransactionDate") String TransactionDate,
                                         @Field("RupayFailed") String RupayFailed
    );
}
