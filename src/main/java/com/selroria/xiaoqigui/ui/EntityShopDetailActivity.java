/*
 * Shows one merchant's setup progress across four sections and lets the user open each section's
 * editing screen, submit the shop, or delete it. getMerchantById fetches the detail for the
 * merchantId intent extra, copies it into fields, and sets each section's label and its tick or
 * cross icon. It runs from initData and again on every onResume. The click handlers in initEvent
 * pass those cached fields to child screens as intent extras, so before the first successful fetch
 * they pass only the defaults. Submit and delete both go through updateMerchant with a different
 * merchantStatus value, and on success they return to MainHomeActivity.
 */
package com.selroria.xiaoqigui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selroria.xiaoqigui.utils.RetrofitTools;

import java.io.File;
import java.util.Map;

import okhttp3.MultipartBody;

public class EntityShopDetailActivity extends BaseActivity {

    private ImageView ivHeadImg;
    private TextView mTvStatus;
    private TextView mTvName;
    private TextView mTvStatus2;
    private TextView mTvStatus3;
    private TextView mTvStatus4;
    private ImageView ivOk1;
    private ImageView ivOk2;
    private ImageView ivOk3;
    private ImageView ivOk4;
    private Button btnNext;
    private LinearLayout lShop;
    private LinearLayout lAptitude;
    private ImageView ivCha;
    private ImageView ivCha2;
    private ImageView ivCha3;
    private ImageView ivCha4;
    private LinearLayout lShop3;
    private LinearLayout lShop4;
    private ImageView ivBack;
    /**
     * This is passed to EntityDressUpActivity2 as an intent extra, so its type must be
     * Serializable or Parcelable. It stays null until the first successful fetch.
     */
    EntityShopDetailEntity.MerchantImagesBean merchantImages;
    private double merchantCoupon;  //积分
    String facadeImg = "";    //门头照
    String province = "";    //省
    String city = "";       //市
    String merchantAddress = "";   //地址
    String merchantMoblie = "";  //电话
    /**
     * Filled from the server response and forwarded to the child screens. Submit and delete do not
     * use it; they read the merchantId intent extra directly.
     */
    String merchantId = "";
    String areaOrCounty = "";
    String merchantLat = "";
    String merchantLng = "";
    String doorplate = "";
    private String typeName;  //类别
    private String headImg;    //图片
    private String shopName;    //店铺名称
    private String status1;    //商家信息状态
    private String status2;    //资质审核状态
    /**
     * The three bank values come from different parts of the response: bank1 from the top level,
     * bank2 from the audit info, and bank4 from the image bean. Each goes to a different child
     * screen, and bank4 is sent under the key bank1.
     */
    private String bank1;
    private String bank2;
    private String bank4;
    private String businessHours;    //营业时间
    private Button btnDelete;
    /**
     * price and service start as empty strings and are overwritten only by non-null server values.
     * A null in a later response therefore keeps the previous value.
     */
    private String price = "";
    private String service = "";
    private String merchantStory;
    /**
     * Status string of the image bean. It is passed to the dress-up screen and also decides
     * section four's icon.
     */
    private String status = "";
    private String allCoupon;
    /**
     * Passed whole to ChangeEntity3Activity as an intent extra, together with its status and bank
     * value.
     */
    EntityShopDetailEntity.MerchantAuditInfoBean merchantAuditInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because the fetch callback writes into the views that
        // initView looks up. initEvent then attaches the handlers that read the cached fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_shop_detail);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        ivHeadImg = findViewById(R.id.iv_headimg);
        mTvStatus = findViewById(R.id.tv_shop_status);
        mTvName = findViewById(R.id.tv_shop_name);
        mTvStatus2 = findViewById(R.id.tv_shop_status2);
        mTvStatus3 = findViewById(R.id.tv_shop_status3);
        mTvStatus4 = findViewById(R.id.tv_shop_status4);
        ivOk1 = findViewById(R.id.iv_ok1);
        ivOk2 = findViewById(R.id.iv_ok2);
        ivOk3 = findViewById(R.id.iv_ok3);
        ivOk4 = findViewById(R.id.iv_ok4);
        btnNext = findViewById(R.id.btn_next);
        lShop = findViewById(R.id.linear_shop);
        lAptitude = findViewById(R.id.linear_Aptitude);
        btnDelete = findViewById(R.id.btn_delete);
        ivCha = findViewById(R.id.ivcha);
        ivCha2 = findViewById(R.id.ivcha2);
        ivCha3 = findViewById(R.id.ivcha3);
        ivCha4 = findViewById(R.id.ivcha4);
        ivBack = findViewById(R.id.toolbar_back);
        lShop3 = findViewById(R.id.linear_shop3);
        lShop4 = findViewById(R.id.linear_shop4);
    }

    @Override
    public void initData() {
        super.initData();
        // The id is read from the launching intent. If the extra is missing, getStringExtra
        // returns null and that null is sent with the request.
        getMerchantById(getIntent().getStringExtra("merchantId"));
    }


    /**
     * 查看店铺资料
     */
    private void getMerchantById(String merchantId) {
        SubscriberOnNextListener listener = new SubscriberOnNextListener<BaseBean<EntityShopDetailEntity>>() {
            @Override
            public void onNext(BaseBean<EntityShopDetailEntity> baseBean) {
                // Only status 1001 updates the fields and views. Any other status leaves the
                // earlier values in place and shows the server's message.
                if (baseBean.getStatus() == 1001) {
                    // Every value is cached in a field because the click handlers in initEvent
                    // read them later to fill intent extras.
                    merchantStory = baseBean.getData().getMerchantStory();
                    merchantImages = baseBean.getData().getMerchantImages();
                    status1 = baseBean.getData().getMerchantStatus();
                    status2 = baseBean.getData().getMerchantAuditInfo().getStatus();
                    bank2 = (String) baseBean.getData().getMerchantAuditInfo().getBank1();
                    bank1 = (String) baseBean.getData().getBank1();
                    bank4 = (String) baseBean.getData().getMerchantImages().getBank1();
                    doorplate = baseBean.getData().getDoorplate();
                    merchantAuditInfo = baseBean.getData().getMerchantAuditInfo();
                    merchantLat = baseBean.getData().getMerchantLat();
                    merchantLng = baseBean.getData().getMerchantLng();
                    areaOrCounty = baseBean.getData().getAreaOrCounty();
                    EntityShopDetailActivity.this.merchantId = baseBean.getData().getMerchantId();
                    facadeImg = baseBean.getData().getFacadeImg();
                    province = baseBean.getData().getProvince();
                    city = baseBean.getData().getCity();
                    status = baseBean.getData().getMerchantImages().getStatus();
                    merchantAddress = baseBean.getData().getMerchantAddress();
                    merchantMoblie = baseBean.getData().getMerchantMoblie();
                    businessHours = baseBean.getData().getBusinessHours();
                    merchantCoupon = baseBean.getData().getMerchantCoupon();
                    typeName = baseBean.getData().getTypeName();
                    // Section one: "0" shows the pending label with no icon, "4" shows the cross
                    // icon, and every other value shows the tick. btnNext checks the label text
                    // itself, so a pending section's label must stay exactly 待录入.
                    if (baseBean.getData().getMerchantStatus().equals("0")) {
                        mTvStatus.setText("待录入");
                        ivOk1.setVisibility(View.GONE);
                        ivCha.setVisibility(View.GONE);
                    } else if (baseBean.getData().getMerchantStatus().equals("4")) {
                        mTvStatus.setText("");
                        ivOk1.setVisibility(View.GONE);
                        ivCha.setVisibility(View.VISIBLE);
                    } else {
                        ivOk1.setVisibility(View.VISIBLE);
                        ivCha.setVisibility(View.GONE);
                        mTvStatus.setText("");
                    }
                    // Section two follows the same three-way rule, using the audit info status.
                    if (baseBean.getData().getMerchantAuditInfo().getStatus().equals("0")) {
                        mTvStatus2.setText("待录入");
                        ivOk2.setVisibility(View.GONE);
                        ivCha2.setVisibility(View.GONE);
                    } else if (baseBean.getData().getMerchantAuditInfo().getStatus().equals("4")) {
                        ivOk2.setVisibility(View.GONE);
                        ivCha2.setVisibility(View.VISIBLE);
                        mTvStatus2.setText("");
                    } else {
                        ivOk2.setVisibility(View.VISIBLE);
                        ivCha2.setVisibility(View.GONE);
                        mTvStatus2.setText("");
                    }
                    // Section three has no status code. It counts as pending when price or service
                    // is null, and as done only when both are present.
                    if (baseBean.getData().getMerchantPrice() == null || baseBean.getData().getService() == null) {
                        mTvStatus3.setText("待录入");
                        ivOk3.setVisibility(View.GONE);
                        ivCha3.setVisibility(View.GONE);
                    } else {
                        mTvStatus3.setText("");
                        ivOk3.setVisibility(View.VISIBLE);
                        ivCha3.setVisibility(View.GONE);
                    }
                    // Section four: "1" and "2" both show the tick, "4" shows the cross, and any
                    // other value, such as an empty string, shows the pending label.
                    if (baseBean.getData().getMerchantImages().getStatus().equals("1")) {
                        mTvStatus4.setText("");
                        ivOk4.setVisibility(View.VISIBLE);
                        ivCha4.setVisibility(View.GONE);
                    } else if (baseBean.getData().getMerchantImages().getStatus().equals("4")) {
                        mTvStatus4.setText("");
                        ivOk4.setVisibility(View.GONE);
                        ivCha4.setVisibility(View.VISIBLE);
                    } else if (baseBean.getData().getMerchantImages().getStatus().equals("2")) {
                        mTvStatus4.setText("");
                        ivOk4.setVisibility(View.VISIBLE);
                        ivCha4.setVisibility(View.GONE);
                    } else {
                        mTvStatus4.setText("待录入");
                        ivOk4.setVisibility(View.GONE);
                        ivCha4.setVisibility(View.GONE);
                    }
                    if (baseBean.getData().getMerchantPrice() != null) {
                        price = baseBean.getData().getMerchantPrice();
                    }
                    if (baseBean.getData().getService() != null) {
                        service = baseBean.getData().getService();
                    }
                    headImg = baseBean.getData().getHeadImage();
                    shopName = baseBean.getData().getMerchantName();
                    // Glide loads the head image into the view asynchronously, using the shared
                    // request options from MainConfig.
                    Glide.with(EntityShopDetailActivity.this).load(headImg).apply(MainConfig.options).into(ivHeadImg);
                    mTvName.setText(shopName);
                } else {
                    MainApplication.getInstance().showToast(EntityShopDetailActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        // The listener above handles the response. It is wrapped in a ProgressSubscriber bound to
        // this activity.
        HttpMethods.getHttpMethods().getMerchantByIdEntity(new ProgressSubscriber(listener, EntityShopDetailActivity.this, ""), merchantId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the basic-info screen with the values cached by the last fetch.
                // merchantCoupon is sent as a double extra.
                Intent intent = new Intent(EntityShopDetailActivity.this, EntityOneActivity.class);
                intent.putExtra("name", shopName);
                intent.putExtra("headImg", headImg);
                intent.putExtra("businessHours", businessHours);
                intent.putExtra("merchantCoupon", merchantCoupon);
                intent.putExtra("typeName", typeName);
                intent.putExtra("merchantId", merchantId);
                startActivity(intent);
            }
        });
        //店内装扮
        lShop4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler passes jump "0", while the in-store info handler passes "1".
                Intent intent = new Intent(EntityShopDetailActivity.this, EntityDressUpActivity2.class);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("merchantImages", merchantImages);
                intent.putExtra("status", status);
                intent.putExtra("bank1", bank4);
                intent.putExtra("jump", "0");
                startActivity(intent);
            }
        });
        //店内信息
        lShop3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // price and service are never null here, because they start as empty strings and
                // only non-null values replace them.
                Intent intent = new Intent(EntityShopDetailActivity.this, Entity4Activity.class);
                intent.putExtra("jump", "1");
                intent.putExtra("price", price);
                intent.putExtra("service", service);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("merchantStory", merchantStory);
                startActivity(intent);
            }
        });
        //返回键
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back always opens MainHomeActivity and closes this screen instead of returning to
                // whatever screen launched it.
                Intent intent = new Intent(EntityShopDetailActivity.this, MainHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //下一步：资料齐全后提交店铺
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the four labels in order and stops at the first one that still reads 待录入.
                // For example, with merchant status "0" and every other section done, only the
                // 请录入店铺信息 toast appears and nothing is sent.
                if (mTvStatus.getText().toString().equals("待录入")) {
                    MainApplication.getInstance().showToast(EntityShopDetailActivity.this, "请录入店铺信息", Toast.LENGTH_SHORT);
                } else if (mTvStatus2.getText().toString().equals("待录入")) {
                    MainApplication.getInstance().showToast(EntityShopDetailActivity.this, "请录入资质信息", Toast.LENGTH_SHORT);
                } else if (mTvStatus3.getText().toString().equals("待录入")) {
                    MainApplication.getInstance().showToast(EntityShopDetailActivity.this, "请录入店内信息", Toast.LENGTH_SHORT);
                } else if (mTvStatus4.getText().toString().equals("待录入")) {
                    MainApplication.getInstance().showToast(EntityShopDetailActivity.this, "请录入店内装扮", Toast.LENGTH_SHORT);
                } else {
                    // merchantStatus "2" submits the shop. The multipart body carries only these
                    // two text fields and no files.
                    Map<String, String> map = new ArrayMap<>();
                    // The id comes from the intent extra, not from the merchantId field filled by
                    // the fetch.
                    map.put("merchantId", getIntent().getStringExtra("merchantId"));
                    map.put("merchantStatus", "2");
                    updateMerchant(RetrofitTools.builder(map, new String[0], new File[0]).build());
                }
            }
        });
        //商家信息
        lShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status is always "0" from this screen; the section's real status travels
                // separately as status1.
                Intent intent = new Intent(EntityShopDetailActivity.this, ChangeEntity2Activity.class);
                intent.putExtra("status1", status1);
                intent.putExtra("doorplate", doorplate);
                intent.putExtra("areaOrCounty", areaOrCounty);
                intent.putExtra("facadeImg", facadeImg);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("merchantAddress", merchantAddress);
                intent.putExtra("merchantMoblie", merchantMoblie);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("merchantLng", merchantLng);
                intent.putExtra("merchantLat", merchantLat);
                intent.putExtra("bank1", bank1);
                intent.putExtra("status", "0");
                startActivity(intent);
            }
        });
        //资质信息
        lAptitude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntityShopDetailActivity.this, ChangeEntity3Activity.class);
                intent.putExtra("status2", status2);
                intent.putExtra("merchantAuditInfo", merchantAuditInfo);
                intent.putExtra("merchantId", merchantId);
                intent.putExtra("bank2", bank2);
                startActivity(intent);
            }
        });
        //删除店铺
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * 提示弹框
     */
    private void showDialog() {
        // The window padding, centering and wrap-content size are set before setContentView and
        // show(), so the dialog opens centered at its content's size.
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();
        // The message text is set after show(), on a view taken from the dialog's inflated
        // content.
        TextView tvText = dialog.findViewById(R.id.tvtext);
        tvText.setText("删除店铺无法恢复！是否继续？");
        //确定按钮
        view.findViewById(R.id.dialog_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete uses the same update request as submit, with merchantStatus "-1" instead
                // of "2".
                Map<String, String> map = new ArrayMap<>();
                map.put("merchantId", getIntent().getStringExtra("merchantId"));
                map.put("merchantStatus", "-1");
                updateMerchant(RetrofitTools.builder(map, new String[0], new File[0]).build());
                // The dialog closes immediately. The result toast and the navigation to
                // MainHomeActivity arrive later through updateMerchant.
                dialog.dismiss();
            }
        });
        //取消
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends a multipart body built by RetrofitTools to the update endpoint. This one handler
     * serves both submit and delete.
     */
    private void updateMerchant(MultipartBody multipartBody) {
        SubscriberOnNextListener listener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // On success, both submit and delete return to MainHomeActivity and finish this
                // screen. On failure the user stays here and sees the server message.
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(EntityShopDetailActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    Intent intent = new Intent(EntityShopDetailActivity.this, MainHomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(EntityShopDetailActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateMerchant(new ProgressSubscriber(listener, EntityShopDetailActivity.this, ""), multipartBody);
    }

    @Override
    protected void onResume() {
        // Reloads each time the screen comes back to the foreground, for example after a child
        // screen opened from initEvent closes. On first start this runs right after the fetch from
        // initData, so two requests are sent.
        super.onResume();
        getMerchantById(getIntent().getStringExtra("merchantId"));
    }
}
