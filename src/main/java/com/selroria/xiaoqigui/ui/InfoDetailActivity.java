/*
 * Shows one merchant's details, fetched by the merchantId intent extra, and lets the user change
 * its business status and business hours. getMerchantById fills the views and caches the merchant
 * fields. It runs from initData, from onResume and again after each successful edit. The tvOpen
 * tap opens a bottom dialog whose option rows set type, and its save button sends that code
 * through updateMerchantBusinessInfo. The tvTime tap opens a second bottom dialog where two time
 * pickers fill start and end labels, and save posts them as one businessHours field through
 * updateMerchant.
 */
package com.selroria.xiaoqigui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.TimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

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

import java.util.Calendar;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 信息详情界面
 */
public class InfoDetailActivity extends BaseActivity {

    private ImageView ivIcon,ivBack;

    private TextView tvName, tvTime, tvType, tvName2, tvType2, tvMerchantCoupon, tvAddress, tvPhone, tvInfo, tvOpen,tvType3;

    /**
     * Copied from the last successful merchant load. They are passed on to Entity4Activity and to the
     * status update request, and they decide which option is ticked in the status dialog.
     */
    private String merchantId,time,memberId,service,merchantStory,merchantPrice,businessStatus;

    /**
     * Height in pixels given to both bottom dialogs: half the default display height, e.g. a 1920
     * px tall display gives 960.
     */
    private int height2;

    /**
     * Form fields for the business hours update, rebuilt on every valid save in the hours dialog
     * and turned into a multipart body by RetrofitTools.builder2.
     */
    private Map<String, String> bodyMap;

    /**
     * Status code sent by the status dialog: the current status each time the dialog opens, then
     * the option row tapped.
     */
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        // The dialog height is computed once here, before any dialog can be built; integer
        // division drops an odd pixel, e.g. 1281 becomes 640.
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        height2 = windowManager.getDefaultDisplay().getHeight();
        height2 = height2/2;
        height2 = 1*height2;
        // initEvent attaches listeners to the views that initView finds, and the load started by
        // initData writes into them, so initView has to come first.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        ivIcon = (ImageView) findViewById(R.id.iv_headimg);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvName2 = (TextView) findViewById(R.id.tv_name2);
        tvType2 = (TextView) findViewById(R.id.tv_type2);
        tvMerchantCoupon = (TextView) findViewById(R.id.tv_merchantCoupon);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        ivBack = (ImageView) findViewById(R.id.toolbar_back);
        tvType3 = (TextView) findViewById(R.id.tv_type3);
    }

    @Override
    public void initData() {
        super.initData();
        // The merchant id comes only from the launching intent; the hours dialog reads the same
        // extra again when it saves.
        merchantId = getIntent().getStringExtra("merchantId");
        getMerchantById(merchantId);
    }

    /**
     * onResume also runs right after onCreate, so the first open sends this request twice. It also
     * refreshes the page when the user returns from Entity4Activity after an edit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        merchantId = getIntent().getStringExtra("merchantId");
        getMerchantById(merchantId);
    }

    /**
     * Fetches one merchant. When the response status is 1001, the code every handler here treats
     * as success, it copies the merchant into the header and detail views and into the cached
     * fields that the dialogs and the Entity4Activity link read. Any other status leaves the views
     * and the cache as they were and shows the server's message as a toast.
     */
    private void getMerchantById(String merchantId) {
        SubscriberOnNextListener merchantIdListener = new SubscriberOnNextListener<BaseBean<EntityShopDetailEntity>>() {
            @Override
            public void onNext(BaseBean<EntityShopDetailEntity> entityShopDetailEntity) {
                if(entityShopDetailEntity.getStatus() == 1001){
                    // The head image is loaded asynchronously with the shared request options from
                    // MainConfig.
                    Glide.with(InfoDetailActivity.this).load(entityShopDetailEntity.getData().getHeadImage()).apply(MainConfig.options).into(ivIcon);
                    tvName.setText(entityShopDetailEntity.getData().getMerchantName());
                    tvType.setText(entityShopDetailEntity.getData().getTypeName());
                    tvTime.setText(entityShopDetailEntity.getData().getBusinessHours());
                    // Kept so the hours dialog can show the current hours when it opens.
                    time = entityShopDetailEntity.getData().getBusinessHours();
                    tvName2.setText(entityShopDetailEntity.getData().getMerchantName());
                    tvType2.setText(entityShopDetailEntity.getData().getTypeName());
                    // Concatenating with an empty string turns the coupon value into text whatever
                    // its type, so setText always receives a CharSequence.
                    tvMerchantCoupon.setText(""+entityShopDetailEntity.getData().getMerchantCoupon());
                    tvAddress.setText(entityShopDetailEntity.getData().getMerchantAddress());
                    tvPhone.setText(entityShopDetailEntity.getData().getMerchantMoblie());
                    memberId = entityShopDetailEntity.getData().getMemberId();
                    service = entityShopDetailEntity.getData().getService();
                    merchantStory = entityShopDetailEntity.getData().getMerchantStory();
                    merchantPrice = entityShopDetailEntity.getData().getMerchantPrice();
                    businessStatus = entityShopDetailEntity.getData().getBusinessStatus();
                    // Status codes: "0" is shown as closed, "1" as open for business and "2" as
                    // business suspended, with the same label on both tvOpen and tvType3. Any
                    // other value leaves both labels with their previous text.
                    if(businessStatus.equals("0")){
                        tvOpen.setText("已关门");
                        tvType3.setText("已关门");
                    }else if(businessStatus.equals("1")){
                        tvOpen.setText("营业中");
                        tvType3.setText("营业中");
                    }else if(businessStatus.equals("2")){
                        tvOpen.setText("暂停营业");
                        tvType3.setText("暂停营业");
                    }
                }else{
                    // On failure the cached fields keep the values from the last successful load,
                    // so the dialogs keep working with those.
                    MainApplication.getInstance().showToast(InfoDetailActivity.this, entityShopDetailEntity.getMsg(), Toast.LENGTH_SHORT);
                }

            }
        };

        // The listener runs when the response arrives. Each call starts its own request, so with
        // overlapping calls, such as the ones from onCreate and onResume, whichever response
        // arrives last leaves its values in the views.
        HttpMethods.getHttpMethods().getMerchantByIdEntity(new ProgressSubscriber<BaseBean<EntityShopDetailEntity>>(merchantIdListener, InfoDetailActivity.this, ""), merchantId);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hands the cached merchant fields to Entity4Activity. Before the first successful load they
        // are still null.
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(InfoDetailActivity.this,Entity4Activity.class);
                intent.putExtra("merchantId",merchantId);
                intent.putExtra("memberId",memberId);
                intent.putExtra("service",service);
                intent.putExtra("price",merchantPrice);
                intent.putExtra("merchantStory",merchantStory);
                intent.putExtra("jump","2");
                startActivity(intent);
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogTime();
            }
        });
        tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load succeeds there is no status to show, so the tap does nothing.
                if (businessStatus != null) {
                    showDialog();
                }
            }
        });
    }
    //修改营业状态
    private void showDialog(){
        // type is a field shared across dialog openings, so it is reset here; without this, a row
        // tapped in an earlier dialog that was closed unsaved would be sent.
        type = businessStatus;
        // Builds a bottom-sheet style dialog with zero decor padding, gravity bottom, full width
        // and height2 tall, so it spans the screen from edge to edge.
        Dialog dialog = new Dialog(InfoDetailActivity.this, R.style.alert_dialog);
        View view = LayoutInflater.from(InfoDetailActivity.this).inflate(R.layout.dialog_open, null);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = height2;
        window.setAttributes(attributes);
        dialog.setContentView(view);
        dialog.findViewById(R.id.dl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //选择框
        final ImageView ivOne,ivTwo,ivThree;
        ivOne = (ImageView)dialog.findViewById(R.id.iv_one);
        ivTwo = (ImageView)dialog.findViewById(R.id.iv_two);
        ivThree = (ImageView)dialog.findViewById(R.id.iv_three);
        // circletwo marks the ticked option and circleone an unticked one. ivOne stands for status
        // "1", ivTwo for "2" and ivThree for "0", so a closed merchant ("0") opens with only the
        // third icon ticked.
        if(businessStatus.equals("0")){
            ivOne.setImageResource(R.drawable.circleone);
            ivTwo.setImageResource(R.drawable.circleone);
            ivThree.setImageResource(R.drawable.circletwo);
        }else if(businessStatus.equals("1")){
            ivOne.setImageResource(R.drawable.circletwo);
            ivTwo.setImageResource(R.drawable.circleone);
            ivThree.setImageResource(R.drawable.circleone);
        }else if(businessStatus.equals("2")){
            ivOne.setImageResource(R.drawable.circleone);
            ivTwo.setImageResource(R.drawable.circletwo);
            ivThree.setImageResource(R.drawable.circleone);
        }
        // Each row sets type to its status code and redraws all three icons so that exactly one is
        // ticked; nothing is sent until save.
        dialog.findViewById(R.id.linear_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "1";
                ivOne.setImageResource(R.drawable.circletwo);
                ivTwo.setImageResource(R.drawable.circleone);
                ivThree.setImageResource(R.drawable.circleone);
            }
        });
        dialog.findViewById(R.id.linear_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "2";
                ivOne.setImageResource(R.drawable.circleone);
                ivTwo.setImageResource(R.drawable.circletwo);
                ivThree.setImageResource(R.drawable.circleone);
            }
        });
        dialog.findViewById(R.id.linear_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "0";
                ivOne.setImageResource(R.drawable.circleone);
                ivTwo.setImageResource(R.drawable.circleone);
                ivThree.setImageResource(R.drawable.circletwo);
            }
        });
        dialog.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the row tapped in this dialog, or the current status when none was. Only
                // the server decides whether the change is accepted.
                updateMerchantBusinessInfo(merchantId,memberId,type,dialog);
            }
        });
        dialog.show();
    }
    //商铺是否营业
    private void updateMerchantBusinessInfo(final String merchantId, String memberId, String type,final Dialog dialog) {
        // On success the handler closes the dialog, confirms, and reloads the merchant so the
        // labels and businessStatus show the new state. On failure the dialog stays open with the
        // server's message, so the user can pick again or retry.
        SubscriberOnNextListener merchantBusinessInfoListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if(baseBean.getStatus() == 1001){
                    dialog.dismiss();
                    MainApplication.getInstance().showToast(InfoDetailActivity.this,"修改成功", Toast.LENGTH_SHORT);
                    getMerchantById(merchantId);
                }else{
                    MainApplication.getInstance().showToast(InfoDetailActivity.this,baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        // memberId comes from the cached load and type is the code chosen in the dialog, e.g.
        // tapping the second row sends "2".
        HttpMethods.getHttpMethods().updateMerchantBusinessInfo(new ProgressSubscriber<>(merchantBusinessInfoListener, this, ""),merchantId,memberId,type);
    }
    //修改营业时间
    private void showDialogTime() {
        // Uses the same bottom layout and height2 as the status dialog.
        final Dialog dialog = new Dialog(InfoDetailActivity.this, R.style.alert_dialog);
        View view = LayoutInflater.from(InfoDetailActivity.this).inflate(R.layout.dialog_time, null);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = height2;
        window.setAttributes(attributes);
        dialog.setContentView(view);
        // Shows the hours currently stored, as cached by the last successful load.
        TextView dlTime = (TextView)dialog.findViewById(R.id.dl_time);

        dlTime.setText(time);

        dialog.findViewById(R.id.dl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Each time label opens its own picker. The picked hour and minute are joined as
        // "hour:minute" into that label, which is what save later reads.
        final TextView startTime = (TextView)dialog.findViewById(R.id.tv_start_time);
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 24-hour picker over the whole day, 00:00 to 23:59, starting at the current
                // device time rather than at the stored hours.
                TimePicker picker = new TimePicker(InfoDetailActivity.this, TimePicker.HOUR_24);
                picker.setUseWeight(false);
                picker.setCycleDisable(false);
                picker.setRangeStart(0, 0);//00:00
                picker.setRangeEnd(23, 59);//23:59
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
                picker.setTopLineVisible(false);
                picker.setTextPadding(ConvertUtils.toPx(InfoDetailActivity.this, 15));
                picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        startTime.setText(hour+":"+minute);
                    }
                });
                picker.show();
            }
        });

        // Same picker setup as the start label, writing into the end label instead.
        final TextView endTime = (TextView)dialog.findViewById(R.id.tv_end_time);
        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePicker picker = new TimePicker(InfoDetailActivity.this, TimePicker.HOUR_24);
                picker.setUseWeight(false);
                picker.setCycleDisable(false);
                picker.setRangeStart(0, 0);//00:00
                picker.setRangeEnd(23, 59);//23:59
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
                picker.setTopLineVisible(false);
                picker.setTextPadding(ConvertUtils.toPx(InfoDetailActivity.this, 15));
                picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        endTime.setText(hour+":"+minute);
                    }
                });
                picker.show();
            }
        });

        dialog.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save refuses until both labels hold text and checks the start first; e.g. with
                // only an end time picked, the toast asks for the start time.
                if(startTime.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(InfoDetailActivity.this,"请选择开始时间", Toast.LENGTH_SHORT);
                }else if(endTime.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(InfoDetailActivity.this,"请选择结束时间", Toast.LENGTH_SHORT);
                }else{
                    bodyMap = new ArrayMap<>();
                    // merchantId is read from the intent again; it is the same extra the
                    // merchantId field was set from.
                    bodyMap.put("merchantId",getIntent().getStringExtra("merchantId"));
                    // Start and end are joined with a dash, e.g. "08:00" and "22:00" become
                    // "08:00-22:00".
                    bodyMap.put("businessHours",startTime.getText().toString()+"-"+endTime.getText().toString());
                    updateMerchant(RetrofitTools.builder2(bodyMap).build(),dialog);
                }
            }
        });
        dialog.show();
    }
    /**
     * Posts the hours form. Unlike the status update, this dialog closes on failure as well as on
     * success. Only success shows the confirmation and reloads the merchant, so that tvTime and
     * the cached time show the new hours.
     */
    private void updateMerchant(MultipartBody multipartBody,final Dialog dialog) {
        SubscriberOnNextListener updateMerchantListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if(baseBean.getStatus() == 1001){
                    MainApplication.getInstance().showToast(InfoDetailActivity.this,"修改成功", Toast.LENGTH_SHORT);
                    dialog.dismiss();
                    getMerchantById(merchantId);
                }else{
                    dialog.dismiss();
                    MainApplication.getInstance().showToast(InfoDetailActivity.this,baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };

        HttpMethods.getHttpMethods().updateMerchant(new ProgressSubscriber<BaseBean>(updateMerchantListener, InfoDetailActivity.this, ""), multipartBody);
    }

}
