/*
 * Declares the HTTP contract the app uses to reach its backend through Retrofit. Each abstract
 * method becomes a POST to a relative path, resolved against the base URL of the Retrofit instance
 * that creates this interface. The calls cover code and password login, registration, member
 * profile, withdrawal accounts and applications, physical and online merchant records, online
 * products with their classes and parameters, comments, orders and shipping. Every method returns
 * an RxJava 1 Observable, so results reach callers only through subscription. The interface holds
 * no state, and any order between calls, such as picking a putCashId before applying for a
 * withdrawal, is left to callers and the server.
 */
package com.selroria.xiaoqigui.net.rxjava;

import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.entity.BaseBean2;
import com.selroria.xiaoqigui.entity.CAddressEntity;
import com.selroria.xiaoqigui.entity.ClassifyEntity;
import com.selroria.xiaoqigui.entity.DayEntity;
import com.selroria.xiaoqigui.entity.Entity1Entity;
import com.selroria.xiaoqigui.entity.EntityLog;
import com.selroria.xiaoqigui.entity.EntityShopDetailEntity;
import com.selroria.xiaoqigui.entity.GetMerchantByIdEntity;
import com.selroria.xiaoqigui.entity.LoginEntity;
import com.selroria.xiaoqigui.entity.LogisticsEntityDetails;
import com.selroria.xiaoqigui.entity.MemberAndTypeEntity;
import com.selroria.xiaoqigui.entity.MerchantEntity;
import com.selroria.xiaoqigui.entity.MyEntity;
import com.selroria.xiaoqigui.entity.NoEvaluateEntity;
import com.selroria.xiaoqigui.entity.OnLineEntity;
import com.selroria.xiaoqigui.entity.OrderEntity;
import com.selroria.xiaoqigui.entity.ParameterEntity;
import com.selroria.xiaoqigui.entity.ProByParentEntity;
import com.selroria.xiaoqigui.entity.ProductidEntity;
import com.selroria.xiaoqigui.entity.RedactShopEntity;
import com.selroria.xiaoqigui.entity.ShopManageEntity;
import com.selroria.xiaoqigui.entity.SizeEntity;
import com.selroria.xiaoqigui.entity.TellEntity;
import com.selroria.xiaoqigui.entity.TiXianEntity;
import com.selroria.xiaoqigui.entity.UpdateMonkey;
import com.selroria.xiaoqigui.entity.UserEntity;
import com.selroria.xiaoqigui.entity.VersionEntity;
import com.selroria.xiaoqigui.entity.YuEEntity;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Two request styles are used. Methods marked FormUrlEncoded send their Field arguments as
 * name=value pairs in a form body. The Field string, not the Java parameter name, is the key the
 * server receives, and the keys are not uniform (phone, phoneNumber and phonenum; pagenum and
 * pageNum), so each must be kept exactly as written. Methods taking a Body RequestBody send that
 * body unchanged, with whatever media type the caller built into it; merchant, image, product and
 * shipping updates go this way. Retrofit rejects a method that mixes Field with Body, or uses
 * Field without FormUrlEncoded, once it is invoked.
 */
public interface APIService {

    /**
     * Each Chinese comment in this interface sits below the method it labels, not above it; for
     * example, the label after getCode names this request. BaseBean is used here without a type
     * argument, so any payload it carries is unchecked at compile time. Retrofit leaves out a
     * Field whose value is null rather than sending an empty key. The returned Observable does
     * nothing until it is subscribed, and each new subscription issues a fresh request, so
     * subscribing twice to one getCode result posts member/getCode twice. Every argument across
     * the interface is a String, including money, status and page numbers, so callers must format
     * numeric values themselves.
     */
    @FormUrlEncoded
    @POST("member/getCode")
    Observable<BaseBean> getCode(@Field("phoneNumber")String phoneNumber);
    //获取验证码
    @FormUrlEncoded
    @POST("member/checkCode")
    Observable<BaseBean> checkCode(@Field("phone")String tell,
                                   @Field("code")String code);
//校验验证码
    @FormUrlEncoded
    @POST("member/setNewPwd")
    Observable<BaseBean> setNewPwd(@Field("phone")String tell,
                                   @Field("newPwd")String pwd);
    //修改密码

    @FormUrlEncoded
    @POST("member/getMemberByPhone")
    Observable<BaseBean2> getMemberByPhone(@Field("phoneNumber") String phoneNumber);
    //根据手机号获取用户

    @FormUrlEncoded
    @POST("memberinfo/getShareCode")
    Observable<BaseBean2> getShareCode(@Field("memberId") String memberId);
    //邀请码


    @FormUrlEncoded
    @POST("memberinfo/getMemberInfoById")
    Observable<BaseBean<MyEntity>> getMemberInfoById(@Field("memberId") String memberId);
    //获取用户信息

    @FormUrlEncoded
    @POST("member/updateMemberPhone")
    Observable<BaseBean<TellEntity>> updateMemberPhone(@Field("phonenum") String phonenum,
                                                       @Field("code") String code,
                                                       @Field("memberId") String memberId);
    //修改手机

    @POST("memberinfo/updateMemberInfo")
    Observable<BaseBean<UserEntity>> updateMemberInfo(@Body RequestBody body);
    //修改用户多信息

    @FormUrlEncoded
    @POST("apply/showIncome")
    Observable<BaseBean<List<TiXianEntity>>> showIncome(@Field("memberId") String memberId);
    //收入


    @FormUrlEncoded
    @POST("member/loginByPassword")
    Observable<BaseBean<LoginEntity>> loginByPassword(@Field("phonenum") String phonenum,
                                              @Field("password") String password,
                                                      @Field("deviceToken") String deviceToken,
                                                      @Field("mobileModel") String mobileModel,
                                                      @Field("versionNumber") String versionNumber,
                                                      @Field("softwareNumber") String softwareNumber);
    //    密码登入
    @FormUrlEncoded
    @POST("member/loginByCode")
    Observable<BaseBean<LoginEntity>> loginByCode(@Field("phonenum") String phonenum,
                                              @Field("code") String code,
                                              @Field("shareCode") String shareCode,
                                                  @Field("deviceToken") String deviceToken,
                                                  @Field("mobileModel") String mobileModel,
                                                  @Field("versionNumber") String versionNumber,
                                                  @Field("softwareNumber") String softwareNumber);
    //    验证登入
    @FormUrlEncoded
    @POST("member/registerUser")
    Observable<BaseBean<LoginEntity>> registerUser(@Field("phonenum") String phonenum,
                                               @Field("code") String code,
                                               @Field("shareCode") String shareCode,
                                               @Field("deviceToken") String deviceToken,
                                               @Field("password") String password,
                                                   @Field("mobileModel") String mobileModel,
                                                   @Field("versionNumber") String versionNumber,
                                                   @Field("softwareNumber") String softwareNumber);
    //注册


    @POST("MerchantInfo/updateMerchantImages")
    Observable<BaseBean> updateMerchantImagesEntity(@Body RequestBody body);
    //修改商户图片(非网上市场)


    @POST("OnlineMerchantInfo/updateMerchantImages")
    Observable<BaseBean> updateMerchantImages(@Body RequestBody body);
    //修改网上市场店铺图片

    @FormUrlEncoded
    @POST("MerchantInfo/updateMerchantBusinessInfo")
    Observable<BaseBean> updateMerchantBusinessInfo(@Field("merchantId") String merchantId,
                                                     @Field("memberId") String memberId,
                                                     @Field("businessStatus") String businessStatus
                                                   );
    //修改状态

    @POST("MerchantInfo/updateMerchant2")
    Observable<BaseBean> updateMerchant(@Body RequestBody body);
    //修改商户

    @POST("OnlineMerchantInfo/updateMerchant")
    Observable<BaseBean> updateMerchantOnLine(@Body RequestBody body);

    /**
     * This method takes no arguments, so it carries no FormUrlEncoded mark, because Retrofit
     * requires a form-encoded method to have at least one Field. The request is a POST with no
     * parameters, and the category list comes back wrapped in BaseBean. getProClass follows the
     * same pattern. Two different BaseBean2 types appear in the interface: getMemberByPhone and
     * getShareCode return the imported entity version, while openMerchanPaymenCode names the
     * base-package class in full. Changing one of these return types does not change the others.
     */
    @POST("MerchantInfo/getMerchantType")
    Observable<BaseBean<List<ClassifyEntity>>> getMerchantType();
    //  获取商户分类



    @FormUrlEncoded
    @POST("MerchantInfo/getMerchantById")
    Observable<BaseBean<EntityShopDetailEntity>> getMerchantByIdEntity(@Field("merchantId") String merchantId);
    //营业场地详情 档口详细信息

    @FormUrlEncoded
    @POST("apply/appInsertPutCashApply")
    Observable<BaseBean<YuEEntity>> appInsertPutCashApply(@Field("memberId") String memberId,
                                                          @Field("putCashId") String putCashId,
                                                          @Field("money") String money,
                                                          @Field("type") String type,
                                                          @Field("applyType") String applyType);
    //提现申请

    @FormUrlEncoded
    @POST("apply/insertPutCashApply")
    Observable<BaseBean<YuEEntity>> insertPutCashApply(@Field("memberId") String memberId,
                                                       @Field("putCashId") String putCashId,
                                                       @Field("money") String money,
                                                       @Field("type") String type);
    //提现 申请提现


    @FormUrlEncoded
    @POST("apply/selectByApplyId")
    Observable<BaseBean<UpdateMonkey>> selectByApplyId(@Field("applyId") String applyId);
    //提现 查询申请

    @FormUrlEncoded
    @POST("apply/updateByApplyId")
    Observable<BaseBean> updateByApplyId(@Field("applyId") String applyId,
                                         @Field("putCashId") String putCashId,
                                         @Field("status") String status);
    //提现 更新申请状态



    @FormUrlEncoded
    @POST("putcash/addPutCash")
    Observable<BaseBean> addPutCash(@Field("memberId") String memberId,
                                    @Field("name") String name,
                                    @Field("payNumber") String payNumber,
                                    @Field("phone") String phone,
                                    @Field("cardNo") String cardNo,
                                    @Field("cardBank") String cardBank,
                                    @Field("cardName") String cardName,
                                    @Field("type") String type);
    //提现 增加账户

    @FormUrlEncoded
    @POST("putcash/deleteByPutCashId")
    Observable<BaseBean> deleteByPutCashId(@Field("putCashId") String putCashId);
    //提现 删除账户

    @FormUrlEncoded
    @POST("putcash/updatePutCash")
    Observable<BaseBean> updatePutCash(@Field("memberId") String memberId,
                                          @Field("name") String name,
                                          @Field("payNumber") String payNumber,
                                          @Field("phone") String phone,
                                          @Field("cardNo") String cardNo,
                                          @Field("cardBank") String cardBank,
                                          @Field("cardName") String cardName,
                                          @Field("putCashId") String putCashId,
                                       @Field("type") String type);

    //提现 修改账户

    @FormUrlEncoded
    @POST("putcash/selectByMemberAndType")
    Observable<BaseBean<List<MemberAndTypeEntity>>> selectByMemberAndType(@Field("memberId") String memberId,
                                          @Field("type") String type);

    //提现 查询账户

    @FormUrlEncoded
    @POST("MerchantInfo/selectMerchant2")
    Observable<BaseBean<MerchantEntity>> selectMerchant(@Field("memberId") String memberId,
                                                        @Field("status") String status);

    //获取档口

    @FormUrlEncoded
    @POST("MerchantInfo/openMerchanPaymenCode")
    Observable<com.selroria.xiaoqigui.base.BaseBean2> openMerchanPaymenCode(@Field("merchantId") String merchantId,
                                                @Field("memberId") String memberId);
    //开通商户收款码

    @FormUrlEncoded
    @POST("shareinfo/selectByMemberId")
    Observable<BaseBean<List<DayEntity>>> selectByMemberId2(@Field("memberId") String memberId);
    //分享信息



    @FormUrlEncoded
    @POST("MerchantInfo/selectAccountByMemberId")
    Observable<BaseBean<List<DayEntity>>> selectAccountByMemberId(@Field("memberId") String memberId);
    //提现记录日账单

    @FormUrlEncoded
    @POST("MerchantInfo/selectComein")
    Observable<BaseBean<EntityLog>> selectComein2(@Field("merchantId") String merchantId,
                                                 @Field("type") String type,
                                                 @Field("pageNum") String pageNum,
                                                 @Field("yearMonth") String yearMonth);
    //收入账单

    @FormUrlEncoded
    @POST("MerchantInfo/selectCommentByMerchantAudType")
    Observable<BaseBean<NoEvaluateEntity>> selectCommentByMerchantAudType(@Field("merchantId") String merchantId,
                                                      @Field("type") String type,
                                                      @Field("pageNum") String pageNum);
//秤评论


    @POST("OnlineMerchantInfo/insertMerchant")
    Observable<BaseBean<OnLineEntity>> insertMerchantOnline(@Body RequestBody body);
    //网上市场 新增商户


    @POST("MerchantInfo/insertMerchant")
    Observable<BaseBean<Entity1Entity>> insertMerchant(@Body RequestBody body);
//新增商户

    @POST("MerchantInfo/updateMerchantAuditInfo")
    Observable<BaseBean> updateMerchantAuditInfo(@Body RequestBody body);
    //更新商户审核信息

    @POST("OnlineMerchantInfo/updateMerchantAuditInfo")
    Observable<BaseBean> updateMerchantAuditInfoOnline(@Body RequestBody body);
    //网上市场 更新商户审核信息


    @FormUrlEncoded
    @POST("EditionTips/selectByDeviceType")
    Observable<BaseBean<VersionEntity>> selectByDeviceType(@Field("type") String type);
    //  版本号
    @FormUrlEncoded
    @POST("product/getOrder")
    Observable<BaseBean<OrderEntity>> getOrder(@Field("shopid") String shopid,
                                               @Field("pagenum") String pagenum,
                                               @Field("status") String status);
    //    订单

    @FormUrlEncoded
    @POST("ProductClass/selectByMemberId")
    Observable<BaseBean<List<SizeEntity>>> selectByMemberIdModule(@Field("memberId") String memberId);
//        尺寸



    @FormUrlEncoded
    @POST("ProductParam/selectByMemberId")
    Observable<BaseBean<List<ParameterEntity>>>  selectByMemberId(@Field("memberId") String memberId);
    //        参数


    @POST("OnlineProduct/insertOnlineProductInfo")
    Observable<BaseBean<ProductidEntity>>   insertOnlineProductInfo(@Body RequestBody body);
    //    添加商品

    @POST("OnlineProduct/updateOnlineProductInfo")
    Observable<BaseBean>   updateOnlineProductInfo(@Body RequestBody body);
    //    修改商品


    @FormUrlEncoded
    @POST("OnlineProduct/getProductById")
    Observable<BaseBean<RedactShopEntity>>   getProductById(@Field("productId") String productId);
    //    获取商品详情

    @FormUrlEncoded
    @POST("OnlineProduct/updateOnlineProductStatus")
    Observable<BaseBean>   updateOnlineProductStatus(@Field("productId") String productId,
                                                     @Field("status") String status,
                                                     @Field("currentStatus") String currentStatus,
                                                     @Field("shopId") String shopId);

    //    修改商品状态 上下架

    @POST("OnlineProduct/getProClass")
    Observable<BaseBean<List<ProByParentEntity>>>   getProClass();
    //    获取所有分类


    @FormUrlEncoded
    @POST("OnlineProduct/selectByShopAndStatus")
    Observable<BaseBean<ShopManageEntity>>   selectByShopAndStatus(@Field("shopId")String shopId,
                                                                   @Field("status")String status,
                                                                   @Field("pageNum")String pageNum);

    //    查询商铺所有商品


    @FormUrlEncoded
    @POST("OnlineMerchantInfo/getMerchantById")
    Observable<BaseBean<GetMerchantByIdEntity>>  getMerchantById(@Field("shopId")String shopId);
    //    获取店铺详情


    @FormUrlEncoded
    @POST("OnlineMerchantInfo/selectCommentByShopAudStatus")
    Observable<BaseBean<NoEvaluateEntity>>  selectCommentByShopAudStatus(@Field("shopId")String shopId,
                                                                          @Field("status")String status,
                                                                          @Field("pageNum")String pageNum);
    //    评论



    @FormUrlEncoded
    @POST("OnlineMerchantInfo/insertReply")
    Observable<BaseBean>  insertReply(@Field("shopId")String shopId,
                                      @Field("commentId")String commentId,
                                      @Field("userId")String userId,
                                      @Field("content")String content);
    //    评论回复

    @POST("OnlineMerchantInfo/sendGoods")
    Observable<BaseBean>  sendGoods(@Body RequestBody body);
    //商家发货

    @FormUrlEncoded
    @POST("OnlineMerchantInfo/getLogisticsInfo")
    Observable<BaseBean<LogisticsEntityDetails>>  getLogisticsInfo(@Field("orderId")String orderId);
    //物流订单详情

    @FormUrlEncoded
    @POST("OnlineMerchantInfo/updateOrderPrice")
    Observable<BaseBean>  updateOrderPrice(@Field("orderId")String orderId,
                                           @Field("totalPrice")String totalPrice);
    //商家修改订单价格

    @FormUrlEncoded
    @POST("OnlineMerchantInfo/selectComein")
    Observable<BaseBean<EntityLog>>  selectComein(@Field("shopId")String shopId,
                                                  @Field("type")String type,
                                                  @Field("pageNum")String pageNum,
                                                  @Field("yearMonth")String yearMonth);
    //网上市场查询收入费用(月账单)



    @FormUrlEncoded
    @POST("ProductClass/insertProductClass")
    Observable<BaseBean>  insertProductClass(@Field("memberId")String memberId,
                                             @Field("name")String name,
                                             @Field("classData")String classData);
//    增加分类

    @FormUrlEncoded
    @POST("ProductClass/updateProductClass")
    Observable<BaseBean>  updateProductClass(@Field("classId")String classId,
                                             @Field("name")String name,
                                             @Field("classData")String classData,
                                             @Field("memberId")String memberId);
// 修改分类


    @FormUrlEncoded
    @POST("ProductClass/deleteByClassId")
    Observable<BaseBean>  deleteByClassId(@Field("classId")String classId,
                                         @Field("memberId")String memberId);
//    删除分类


    @FormUrlEncoded
    @POST("ProductParam/insertProductParam")
    Observable<BaseBean>  insertProductParam(@Field("memberId")String memberId,
                                             @Field("name")String name,
                                             @Field("paramData")String paramData);
//    增加参数

    @FormUrlEncoded
    @POST("ProductParam/updateProductParam")
    Observable<BaseBean>  updateProductParam(@Field("itenCatId")String itenCatId,
                                             @Field("name")String name,
                                             @Field("paramData")String paramData,
                                             @Field("memberId")String memberId);
//    修改参数


    @FormUrlEncoded
    @POST("ProductParam/deleteByItenCatId")
    Observable<BaseBean>  deleteByItenCatId(@Field("itenCatId")String itenCatId,
                                           @Field("memberId")String memberId);
//    删除参数


    @FormUrlEncoded
    @POST("SendAddress/getSendAddressByMemberId")
    Observable<BaseBean<List<CAddressEntity>>>  getAddressInfo(@Field("memberId")String memberId);
//    获取发货地址

}
