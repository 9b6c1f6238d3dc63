/*
 * Shows the current merchant's shop page. The merchant id is read from the "config" preferences,
 * and the merchant record is fetched through HttpMethods with a progress subscriber. A response
 * with status 1001 fills the header, today's figures and the banner. The same response also stores
 * memberId, merchantImages, status, bank1 and paymentCode in fields that the click handlers later
 * put on intents for other screens. Any other status shows the server message as a toast and
 * leaves those fields unchanged. Before the first 1001 response, those fields still hold their
 * starting values, null or an empty status.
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
import com.selroria.xiaoqigui.entity.EntityShopDetailEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.GlideImageLoader;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class EntityShopActivity extends BaseActivity {

    private TextView mTvLog, mTvDressUp, mTvInfo, mTvChange, mTvEvaluate;
    private TextView mTvPrice2, mTvUser2, mTvOrder2;
    private Banner mBanner;
    List<String> mBannerList;
    /**
     * Holds the last successful response's image block. It is null until then, and the dress-up
     * handler checks it for null.
     */
    EntityShopDetailEntity.MerchantImagesBean merchantImages;
    private ImageView ivIcon, ivBack;
    private TextView tvName;
    private Button btnExit;
    private String merchantId;
    private String memberId;
    private String merchantPrice;
    /**
     * Starts empty rather than null, so the dress-up screen gets "" if the response has not set it
     * yet.
     */
    private String status = "";
    private String bank1;
    private TextView mTvGathering;
    /**
     * Whether this is null decides which screen the gathering tap opens. A response without a
     * payment code sets it back to null.
     */
    private String paymentCode;
    private String service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_shop);
        // The views must be looked up first, because the request started in initData writes into
        // them when it answers, and initEvent attaches listeners to them.
        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {
        super.initView();
        mTvLog = (TextView) findViewById(R.id.tv_log);
        mTvDressUp = (TextView) findViewById(R.id.tv_dressup);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvChange = (TextView) findViewById(R.id.tv_change);
        mTvEvaluate = (TextView) findViewById(R.id.tv_evaluate);
        mTvPrice2 = (TextView) findViewById(R.id.tv_price2);
        mTvUser2 = (TextView) findViewById(R.id.tv_user2);
        mTvOrder2 = (TextView) findViewById(R.id.tv_order2);
        mBanner = (Banner) findViewById(R.id.banner);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_name);
        btnExit = (Button) findViewById(R.id.btn_exit);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        mTvGathering = (TextView) findViewById(R.id.tv_gathering);
    }

    @Override
    public void initData() {
        super.initData();
        // Falls back to "" when no id has been stored, and the request is still sent with that
        // empty id.
        merchantId = SharedPreferencesUtil.getStringValue(EntityShopActivity.this, "config", "merchantId", "");
        getMerchantById(merchantId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the id again on each resume picks up a value that another screen may have
        // written to the same preferences since the page was last shown, and then reloads the page
        // for it.
        merchantId = SharedPreferencesUtil.getStringValue(EntityShopActivity.this, "config", "merchantId", "");
        getMerchantById(merchantId);
    }

    /**
     * The parameter shadows the field, so the request uses whatever id the caller passes. The
     * callback only reads the response.
     */
    private void getMerchantById(final String merchantId) {
        //获取店铺信息
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean<EntityShopDetailEntity>>() {
            @Override
            public void onNext(BaseBean<EntityShopDetailEntity> entityDataEntityBaseBean) {
                // 1001 is the only status treated as success here. Each field and view below is
                // updated only on that branch.
                if (entityDataEntityBaseBean.getStatus() == 1001) {
                    // Kept only to be passed on to the follow-up dress-up screen.
                    bank1 = (String) entityDataEntityBaseBean.getData().getMerchantImages().getBank1();
                    Glide.with(EntityShopActivity.this).load(entityDataEntityBaseBean.getData().getHeadImage()).apply(MainConfig.options).into(ivIcon);
                    tvName.setText(entityDataEntityBaseBean.getData().getMerchantName());
                    memberId = entityDataEntityBaseBean.getData().getMemberId();
                    merchantImages = entityDataEntityBaseBean.getData().getMerchantImages();
                    mTvPrice2.setText(entityDataEntityBaseBean.getData().getTodayPrice());
                    mTvUser2.setText(entityDataEntityBaseBean.getData().getTodayNum());
                    mTvOrder2.setText(entityDataEntityBaseBean.getData().getTodayNum());
                    // getFacadeImg() is read as a bracketed list whose items are each wrapped in
                    // one character on both sides, e.g. ["a.jpg","b.jpg"]: the outer substring
                    // drops the brackets, the split gives "\"a.jpg\"" and "\"b.jpg\"", and the
                    // loop below strips one character from each end. No value, or one shorter than
                    // two characters, gives no items; a list with spaces after the commas keeps
                    // the space and loses the last letter.
                    String[] split = new String[0];
                    if (entityDataEntityBaseBean.getData().getFacadeImg() != null && entityDataEntityBaseBean.getData().getFacadeImg().length() > 1) {
                        split = entityDataEntityBaseBean.getData().getFacadeImg().substring(1, entityDataEntityBaseBean.getData().getFacadeImg().length() - 1).split(",");
                    }
                    // The review status of the shop's dress-up, forwarded unchanged to the
                    // follow-up dress-up screen.
                    status = entityDataEntityBaseBean.getData().getMerchantImages().getStatus(); //查看店铺装修审核状态
                    // A new list on each response, so images from an earlier load are not carried
                    // into the banner after a resume.
                    mBannerList = new ArrayList<>();
                    // May be null here, which sends the gathering tap to the setup screen instead
                    // of the QR screen.
                    paymentCode = entityDataEntityBaseBean.getData().getPaymentCode();
                    for (int i = 0; i < split.length; i++) {
                        // An item shorter than two characters, such as the one "[]" splits into,
                        // is skipped.
                        if (split[i].length() > 1) {
                            mBannerList.add(split[i].substring(1, split[i].length() - 1));
                        }
                    }
                    // Runs after the list is complete. With no facade images, the banner is
                    // started with an empty list.
                    topBanner();
                } else {
                    MainApplication.getInstance().showToast(EntityShopActivity.this, entityDataEntityBaseBean.getMsg(), Toast.LENGTH_SHORT);
                }

            }
        };
        // The listener above receives the parsed response when the subscriber calls it back, and
        // the subscriber is tied to this activity.
        HttpMethods.getHttpMethods().getMerchantByIdEntity(new ProgressSubscriber<BaseBean<EntityShopDetailEntity>>(onNextListener, EntityShopActivity.this, ""), merchantId);

    }

    /**
     * banner
     */
    private void topBanner() {

        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片加载地址
        mBanner.setImages(mBannerList);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Passes the id to the log screen through the "config" preferences rather than as an
        // intent extra.
        mTvLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntityShopActivity.this, EntityLogActivity.class);
                SharedPreferencesUtil.putStringValue(EntityShopActivity.this, "config", "merchantId", merchantId);

                startActivity(intent);
            }
        });
        mTvDressUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // merchantImages stays null until a 1001 response arrives, so a tap before then
                // does nothing. Three or more product images send the user to the follow-up
                // dress-up screen with the current review status; fewer count as a first dress-up.
                if (merchantImages == null) {
                    return;
                }
                // For example, two product images open the first dress-up screen with jump2 set to
                // "1", and three open the follow-up screen with jump set to "1".
                if (merchantImages.getProductImg().size() >= 3) {
                    Intent intent = new Intent(EntityShopActivity.this, EntityDressUpActivity2.class);
                    intent.putExtra("merchantId", merchantId);
                    intent.putExtra("merchantImages", merchantImages);
                    intent.putExtra("status", status);
                    intent.putExtra("bank1", bank1);
                    intent.putExtra("jump", "1");//从装修店铺跳过去的
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(EntityShopActivity.this, EntityDressUpActivity.class);
                    intent.putExtra("merchantId", merchantId);
                    intent.putExtra("jump2", "1");//从装修店铺跳过去第一次装修
                    startActivity(intent);
                }

            }
        });
        // The info screen and the shop detail screen below each receive only merchantId as an
        // extra.
        mTvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntityShopActivity.this, InfoDetailActivity.class);
                intent.putExtra("merchantId", merchantId);
                startActivity(intent);

            }
        });
        mTvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntityShopActivity.this, EntityShopDetailActivity.class);
                intent.putExtra("merchantId", merchantId);
                startActivity(intent);

            }
        });
        // Opens the evaluation screen without any intent extras.
        mTvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntityShopActivity.this, EntityEvaluateActivity.class);
                SharedPreferencesUtil.getStringValue(EntityShopActivity.this, "config", "merchantId", merchantId);
                startActivity(intent);

            }
        });
        // The exit button and the back arrow both just close this screen.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        mTvGathering.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first successful response, paymentCode is still null, so this opens
                // the setup screen, and memberId, which is set from the same response, is still
                // null too. Once a code is known, the QR screen receives it together with
                // merchantId.
                if (paymentCode == null) {
                    Intent intent = new Intent(EntityShopActivity.this, MyGatheringActivity.class);
                    intent.putExtra("merchantId", merchantId);
                    intent.putExtra("memberId", memberId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(EntityShopActivity.this, QRCodeActivity.class);
                    intent.putExtra("paymentCode", paymentCode);
                    intent.putExtra("merchantId", merchantId);
                    startActivity(intent);

                }


            }
        });
    }
}
