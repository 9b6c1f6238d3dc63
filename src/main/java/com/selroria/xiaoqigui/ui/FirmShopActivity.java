/*
 * Shows a merchant's shop dashboard. It loads the shop named by the shopId extra, fills the header
 * name, avatar and three daily figures, and sends taps to the feature screens. getMerchantById is
 * the only data path: it runs from initData, again on every onResume, and after a shop-change
 * result. Its success branch stores memberId, onlinemerchantImgs, status and bank1, which the
 * click handlers read later. Most navigation passes shopId either as an intent extra or by writing
 * it into the "config" shared preferences before starting the next screen. A badge count kept in
 * the same preferences under "numberr" is redrawn at creation and on each resume.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.entity.GetMerchantByIdEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 企业店铺界面
 */
public class FirmShopActivity extends BaseActivity {

    private TextView mTvName;
    private ImageView mIvIcon;
    private TextView mTvLog, mTvChange, mTvEvaluate, mTvSend, mTvModule,
            mTvManage, mTvOrder, mTvDressUp, mTvOrder2, mTvPrice2, mTvUser2;
    private ImageView mIvBack;
    private Button btnExit;
    private ImageView mIvMessage;
    private TextView tvNumber;
    /**
     * Comes from the launching intent and is replaced when ChangeFirmShopActivity returns result
     * code 2. Every later request and click uses the current value.
     */
    private String shopId;
    /**
     * Filled only by a successful load; until then the change-shop screen receives a null memberId
     * extra.
     */
    String memberId;
    private String merchantId;
    /**
     * Image block of the last successful response; the dress-up handler treats null as not loaded
     * yet.
     */
    GetMerchantByIdEntity.OnlinemerchantImgsBean onlinemerchantImgs;
    /**
     * status and bank1 are copied from onlinemerchantImgs on each successful load and forwarded to
     * the dress-up screens.
     */
    private String status = "";
    private String bank1;

    /**
     * initView must run before initData, because initData writes to tvNumber and the request
     * callback fills the views found there. initEvent comes last so the listeners attach to views
     * that are already found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_shop);
        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {
        super.initView();
        mTvName = findViewById(R.id.tv_name);
        mIvIcon = findViewById(R.id.iv_icon);
        mTvLog = findViewById(R.id.tv_firm_log);
        mTvChange = findViewById(R.id.tv_firm_change);
        mTvEvaluate = findViewById(R.id.tv_firm_evaluate);
        mTvSend = findViewById(R.id.tv_firm_send);
        mTvModule = findViewById(R.id.tv_firm_module);
        mTvManage = findViewById(R.id.tv_firm_manage);
        mIvBack = findViewById(R.id.iv_back);
        mTvOrder = findViewById(R.id.tv_order);
        mTvDressUp = findViewById(R.id.tv_dressup);
        mTvOrder2 = findViewById(R.id.tv_order2);
        mTvPrice2 = findViewById(R.id.tv_price2);
        mTvUser2 = findViewById(R.id.tv_user2);
        btnExit = findViewById(R.id.btn_exit);
        mIvMessage = findViewById(R.id.iv_message);
        tvNumber=findViewById(R.id.tv_number);
    }

    @Override
    public void initData() {
        super.initData();
        // merchantId is only forwarded to LogActivity; every server lookup here uses shopId.
        merchantId = getIntent().getStringExtra("merchantId");
        shopId = getIntent().getStringExtra("shopId");
        int number=SharedPreferencesUtil.getIntValue(FirmShopActivity.this, "config", "numberr", 0);
        // A stored count of 0 (also the default when the key is missing) blanks the badge; any
        // other value, e.g. 3, is shown as "3".
        if(number!=0){
            tvNumber.setText(number+"");
        }else {
            tvNumber.setText("");
        }
        getMerchantById(shopId);
    }

    /**
     * Requests the merchant through a ProgressSubscriber. When the response status is 1001 it
     * paints the header and caches fields for the click handlers. Any other status only shows the
     * server message in a toast and leaves earlier values in place.
     */
    private void getMerchantById(String id) {
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean<GetMerchantByIdEntity>>() {
            @Override
            public void onNext(BaseBean<GetMerchantByIdEntity> response) {
                if (response.getStatus() == 1001) {
                    memberId = response.getData().getMemberId();
                    Glide.with(FirmShopActivity.this).load(response.getData().getHeadImg()).apply(MainConfig.options).into(mIvIcon);
                    mTvName.setText(response.getData().getShopName());
                    // The three daily figures are set directly as text from the response, with no
                    // formatting.
                    mTvUser2.setText(response.getData().getTodayNum());
                    mTvPrice2.setText(response.getData().getTodayPrice());
                    mTvOrder2.setText(response.getData().getWcl());
                    // Overwritten on every successful load, so the dress-up branch follows the
                    // latest server state.
                    onlinemerchantImgs = response.getData().getOnlinemerchantImgs();
                    status = response.getData().getOnlinemerchantImgs().getStatus();
                    bank1 = (String) response.getData().getOnlinemerchantImgs().getBank1();

                } else {
                    MainApplication.getInstance().showToast(FirmShopActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().getMerchantById(new ProgressSubscriber<BaseBean<GetMerchantByIdEntity>>(onNextListener, this, ""), id);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirmShopActivity.this, LogActivity.class);
                // LogActivity gets shopId through shared preferences, and type both as the int
                // extra 1 and as the string "1" in preferences.
                SharedPreferencesUtil.putStringValue(FirmShopActivity.this, "config", "shopId", shopId);
                intent.putExtra("type", 1);
                intent.putExtra("merchantId", merchantId);
                SharedPreferencesUtil.putStringValue(FirmShopActivity.this, "config", "type", "1");
                startActivity(intent);
            }
        });

        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirmShopActivity.this, ChangeFirmShopActivity.class);
                intent.putExtra("memberId", memberId);
                // Request code 1 is matched in onActivityResult to pick up a changed shopId.
                startActivityForResult(intent, 1);
            }
        });

        mTvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirmShopActivity.this, FirmEvaluateActivity.class);
                SharedPreferencesUtil.putStringValue(FirmShopActivity.this, "config", "shopId", shopId);
                startActivity(intent);
            }
        });

        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirmShopActivity.this, SendActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);

            }
        });

        mTvModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirmShopActivity.this, ModuleActivity.class);
                // The id goes through the shared config file rather than the intent, under the key
                // "merchantId" but holding the shopId value.
                SharedPreferencesUtil.putStringValue(FirmShopActivity.this, "config", "merchantId", shopId);
                startActivity(intent);
            }
        });

        mTvManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirmShopActivity.this, ShopManageActivity.class);
                SharedPreferencesUtil.putStringValue(FirmShopActivity.this, "config", "shopId", shopId);
                startActivity(intent);

            }
        });

        mTvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirmShopActivity.this, OrderCenterActivity.class);
                SharedPreferencesUtil.putStringValue(FirmShopActivity.this, "config", "shopId", shopId);
                startActivity(intent);
            }
        });

        mTvDressUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-blank headDetails means the shop already has a decorated header, so the
                // second editor opens with that content and bank1. Otherwise the first editor
                // opens with only shopId and status. Before the first load succeeds
                // onlinemerchantImgs is null and the tap does nothing.
                if (onlinemerchantImgs == null) {
                    return;
                }
                // trim() makes a header made only of spaces count as empty, so such a shop opens
                // the first editor.
                if (onlinemerchantImgs.getHeadDetails() != null && !onlinemerchantImgs.getHeadDetails().trim().equals("")) {
                    Intent intent = new Intent(FirmShopActivity.this, FirmDressUpActivity2.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("status", status);
                    intent.putExtra("bank1", bank1);
                    intent.putExtra("onlinemerchantImgs", onlinemerchantImgs.getHeadDetails());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(FirmShopActivity.this, FirmDressUpActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("status", status);
                    startActivity(intent);
                }
            }
        });

        mIvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirmShopActivity.this, MessageActivity.class);
                startActivity(intent);
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The back icon and the exit button both just close this screen.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair request 1 (change shop) with result 2 reloads; every other result is
        // ignored.
        if (resultCode == 2 && requestCode == 1) {
            // The field is assigned before reloading, so onResume, which runs after this callback,
            // also fetches with the new id.
            shopId = data.getStringExtra("shopId");
            getMerchantById(shopId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the front, so edits made on child screens show
        // up. On first launch this follows the request already sent from initData.
        getMerchantById(shopId);
        // Same badge rule as initData: 0 shows nothing, any other count is shown as its digits.
        int number=SharedPreferencesUtil.getIntValue(FirmShopActivity.this, "config", "numberr", 0);
        if(number!=0){
            tvNumber.setText(number+"");
        }else {
            tvNumber.setText("");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered guard limits unregister to an instance that is currently subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
