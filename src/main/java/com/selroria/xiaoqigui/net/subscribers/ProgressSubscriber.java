/*
 * Connects an RxJava 1 Subscriber to network calls. Each emitted item is handed to a
 * SubscriberOnNextListener, and completion or error resets the screen state. A progress dialog
 * appears in onStart and is dismissed on completion or error, but only when the title constructor
 * created a ProgressDialogHandler. A SmartRefreshLayout given to the third constructor is stopped
 * at the same two points. onError turns HTTP status codes into toast messages and sends 401 and
 * 403 to the main screen. onCancelProgress, which the handler can reach through the cancel
 * listener it is given, unsubscribes.
 */
package com.selroria.xiaoqigui.net.subscribers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.net.progress.ProgressCancelListener;
import com.selroria.xiaoqigui.net.progress.ProgressDialogHandler;
import com.selroria.xiaoqigui.ui.MainHomeActivity;

import retrofit2.HttpException;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {
  
  //   =========================================定义错误码======================================================================

  private static final int BAD_GATEWAY = 502;
  /**
   * Only 401, 403, 408, 500 and 504 get their own messages; the remaining constants share the
   * generic failure message with every code not listed.
   */
  private static final int FORBIDDEN = 403; // 权限
  private static final int GATEWAY_TIMEOUT = 504;
  private static final int INTERNAL_SERVER_ERROR = 500;
  private static final int NOT_FOUND = 404;
  private static final int REQUEST_TIMEOUT = 408; // 超时
  private static final int SERVICE_UNAVAILABLE = 503;
  private static final int UNAUTHORIZED = 401; // 未授权

 
  //    =========================== 属性 定义 ====================
  //            声明接口
  private SubscriberOnNextListener<T> mSubscriberOnNextListener;
        /**
         * Used for every toast and, for 401 and 403, as the Context that starts MainHomeActivity.
         */
        private Context                         context;
        /**
         * Set only by the third constructor; when it is null, completion and errors have no
         * refresh animation to stop.
         */
        private SmartRefreshLayout              smartRefreshLayout;
        //显示  进度窗口 对象
        private ProgressDialogHandler           mProgressDialogHandler;
  
  
  //    =============================== SubscriberOnNextListener ======================
  public ProgressSubscriber(SubscriberOnNextListener<T> mSubscriberOnNextListener, Context context)
  {
    this.mSubscriberOnNextListener = mSubscriberOnNextListener;
    this.context = context;
    
  }
  
  
  public ProgressSubscriber(SubscriberOnNextListener<T> mSubscriberOnNextListener, Context context, String title)
  {
    this.mSubscriberOnNextListener = mSubscriberOnNextListener;
    this.context = context;
    // Only this constructor creates the dialog handler, so only subscribers built with a title
    // ever show a progress dialog; passing this registers the subscriber as the handler's cancel
    // listener.
    mProgressDialogHandler = new ProgressDialogHandler(context, this, true,title);
  }
  
  
  public ProgressSubscriber(SubscriberOnNextListener<T> mSubscriberOnNextListener, Context context, SmartRefreshLayout smartRefreshLayout)
  {
    this.mSubscriberOnNextListener = mSubscriberOnNextListener;
    this.context = context;
    this.smartRefreshLayout = smartRefreshLayout;
  }
  
  
  //显示  对话框
  private void showProgressDialog()
  {
    // The handler is null for the constructors without a title, and again after a dismiss, which
    // makes this call do nothing.
    if ( mProgressDialogHandler != null ) {
      mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG)
                            .sendToTarget();
    }
  }
  
  
  // 取消  对话框
  private void dismissProgressDialog()
  {
    if ( mProgressDialogHandler != null ) {
      mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)
                            .sendToTarget();
      // Clearing the reference makes dismissal happen once: a second call, or onError after
      // onCompleted, sends no further message.
      mProgressDialogHandler = null;
    }
  }
  
  
  /**
   * 链接 和  订阅 开始
   */
  @Override
  public void onStart()
  {
    super.onStart();
    // 显示   进度框
    showProgressDialog();
  }
  
  
  /**
   * On the success path the clean-up runs in this order: dialog, then subscription, then refresh
   * view; onError repeats the same three steps before reporting.
   */
  @Override
  public void onCompleted()
  {
    // 取消 进度 对话框显示
    dismissProgressDialog();
    
    
    // The isUnsubscribed check skips the call when a cancel has already unsubscribed.
    if ( !isUnsubscribed() ) {
      unsubscribe();
    }
    
    if ( smartRefreshLayout != null ) {
      closeRefresh(smartRefreshLayout);
    }
  }
  
  
  /**
   * 出现错误
   */
  @Override
  public void onError(Throwable e)
  {
    // 取消  对话框显示
    dismissProgressDialog();
    if ( !isUnsubscribed() ) {
      unsubscribe();
    }
    // 关闭刷新
    if ( smartRefreshLayout != null ) {
      closeRefresh(smartRefreshLayout);
    }

    // Concatenating with an empty string turns a null message into the text null instead of
    // passing null to Log.
    Log.e("======异常输出====", "" + e.getMessage());
    Log.e("======异常输出====", "" + e.getLocalizedMessage());
    // Only retrofit2 HttpException carries a status code; any other Throwable, such as a
    // connection or parsing failure, gets the generic failure toast in the else branch.
    if ( e instanceof HttpException ) {
      HttpException httpException = (HttpException) e;
      // 获取 code
      Log.e("======异常code====", "" + httpException.code());
      switch (httpException.code()) {
        case FORBIDDEN:
        // 401 and 403 share one branch: a toast, then an Intent to MainHomeActivity started from
        // the stored context.
        case UNAUTHORIZED:  //401
          MainApplication.getInstance()
                          .showToast(context, "没有权限", Toast.LENGTH_LONG);
    
          // 跳转到 主界面
          Intent intent = new Intent(context, MainHomeActivity.class);
          context.startActivity(intent);
          break;
        
        // 408 and 504 are separate cases that show the same timeout message.
        case REQUEST_TIMEOUT: //408
          
          MainApplication.getInstance()
                          .showToast(context, "请求超时", Toast.LENGTH_LONG);
          
          break;
        case GATEWAY_TIMEOUT: // 504
          
          MainApplication.getInstance()
                          .showToast(context, "请求超时", Toast.LENGTH_LONG);
          break;
        
        case INTERNAL_SERVER_ERROR: // 500
          
          MainApplication.getInstance()
                          .showToast(context, "服务器内部错误", Toast.LENGTH_LONG);
          break;
        
        // 404, 502 and 503 behave exactly like default; an unlisted code such as 429 shows the
        // same generic failure message.
        case NOT_FOUND:
        case BAD_GATEWAY://502
        case SERVICE_UNAVAILABLE://503
        default:
          
          MainApplication.getInstance()
                          .showToast(context, "网络请求失败", Toast.LENGTH_LONG);
          break;
      }
      
      
    } else {
      MainApplication.getInstance()
                      .showToast(context, "网络请求失败", Toast.LENGTH_LONG);
    }
    
  }
  
  
  /**
   * 回调onNext 方法
   */
  @Override
  public void onNext(T t)
  {
    
    // With a null listener, items are dropped, but completion and errors are still handled.
    if ( mSubscriberOnNextListener != null ) {
      // 自定义的 回调  监听
      mSubscriberOnNextListener.onNext(t);
    }
    
  }
  
  
  /**
   * 关闭刷新动画
   *
   * @param smartRefreshLayout 刷新控件
   */
  private void closeRefresh(SmartRefreshLayout smartRefreshLayout)
  {
    // Each animation is finished only if it is running, so one call covers both a pull-down
    // refresh and a load-more.
    if ( smartRefreshLayout.isRefreshing() ) {
      smartRefreshLayout.finishRefresh();
    }
    if ( smartRefreshLayout.isLoading() ) {
      smartRefreshLayout.finishLoadmore();
    }
  }
  
  
  // 取消 回掉
  @Override
  public void onCancelProgress()
  {
    // Cancelling only unsubscribes, guarded so a repeated cancel does nothing more.
    if ( !isUnsubscribed() ) {
      unsubscribe();
    }
    
    
  }
  
  
}
