/*
 * Ships one order. It shows the buyer's contact and address from the starting intent, collects a
 * sender and a logistics company from two picker screens, reads the tracking number typed by the
 * user, and posts the whole shipment as JSON. Both pickers use request code 1 and are told apart
 * by their result code: 1 fills the sender fields and 2 fills lName and LPostcode. The send button
 * checks the pickers' TextViews and the tracking number before sendGoods reads those fields, and a
 * response with status 1001 closes the screen.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.ItemEntity;
import com.selroria.xiaoqigui.entity.SendOutEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendOutActivity extends BaseActivity {

    private TextView mTvBuyName;
    private TextView mTvTime2;
    private TextView mTvPhone;
    private TextView mTvWuliu;
    private TextView mTvAddress;
    private TextView mTvFullAddress;
    private TextView mTvSendOut;
    private TextView mTvLogistics;
    private EditText etOrderId;
    private Button btnNext;
    private String orderId;
    private String receiveOrderId;
    private String receiveFullAddress;
    /**
     * The sender fields, through name, stay null until the sender picker returns with result code
     * 1.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    private String phone;
    private String name;
    /**
     * The logistics company's name and code stay null until the logistics picker returns with
     * result code 2.
     */
    private String lName;
    private String LPostcode;
    /**
     * The receiver fields are filled once in initData from the "address" extra.
     */
    private String receiveProvinceName;
    private String receiveCityName;
    private String receiveExpAreaName;
    private String receivePhone;
    private String receiveName;
    private TextView mTvAddressDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_out);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mTvBuyName = (TextView) findViewById(R.id.tv_name);
        mTvTime2 = (TextView) findViewById(R.id.tv_time2);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvWuliu = (TextView) findViewById(R.id.tv_wuliu);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvFullAddress = (TextView) findViewById(R.id.tv_fulladdress);
        mTvSendOut = (TextView) findViewById(R.id.tv_sendout);
        mTvLogistics = (TextView) findViewById(R.id.tv_logistics);
        etOrderId = (EditText) findViewById(R.id.et_orderid);
        btnNext = (Button) findViewById(R.id.btn_next);
        mTvAddressDetail = (TextView) findViewById(R.id.tv_addressdetail);
    }

    @Override
    public void initData() {
        super.initData();
        receiveOrderId = getIntent().getStringExtra("orderId");
        // This local holds the buyer address JSON and shadows the address field, which keeps the
        // sender's street detail.
        String address = getIntent().getStringExtra("address");
        // Requires the "address" extra to be JSON for ItemEntity; when the extra is absent, Gson
        // returns null and the next line throws.
        ItemEntity addressEntity = new Gson().fromJson(address, ItemEntity.class);
        receiveProvinceName = addressEntity.getProvince();
        receiveCityName = addressEntity.getCity();
        receiveExpAreaName = addressEntity.getArea();
        // There is no space before the street detail: province "P", city "C", area "A" and full
        // address "12 Road" give "P C A12 Road".
        receiveFullAddress = addressEntity.getProvince() + " " + addressEntity.getCity() + " " + addressEntity.getArea() + addressEntity.getFullAddress();
        receivePhone = addressEntity.getPhone();
        receiveName = addressEntity.getName();
        mTvPhone.setText("联系电话：" + addressEntity.getPhone());
        mTvBuyName.setText("买家：" + addressEntity.getName());
        // A missing "remark" or "time" extra is shown as the text "null" after the label.
        mTvFullAddress.setText("买家留言：" + getIntent().getStringExtra("remark"));
        mTvTime2.setText("下单时间：" + getIntent().getStringExtra("time"));
        mTvAddressDetail.setText("详细地址：" + receiveFullAddress);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendOutActivity.this, ChangeAddressActivity.class);
                // Shares request code 1 with the logistics picker; onActivityResult separates the
                // two by resultCode.
                startActivityForResult(intent, 1);

            }
        });

        mTvLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendOutActivity.this, LogisticsActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, which only shows a
                // toast; nothing is sent until all three pass.
                if (mTvLogistics.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(SendOutActivity.this, "请选择物流公司", Toast.LENGTH_SHORT);
                } else if (etOrderId.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(SendOutActivity.this, "请输入快递单号", Toast.LENGTH_SHORT);
                } else if (mTvAddress.getText().toString().isEmpty()) {
                    // mTvAddress holds the sender's name once the sender picker has returned, so a
                    // non-empty text means the sender fields are set.
                    MainApplication.getInstance().showToast(SendOutActivity.this, "请选择寄件人", Toast.LENGTH_SHORT);
                } else {
                    sendGoods();
                }
            }

        });
    }

    private void sendGoods() {
        SendOutEntity sendOutEntity = new SendOutEntity();
        SendOutEntity.ReceiverBean receiverEntity = new SendOutEntity.ReceiverBean();
        receiverEntity.setCityName(receiveCityName);
        receiverEntity.setExpAreaName(receiveExpAreaName);
        receiverEntity.setMobile(receivePhone);
        receiverEntity.setName(receiveName);
        receiverEntity.setProvinceName(receiveProvinceName);
        receiverEntity.setAddress(receiveFullAddress);
        SendOutEntity.SenderBean senderEntity = new SendOutEntity.SenderBean();
        senderEntity.setCityName(city);
        senderEntity.setName(name);
        senderEntity.setMobile(phone);
        // The sender's full address, built like the receiver's: province, city and area, then the
        // street detail returned by the sender picker.
        senderEntity.setAddress(province + " " + city + " " + area + address);
        senderEntity.setExpAreaName(area);
        senderEntity.setProvinceName(province);
        // The shipper code is the "postcode" extra returned by the logistics picker.
        sendOutEntity.setShipperCode(LPostcode);
        sendOutEntity.setShipperName(lName);
        // The tracking number is read from the field at send time, so edits made after picking
        // still count.
        sendOutEntity.setLogisticCode(etOrderId.getText().toString());
        sendOutEntity.setOrderCode(receiveOrderId);
        sendOutEntity.setReceiver(receiverEntity);
        sendOutEntity.setSender(senderEntity);
        String sendEntity = new Gson().toJson(sendOutEntity);
        // The payload goes out as a UTF-8 JSON request body, not as form fields.
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, sendEntity);
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // On status 1001 the server message is shown and the screen closes. Any other
                // status only shows the message, so the user can correct the input and press the
                // button again.
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(SendOutActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(SendOutActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().sendGoods(new ProgressSubscriber<>(onNextListener, this, ""), body);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, which covers both pickers.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        // This branch reads extras only for result code 1. A cancelled pick
                        // returns RESULT_CANCELED (0), matches neither case and changes nothing.
                        Bundle bundle = data.getExtras();
                        province = bundle.getString("province");
                        city = bundle.getString("city");
                        area = bundle.getString("area");
                        name = bundle.getString("name");
                        phone = bundle.getString("phone");
                        address = bundle.getString("address");
                        // Showing the sender's name here also lets the button's third check pass.
                        mTvAddress.setText(name);
                        break;
                    case 2:
                        lName = data.getStringExtra("name");
                        LPostcode = data.getStringExtra("postcode");
                        // Setting the company name here is what lets the button's first check
                        // pass.
                        mTvLogistics.setText(lName);
                        break;
                }
                break;
        }
    }

    /**
     * toolbar初始化
     */
    private void initToolBar() {
        TextView toolbar_title = findTitleTextView();
        TextView toolbar_back = findBackTextView();
        Toolbar toolbar = findToolbar();
        toolbar_back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        toolbar_title.setText("发货");
        setSupportActionBar(toolbar);
    }
}
