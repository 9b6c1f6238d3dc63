/*
 * Holds the root URL that NetWorkManager gives Retrofit for every request path.
 */
package com.selroria.xiaoqigui.network;

public class HttpUrlManager
{
  public static String RELEASE_URL = "https://test2.backend.example/backmanage/";
  
  
}
