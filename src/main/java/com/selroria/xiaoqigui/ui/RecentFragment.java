/*
 * Reuses the library's recent-contacts fragment unchanged under this app's package.
 */
package com.selroria.xiaoqigui.ui;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;

public class RecentFragment extends RecentContactsFragment {

}
