package com.selroria.xiaoqigui.net.subscribers;

/**
 * 回调 监听
 * @param <T>
 */
public interface SubscriberOnNextListener<T>
{
  /**
   * Receives each emitted item; errors and completion are not forwarded here.
   */
  void onNext(T t);
}
