package com.selroria.xiaoqigui.network;

import com.github.simonpercic.oklog3.OkLogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide holder of one Retrofit instance and its HttpRequestService proxy.
 */
public class NetWorkManager
{
  /**
   * volatile, so a thread that passes the unlocked null check sees a fully constructed instance.
   */
  private static volatile NetWorkManager mInstance;
  private                 Retrofit       mRetrofit;
  HttpRequestService services;
  
  
  private NetWorkManager()
  {
    OkLogInterceptor httpLoggingInterceptor = OkLogInterceptor.builder()
                                                              .build();
    // 创建   OkHttpClient   实例 ， 用于网络访问(包括 设置 连接 超时 、 请求，等时间及  代理 等访问过程中的 一些 配置)
    // 1. 创建 OkHttpClient 构造者对象
    OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    // 2. 设置 okHttpClient 属性
    okHttpBuilder.addInterceptor(httpLoggingInterceptor)
                 .connectTimeout(30, TimeUnit.SECONDS) // 连接 超时 自定义 时间 30s
                 .readTimeout(30, TimeUnit.SECONDS)
                 .writeTimeout(30, TimeUnit.SECONDS);
    // 3.获取 具体 okHttpClient 实例 用于 访问  网络请求
    OkHttpClient mOkHttpClient = okHttpBuilder.build();
    
    
    // The base URL is copied from HttpUrlManager here, so later changes to RELEASE_URL have no
    // effect on this instance.
    mRetrofit = new Retrofit.Builder()
            // 设置 根路径
            .baseUrl(HttpUrlManager.RELEASE_URL)
            // 默认使用 GSON 进行转换
            .addConverterFactory(GsonConverterFactory.create())
            // 默认 使用 RxJava
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            // 设置 client
            .client(mOkHttpClient)
            .build();
  }
  
  
  // 获取单例
  public static NetWorkManager getInstance()
  {
    // The outer check skips the lock once the instance is built. The inner check stops two threads
    // that both saw null from creating two instances.
    if ( mInstance == null ) {
      //中找到一个线程访问该类的共享资源，那么这个线程会阻塞在该方法外面，直到synchronized内已经执行完
      synchronized ( NetWorkManager.class ) {
        if ( mInstance == null ) {
          mInstance = new NetWorkManager();
        }
      }
    }
    
    return mInstance;
  }
  
  
  /**
   * 获取   HttpServices    具体的 访问 网络服务的  类   ，使用动态代理
   *
   * @return HttpService
   */
  public HttpRequestService getHttpRequest()
  {
    // The proxy is created on the first call and reused afterwards.
    if ( services == null ) {
      services = mRetrofit.create(HttpRequestService.class);
    }
    return services;
  }
  
  /**
   * 获取单例的 网络获取类
   *
   * @return HttpRequestService
   */
  public static HttpRequestService getRequestService()
  {
    
    return getInstance().getHttpRequest();
  }
}
