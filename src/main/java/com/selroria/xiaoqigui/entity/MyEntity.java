package com.selroria.xiaoqigui.entity;

/**
 * Payload of an endpoint nothing reads from; no member is used.
 */
public class MyEntity {
}
