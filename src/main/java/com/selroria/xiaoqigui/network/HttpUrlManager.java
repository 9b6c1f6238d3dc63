package com.selroria.xiaoqigui.network;

public class HttpUrlManager
{
  public static String RELEASE_URL = "http://test2.backend.example/backmanage/";
  
  
}
