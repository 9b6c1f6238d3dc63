/*
 * Subclasses the NIM UIKit contacts fragment without changes.
 */
package com.selroria.xiaoqigui.ui;

import com.netease.nim.uikit.business.contact.ContactsFragment;

public class ContactFragment extends ContactsFragment {

    public ContactFragment() {
        super();
    }

}
