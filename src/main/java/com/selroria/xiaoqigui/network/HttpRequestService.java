/*
 * Declares the backend endpoints as a Retrofit interface, which NetWorkManager turns into a
 * working client. Each call builds a POST to a path relative to HttpUrlManager.RELEASE_URL.
 * Methods marked FormUrlEncoded send each @Field argument as a form field, while
 * updateMerchantImages sends a RequestBody the caller builds, unchanged. Every method returns an
 * RxJava 2 Observable that starts its request when subscribed and emits the Gson-parsed response
 * entity. Paths under OnlineMerchantInfo and OnlineProduct are keyed by shopId, and those under
 * MerchantInfo by merchantId.
 */
package com.selroria.xiaoqigui.network;

import com.selroria.xiaoqigui.entity.AddressEntity;
import com.selroria.xiaoqigui.entity.AddressInfoEntity;
import com.selroria.xiaoqigui.entity.BaseEntity;
import com.selroria.xiaoqigui.entity.HistoryEntity;
import com.selroria.xiaoqigui.entity.InsertAddressEntity;
import com.selroria.xiaoqigui.entity.Log2Entity;
import com.selroria.xiaoqigui.entity.LogEntity;
import com.selroria.xiaoqigui.entity.ShopInfoEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HttpRequestService
{
  //添加地址
  @FormUrlEncoded
  @POST("SendAddress/insertSendAddress")
  Observable<InsertAddressEntity> insertAddress(@Field("memberId") String memberId, @Field("name") String name, @Field("phone") String phone,
                                                @Field("province") String province, @Field("city") String city, @Field("area") String area,
                                                @Field("address") String address);
  
  //获取地址详情
  @FormUrlEncoded
  @POST("SendAddress/getSendAddressById")
  Observable<AddressEntity> getAddress(@Field("sendId") String sendId);
  
  //获取地址列表
  @FormUrlEncoded
  @POST("SendAddress/getSendAddressByMemberId")
  Observable<AddressInfoEntity> getAddressInfo(@Field("memberId") String memberId);
  
  //修改地址
  @FormUrlEncoded
  @POST("SendAddress/updateSendAddress")
  Observable<BaseEntity> updateAddress(@Field("memberId") String memberId, @Field("sendId") String sendId, @Field("name") String name,
                                       @Field("phone") String phone, @Field("province") String province, @Field("city") String city,
                                       @Field("area") String area, @Field("address") String address);
  
  //删除地址
  @FormUrlEncoded
  @POST("SendAddress/deleteSendAddress")
  Observable<BaseEntity> delAddress(@Field("sendId") String sendId);
  
  //更新商户图片
  @POST("OnlineMerchantInfo/updateMerchantImages")
  Observable<BaseEntity> updateMerchantImages(@Body RequestBody body);
  
  
  /**
   * Both arguments are sent as strings, so the caller formats status itself; the reply is parsed
   * into ShopInfoEntity.
   */
  @FormUrlEncoded
  @POST("OnlineProduct/selectByShopAndStatus")
  Observable<ShopInfoEntity> selectByShopAndStatus(
          @Field("shopId") String shopId,
          @Field("status") String status);
  
  // 店长端 (查询日入账和余额)
  @FormUrlEncoded
  @POST("OnlineMerchantInfo/selectComein")
  Observable<LogEntity> selectComein(
          @Field("shopId") String shopId,
          @Field("type") String type,
          @Field("pageNum") String pageNum,
          @Field("yearMonth") String yearMonth);
  /**
   * The same four-field query as selectComein, but keyed by merchantId under the MerchantInfo path
   * and parsed into Log2Entity instead of LogEntity; pageNum and yearMonth are also sent as
   * strings.
   */
  @FormUrlEncoded
  @POST("MerchantInfo/selectComein")
  Observable<Log2Entity> selectComein2(
          @Field("merchantId") String merchantId,
          @Field("type") String type,
          @Field("pageNum") String pageNum,
          @Field("yearMonth") String yearMonth);
  
  
  //  带id获取时间
  @FormUrlEncoded
  @POST("OnlineMerchantInfo/selectYearMonthByShopId")
  Observable<HistoryEntity> selectYearMonth(@Field("shopId") String shopId);
  /**
   * The merchantId counterpart of selectYearMonth, using the same HistoryEntity response type.
   */
  @FormUrlEncoded
  @POST("MerchantInfo/selectYearMonthByMerchantId")
  Observable<HistoryEntity> selectYearMonth2(@Field("merchantId") String merchantId);
}
