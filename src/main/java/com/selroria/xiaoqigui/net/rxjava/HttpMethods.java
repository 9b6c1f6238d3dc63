/*
 * Builds one Retrofit client and sends every request through it. Each public method asks
 * apiService for an Observable of the answer and hands it, with the caller's Subscriber, to
 * toSubscribe. The request runs on the IO scheduler and the Subscriber's callbacks run on the
 * Android main thread, so a Subscriber may update views directly. Callers get the shared instance
 * from getHttpMethods. No method returns a value, so results and errors arrive only through the
 * Subscriber, parsed by Gson into the generic type it declares.
 */
package com.selroria.xiaoqigui.net.rxjava;

import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.config.MainConfig;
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
import com.selroria.xiaoqigui.entity.NoEvaluateEntity;
import com.selroria.xiaoqigui.entity.OnLineEntity;
import com.selroria.xiaoqigui.entity.OrderEntity;
import com.selroria.xiaoqigui.entity.ParameterEntity;
import com.selroria.xiaoqigui.entity.ProByParentEntity;
import com.selroria.xiaoqigui.entity.ProductidEntity;
import com.selroria.xiaoqigui.entity.RedactShopEntity;
import com.selroria.xiaoqigui.entity.ShopManageEntity;
import com.selroria.xiaoqigui.entity.SizeEntity;
import com.selroria.xiaoqigui.entity.TiXianEntity;
import com.selroria.xiaoqigui.entity.UpdateMonkey;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：网络请求（Retrofit + RxJava1），每个方法对应 APIService 的一个接口，结果回调到主线程的 subscriber
 */
public class HttpMethods {

    /**
     * Single lazily created instance, guarded by the synchronized getter below.
     */
    private static HttpMethods httpMethods;

    /**
     * Retrofit proxy built once in the constructor. Every request method shares it and the OkHttp
     * client behind it.
     */
    private APIService apiService;

    private HttpMethods() {
        // The same MainConfig.POST_DATA_TIMEOUT, in seconds, limits connecting, reading and
        // writing separately. A slow upload and a slow answer therefore each fail after that many
        // seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(MainConfig.POST_DATA_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(MainConfig.POST_DATA_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(MainConfig.POST_DATA_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // The Gson converter turns JSON answers into the declared types. The RxJava call adapter
        // makes each APIService method return an Observable instead of a Call.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(MainConfig.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(APIService.class);
    }

    /**
     * Synchronized so two threads calling at once cannot each build a client. After the first call
     * it always returns the same object.
     */
    public static synchronized HttpMethods getHttpMethods() {
        if (httpMethods == null) {
            httpMethods = new HttpMethods();
        }
        return httpMethods;
    }

    /**
     * subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
     * delivers onNext, onError and onCompleted on the UI thread. unsubscribeOn(io) keeps
     * cancelling the call off the UI thread. Retrofit's Observable is cold, so nothing is sent
     * until subscribe here. The subscription is not returned, so cancel by unsubscribing the
     * Subscriber itself.
     */
    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //获取验证码
    public void getCode(Subscriber<BaseBean> subscriber, String phoneNumber) {
        // Typed as plain BaseBean with no payload, so the subscriber sees only status and message.
        toSubscribe(apiService.getCode(phoneNumber), subscriber);
    }

    //修改密码
    public void setNewPwd(Subscriber<BaseBean> subscriber, String tell, String pwd) {
        // Both values are forwarded unchanged; no checks happen on this side.
        toSubscribe(apiService.setNewPwd(tell, pwd), subscriber);
    }

    //根据手机号获取用户
    public void getMemberByPhone(Subscriber<BaseBean2> subscriber, String phoneNumber) {
        // Uses BaseBean2 from the entity package. openMerchanPaymenCode uses a different BaseBean2
        // class from the base package.
        toSubscribe(apiService.getMemberByPhone(phoneNumber), subscriber);
    }

    //收入
    public void showIncome(Subscriber<BaseBean<List<TiXianEntity>>> subscriber, String memberId) {
        // Payload is a list of TiXianEntity rows for the given memberId.
        toSubscribe(apiService.showIncome(memberId), subscriber);
    }

    //密码登入
    public void loginByPassword(Subscriber<BaseBean<LoginEntity>> subscriber, String phonenum, String password,
                                String deviceToken, String mobileModel, String versionNumber, String softwareNumber) {
        // The device and version values travel with the credentials. Every parameter is a String,
        // so a swapped argument compiles; keep the order exactly as apiService.loginByPassword
        // takes it.
        toSubscribe(apiService.loginByPassword(phonenum, password, deviceToken, mobileModel, versionNumber, softwareNumber), subscriber);
    }

    //验证登入
    public void loginByCode(Subscriber<BaseBean<LoginEntity>> subscriber, String phonenum, String code, String shareCode,
                            String deviceToken, String mobileModel, String versionNumber, String softwareNumber) {
        // Like password login but with code and shareCode. shareCode sits between code and
        // deviceToken, so callers must keep that position.
        toSubscribe(apiService.loginByCode(phonenum, code, shareCode, deviceToken, mobileModel, versionNumber, softwareNumber), subscriber);
    }

    //注册
    public void registerUser(Subscriber<BaseBean<LoginEntity>> subscriber, String phonenum, String code, String shareCode,
                             String deviceToken, String password, String mobileModel, String versionNumber, String softwareNumber) {
        // Here password comes after deviceToken, unlike loginByPassword where it follows the phone
        // number.
        toSubscribe(apiService.registerUser(phonenum, code, shareCode, deviceToken, password, mobileModel, versionNumber, softwareNumber), subscriber);
    }

    //修改商户图片(非网上市场)
    public void updateMerchantImagesEntity(Subscriber<BaseBean> subscriber, RequestBody body) {
        // Takes a prebuilt RequestBody, so the caller picks the content type and encoding; this
        // method only forwards it.
        toSubscribe(apiService.updateMerchantImagesEntity(body), subscriber);
    }

    //修改网上市场店铺图片
    public void updateMerchantImages(Subscriber<BaseBean> subscriber, RequestBody body) {
        toSubscribe(apiService.updateMerchantImages(body), subscriber);
    }

    //修改营业状态
    public void updateMerchantBusinessInfo(Subscriber<BaseBean> subscriber, String merchantId, String memberId, String businessStatus) {
        toSubscribe(apiService.updateMerchantBusinessInfo(merchantId, memberId, businessStatus), subscriber);
    }

    //修改商户
    public void updateMerchant(Subscriber<BaseBean> subscriber, RequestBody body) {
        toSubscribe(apiService.updateMerchant(body), subscriber);
    }

    //修改网上市场店铺
    public void updateMerchantOnLine(Subscriber<BaseBean> subscriber, RequestBody body) {
        toSubscribe(apiService.updateMerchantOnLine(body), subscriber);
    }

    //获取商户分类
    public void getMerchantType(Subscriber<BaseBean<List<ClassifyEntity>>> subscriber) {
        toSubscribe(apiService.getMerchantType(), subscriber);
    }

    //档口详细信息
    public void getMerchantByIdEntity(Subscriber<BaseBean<EntityShopDetailEntity>> subscriber, String merchantId) {
        toSubscribe(apiService.getMerchantByIdEntity(merchantId), subscriber);
    }

    //提现 查询申请
    public void selectByApplyId(Subscriber<BaseBean<UpdateMonkey>> subscriber, String applyId) {
        // Payload is UpdateMonkey, carrying the putCashId and money of the application looked up
        // by applyId.
        toSubscribe(apiService.selectByApplyId(applyId), subscriber);
    }

    //提现 更新申请状态
    public void updateByApplyId(Subscriber<BaseBean> subscriber, String applyId, String putCashId, String status) {
        toSubscribe(apiService.updateByApplyId(applyId, putCashId, status), subscriber);
    }

    //提现 增加账户
    public void addPutCash(Subscriber<BaseBean> subscriber, String memberId, String name, String payNumber, String phone,
                           String cardNo, String cardBank, String cardName, String type) {
        // Eight strings in fixed order. Values not relevant to the chosen type must still be
        // supplied in their positions.
        toSubscribe(apiService.addPutCash(memberId, name, payNumber, phone, cardNo, cardBank, cardName, type), subscriber);
    }

    //提现 删除账户
    public void deleteByPutCashId(Subscriber<BaseBean> subscriber, String putCashId) {
        toSubscribe(apiService.deleteByPutCashId(putCashId), subscriber);
    }

    //提现 修改账户
    public void updatePutCash(Subscriber<BaseBean> subscriber, String memberId, String name, String payNumber, String phone,
                              String cardNo, String cardBank, String cardName, String putCashId, String type) {
        // Same fields as addPutCash, plus putCashId placed just before type.
        toSubscribe(apiService.updatePutCash(memberId, name, payNumber, phone, cardNo, cardBank, cardName, putCashId, type), subscriber);
    }

    //提现 查询账户
    public void selectByMemberAndType(Subscriber<BaseBean<List<MemberAndTypeEntity>>> subscriber, String memberId, String type) {
        toSubscribe(apiService.selectByMemberAndType(memberId, type), subscriber);
    }

    //获取档口
    public void selectMerchant(Subscriber<BaseBean<MerchantEntity>> subscriber, String memberId, String status) {
        toSubscribe(apiService.selectMerchant(memberId, status), subscriber);
    }

    //开通商户收款码
    public void openMerchanPaymenCode(Subscriber<com.selroria.xiaoqigui.base.BaseBean2> subscriber, String merchantId, String memberId) {
        // The subscriber type names the base package BaseBean2 in full, because the short name
        // BaseBean2 refers to the imported entity class.
        toSubscribe(apiService.openMerchanPaymenCode(merchantId, memberId), subscriber);
    }

    //分享信息
    public void selectByMemberId2(Subscriber<BaseBean<List<DayEntity>>> subscriber, String memberId) {
        toSubscribe(apiService.selectByMemberId2(memberId), subscriber);
    }

    //提现记录日账单
    public void selectAccountByMemberId(Subscriber<BaseBean<List<DayEntity>>> subscriber, String memberId) {
        toSubscribe(apiService.selectAccountByMemberId(memberId), subscriber);
    }

    //收入账单(档口)
    public void selectComein2(Subscriber<BaseBean<EntityLog>> subscriber, String merchantId, String type, String pageNum, String yearMonth) {
        // pageNum and yearMonth are passed as text, so their format is set by the caller.
        toSubscribe(apiService.selectComein2(merchantId, type, pageNum, yearMonth), subscriber);
    }

    //档口评论
    public void selectCommentByMerchantAudType(Subscriber<BaseBean<NoEvaluateEntity>> subscriber, String merchantId, String type, String pageNum) {
        toSubscribe(apiService.selectCommentByMerchantAudType(merchantId, type, pageNum), subscriber);
    }

    //网上市场 新增商户
    public void insertMerchantOnline(Subscriber<BaseBean<OnLineEntity>> subscriber, RequestBody body) {
        // Payload here is OnLineEntity, while insertMerchant below yields Entity1Entity.
        toSubscribe(apiService.insertMerchantOnline(body), subscriber);
    }

    //新增商户
    public void insertMerchant(Subscriber<BaseBean<Entity1Entity>> subscriber, RequestBody body) {
        toSubscribe(apiService.insertMerchant(body), subscriber);
    }

    //更新商户审核信息
    public void updateMerchantAuditInfo(Subscriber<BaseBean> subscriber, RequestBody body) {
        toSubscribe(apiService.updateMerchantAuditInfo(body), subscriber);
    }

    //网上市场 更新商户审核信息
    public void updateMerchantAuditInfoOnline(Subscriber<BaseBean> subscriber, RequestBody body) {
        toSubscribe(apiService.updateMerchantAuditInfoOnline(body), subscriber);
    }

    //订单
    public void getOrder(Subscriber<BaseBean<OrderEntity>> subscriber, String shopid, String pagenum, String status) {
        // shopid, pagenum and status are forwarded in that order.
        toSubscribe(apiService.getOrder(shopid, pagenum, status), subscriber);
    }

    //尺寸模板
    public void selectByMemberIdModule(Subscriber<BaseBean<List<SizeEntity>>> subscriber, String memberId) {
        // Payload is a list of SizeEntity templates, whose classData holds JSON text.
        toSubscribe(apiService.selectByMemberIdModule(memberId), subscriber);
    }

    //参数模板
    public void selectByMemberId(Subscriber<BaseBean<List<ParameterEntity>>> subscriber, String memberId) {
        // Payload is a list of ParameterEntity templates for memberId.
        toSubscribe(apiService.selectByMemberId(memberId), subscriber);
    }

    //添加商品
    public void insertOnlineProductInfo(Subscriber<BaseBean<ProductidEntity>> subscriber, RequestBody body) {
        // Payload is ProductidEntity, carrying the id of the product just created.
        toSubscribe(apiService.insertOnlineProductInfo(body), subscriber);
    }

    //修改商品
    public void updateOnlineProductInfo(Subscriber<BaseBean> subscriber, RequestBody body) {
        toSubscribe(apiService.updateOnlineProductInfo(body), subscriber);
    }

    //获取商品详情
    public void getProductById(Subscriber<BaseBean<RedactShopEntity>> subscriber, String productId) {
        // Payload is RedactShopEntity, whose stock rows and image group arrive nested in the
        // answer.
        toSubscribe(apiService.getProductById(productId), subscriber);
    }

    //修改商品状态 上下架
    public void updateOnlineProductStatus(Subscriber<BaseBean> subscriber, String productId, String status, String currentStatus, String shopId) {
        // Sends both the target status and currentStatus, together with shopId.
        toSubscribe(apiService.updateOnlineProductStatus(productId, status, currentStatus, shopId), subscriber);
    }

    //获取所有分类
    public void getProClass(Subscriber<BaseBean<List<ProByParentEntity>>> subscriber) {
        toSubscribe(apiService.getProClass(), subscriber);
    }

    //查询商铺所有商品
    public void selectByShopAndStatus(Subscriber<BaseBean<ShopManageEntity>> subscriber, String shopId, String status, String pageNum) {
        toSubscribe(apiService.selectByShopAndStatus(shopId, status, pageNum), subscriber);
    }

    //获取店铺详情
    public void getMerchantById(Subscriber<BaseBean<GetMerchantByIdEntity>> subscriber, String shopId) {
        toSubscribe(apiService.getMerchantById(shopId), subscriber);
    }

    //店铺评论
    public void selectCommentByShopAudStatus(Subscriber<BaseBean<NoEvaluateEntity>> subscriber, String shopId, String status, String pageNum) {
        toSubscribe(apiService.selectCommentByShopAudStatus(shopId, status, pageNum), subscriber);
    }

    //评论回复
    public void insertReply(Subscriber<BaseBean> subscriber, String shopId, String commentId, String userId, String content) {
        toSubscribe(apiService.insertReply(shopId, commentId, userId, content), subscriber);
    }

    //商家发货
    public void sendGoods(Subscriber<BaseBean> subscriber, RequestBody body) {
        // The body carries the shipment as built from SendOutEntity by the caller.
        toSubscribe(apiService.sendGoods(body), subscriber);
    }

    //物流订单详情
    public void getLogisticsInfo(Subscriber<BaseBean<LogisticsEntityDetails>> subscriber, String orderId) {
        toSubscribe(apiService.getLogisticsInfo(orderId), subscriber);
    }

    //商家修改订单价格
    public void updateOrderPrice(Subscriber<BaseBean> subscriber, String orderId, String totalPrice) {
        // totalPrice goes as text, so any decimal formatting is up to the caller.
        toSubscribe(apiService.updateOrderPrice(orderId, totalPrice), subscriber);
    }

    //网上市场查询收入
    public void selectComein(Subscriber<BaseBean<EntityLog>> subscriber, String shopId, String type, String pageNum, String yearMonth) {
        // Online-market counterpart of selectComein2, keyed by shopId instead of merchantId, with
        // the same EntityLog payload.
        toSubscribe(apiService.selectComein(shopId, type, pageNum, yearMonth), subscriber);
    }

    //增加尺寸分类
    public void insertProductClass(Subscriber<BaseBean> subscriber, String memberId, String name, String classData) {
        // classData is JSON array text of field names, in the same form as SizeEntity.classData.
        toSubscribe(apiService.insertProductClass(memberId, name, classData), subscriber);
    }

    //修改尺寸分类
    public void updateProductClass(Subscriber<BaseBean> subscriber, String classId, String name, String classData, String memberId) {
        toSubscribe(apiService.updateProductClass(classId, name, classData, memberId), subscriber);
    }

    //删除尺寸分类
    public void deleteByClassId(Subscriber<BaseBean> subscriber, String classId, String memberId) {
        toSubscribe(apiService.deleteByClassId(classId, memberId), subscriber);
    }

    //增加参数
    public void insertProductParam(Subscriber<BaseBean> subscriber, String memberId, String name, String paramData) {
        // AddParameterModuleActivity calls this with paramData as a JSON array such as
        // [{"name":"颜色"}].
        toSubscribe(apiService.insertProductParam(memberId, name, paramData), subscriber);
    }

    //修改参数
    public void updateProductParam(Subscriber<BaseBean> subscriber, String itenCatId, String name, String paramData, String memberId) {
        // Identifies the template by itenCatId together with memberId.
        toSubscribe(apiService.updateProductParam(itenCatId, name, paramData, memberId), subscriber);
    }

    //删除参数
    public void deleteByItenCatId(Subscriber<BaseBean> subscriber, String itenCatId, String memberId) {
        toSubscribe(apiService.deleteByItenCatId(itenCatId, memberId), subscriber);
    }

    //获取发货地址
    public void getAddressInfo(Subscriber<BaseBean<List<CAddressEntity>>> subscriber, String memberId) {
        // Payload is a list of CAddressEntity rows for memberId.
        toSubscribe(apiService.getAddressInfo(memberId), subscriber);
    }
}
