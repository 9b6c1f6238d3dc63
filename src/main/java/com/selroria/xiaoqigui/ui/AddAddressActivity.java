/*
 * Screen for creating, editing and deleting one saved sender address. The intent extra type picks
 * the mode: 0 adds an address, and 1 loads the record named by sendId and allows update or delete.
 * Region parts come back from AddressChoiceActivity through onActivityResult, or from the loaded
 * record, and are kept in province, city and area for the requests. Each request goes through
 * NetWorkManager's HttpRequestService and conversionNet and is then subscribed with a
 * NetWorkObserver. A status of 01001 counts as success and closes the screen, except after the
 * load.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseWjActivity;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.AddressEntity;
import com.selroria.xiaoqigui.entity.BaseEntity;
import com.selroria.xiaoqigui.entity.InsertAddressEntity;
import com.selroria.xiaoqigui.network.NetWorkManager;
import com.selroria.xiaoqigui.network.NetWorkObserver;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.logging.Logger;

public class AddAddressActivity extends BaseWjActivity {

    @BindView(R.id.toolbar_back)
    TextView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ed_name_address)
    EditText edNameAddress;
    @BindView(R.id.ed_phone_address)
    EditText edPhoneAddress;
    @BindView(R.id.tv_choice_address)
    TextView tvChoiceAddress;
    @BindView(R.id.ed_address_address)
    EditText edAddressAddress;
    @BindView(R.id.btn_del)
    Button btnDel;
    /**
     * Read from the SharedPreferences file config; if nothing was stored it is the empty string,
     * and that is sent as is.
     */
    private String memberId;
    /**
     * Defaults to 0 when the extra is missing; any value other than 0 or 1 leaves the title unset
     * and makes the confirm button do nothing.
     */
    private int type;
    /**
     * Set only in edit mode; it names the record for load, update and delete.
     */
    private String sendId;
    /**
     * The three region parts stay null until a region is picked or the record loads; the requests
     * send these fields, not the text shown in tvChoiceAddress.
     */
    private String province;
    private String city;
    private String area;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        memberId = SharedPreferencesUtil.getStringValue(this, "config",
                "memberId", "");
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            btnDel.setVisibility(View.GONE);
            toolbarTitle.setText("添加地址");
            //新加地址
        } else if (type == 1) {
            //修改地址
            btnDel.setVisibility(View.VISIBLE);
            sendId = getIntent().getStringExtra("sendId");
            toolbarTitle.setText("修改地址");
            // The fields are filled only when the response arrives, so the inputs are empty until
            // then.
            getAddress();
        }
        toolbarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back,0,0,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the launch in onViewClicked; only result code 1 counts as a
        // completed choice, and any other result keeps the previous region. The result intent must
        // carry the province, city and area extras.
        if(requestCode==1&&resultCode==1){
            Bundle extras = data.getExtras();
            province = extras.getString("province");
            city = extras.getString("city");
            area = extras.getString("area");
            // The shown text joins the parts with single spaces, e.g. province A, city B and area
            // C display as "A B C"; a missing extra shows as null.
            tvChoiceAddress.setText(province+" "+city+" "+area);
        }
    }

    @OnClick({R.id.toolbar_back, R.id.btn_ok,R.id.btn_del,R.id.tv_choice_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.tv_choice_address:
                redirectActivityForResult(AddressChoiceActivity.class,1);
                break;
            case R.id.btn_ok:
                // Both modes run the same checks in the same order (name, phone, region, detail)
                // and stop at the first empty one with a toast. The text is not trimmed, so input
                // made only of spaces passes. The region check reads the displayed text, not
                // province, city and area.
                if (type == 0) {
                    if (edNameAddress.getText().toString().isEmpty()) {
                        MainApplication.getInstance().showToast(this, "请输入发件人姓名", Toast.LENGTH_SHORT);
                    } else if (edPhoneAddress.getText().toString().isEmpty()) {
                        MainApplication.getInstance().showToast(this, "请输入联系电话", Toast.LENGTH_SHORT);
                    } else if (tvChoiceAddress.getText().toString().isEmpty()) {
                        MainApplication.getInstance().showToast(this, "请选择地区", Toast.LENGTH_SHORT);
                    } else if (edAddressAddress.getText().toString().isEmpty()) {
                        MainApplication.getInstance().showToast(this, "请输入详细地址", Toast.LENGTH_SHORT);
                    } else {
                        insertAddress();
                    }
                } else if(type==1){
                    if (edNameAddress.getText().toString().isEmpty()) {
                        MainApplication.getInstance().showToast(this, "请输入发件人姓名", Toast.LENGTH_SHORT);
                    } else if (edPhoneAddress.getText().toString().isEmpty()) {
                        MainApplication.getInstance().showToast(this, "请输入联系电话", Toast.LENGTH_SHORT);
                    } else if (tvChoiceAddress.getText().toString().isEmpty()) {
                        MainApplication.getInstance().showToast(this, "请选择地区", Toast.LENGTH_SHORT);
                    } else if (edAddressAddress.getText().toString().isEmpty()) {
                        MainApplication.getInstance().showToast(this, "请输入详细地址", Toast.LENGTH_SHORT);
                    } else {
                        updateAddress();
                    }
                }

                break;
            case R.id.btn_del:
                delAddress();
                break;
        }
    }

    /**
     * Sends the current inputs with the stored region parts and memberId. On status 01001 the
     * server message is shown and the screen closes; on any other status only the message is
     * shown, so the user can edit and retry.
     */
    private void insertAddress() {
        String name = edNameAddress.getText().toString();
        String phone = edPhoneAddress.getText().toString();
        String address = edAddressAddress.getText().toString();
        conversionNet(NetWorkManager.getInstance().getHttpRequest()
                .insertAddress(memberId, name, phone, province, city, area, address))
                .subscribe(new NetWorkObserver<InsertAddressEntity>() {
                    @Override
                    public void onNext(InsertAddressEntity entity) {
                        super.onNext(entity);
                        if (!"01001".equals(entity.getStatus())) {
                            ToastUtils.showShort(entity.getMsg());
                        } else {
                            ToastUtils.showShort(entity.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
    /**
     * The same flow as insertAddress, with sendId added to name the record being changed.
     */
    private void updateAddress() {
        String name = edNameAddress.getText().toString();
        String phone = edPhoneAddress.getText().toString();
        String address = edAddressAddress.getText().toString();
        conversionNet(NetWorkManager.getInstance().getHttpRequest()
                .updateAddress(memberId,sendId,name, phone, province, city, area, address))
                .subscribe(new NetWorkObserver<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        if (!"01001".equals(entity.getStatus())) {
                            ToastUtils.showShort(entity.getMsg());
                        } else {
                            ToastUtils.showShort(entity.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Loads the record in edit mode. On 01001 it fills the inputs and also stores province, city
     * and area, so saving without choosing a new region resends the loaded values; the screen
     * stays open.
     */
    private void getAddress(){
            conversionNet(NetWorkManager.getInstance().getHttpRequest().getAddress(sendId))
                    .subscribe(new NetWorkObserver<AddressEntity>() {
                        @Override
                        public void onNext(AddressEntity entity) {
                            super.onNext(entity);
                            if (!"01001".equals(entity.getStatus())) {
                                ToastUtils.showShort(entity.getMsg());
                            } else {
                                ToastUtils.showShort(entity.getMsg());
                                // getData() is read for every field, so a success reply is
                                // expected to carry the record.
                                edNameAddress.setText(entity.getData().getName());
                                edPhoneAddress.setText(entity.getData().getPhone());
                                tvChoiceAddress.setText(entity.getData().getProvince()+" "+entity.getData().getCity()+" "+entity.getData().getArea());
                                edAddressAddress.setText(entity.getData().getAddress());
                                province = entity.getData().getProvince();
                                city = entity.getData().getCity();
                                area = entity.getData().getArea();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Besides the base handling, the error is also logged through
                            // java.util.logging.
                            Logger.getLogger(AddAddressActivity.class.getName()).warning(String.valueOf(e));
                        }
                    });
    }

    /**
     * Deletes at once on tap, with no confirmation step; the button is visible only in edit mode,
     * where sendId is set.
     */
    private void delAddress(){
        conversionNet(NetWorkManager.getInstance().getHttpRequest().delAddress(sendId))
                .subscribe(new NetWorkObserver<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity entity) {
                        super.onNext(entity);
                        if (!"01001".equals(entity.getStatus())) {
                            ToastUtils.showShort(entity.getMsg());
                        } else {
                            ToastUtils.showShort(entity.getMsg());
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
