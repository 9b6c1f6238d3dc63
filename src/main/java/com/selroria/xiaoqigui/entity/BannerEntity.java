/*
 * An empty type with no fields or methods, so instances carry nothing.
 */
package com.selroria.xiaoqigui.entity;

public class BannerEntity {
}
