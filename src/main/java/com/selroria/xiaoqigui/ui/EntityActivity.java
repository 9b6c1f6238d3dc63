/*
 * Collects the first registration step for a new merchant: a name, a category, opening hours, an
 * in-store discount, one head image, and agreement to the terms. The category comes back from
 * ClassifyActivity and the image from PictureSelector, both through onActivityResult. That method
 * fills merchantType, selectList and the fileNames/files pair that the submit path reads later.
 * Pressing next validates the form, and a confirmation dialog then builds the field map and hands
 * it with the file to insertMerchant. A 1001 reply opens Entity2Activity with the merchant data
 * the server returned.
 */
package com.selroria.xiaoqigui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.TimePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.GridImageAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.Entity1Entity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.FullyGridLayoutManager;
import com.selroria.xiaoqigui.utils.RetrofitTools;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class EntityActivity extends BaseActivity {

    private TextView mTvClassify;
    /**
     * Limits the gallery to images.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private RecyclerView recyclerView;
    private Button mBtnNext;
    private EditText mEtName;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private EditText mEtDisCount;
    private GridImageAdapter adapter;
    /**
     * Holds the currently picked media. Each picker result replaces the whole list, and the same
     * list is shown by the adapter and handed back to the picker as the preselection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Request code for ClassifyActivity, whose answer arrives with result code 2 rather than
     * RESULT_OK.
     */
    private static final int REQUESTCODE = 1;
    private CheckBox checkBox;
    private TextView tvXieYi;
    private ImageView ivBack;
    private LocalMedia media;
    /**
     * One-slot parallel arrays passed to RetrofitTools.builder, where fileNames[0] is the name
     * paired with files[0]. Both slots hold null until an image is picked.
     */
    String[] fileNames = new String[1];
    File[] files = new File[1];
    /**
     * Category id from ClassifyActivity's "position" extra. It is set together with the visible
     * category text, so a non-empty label means this has been assigned.
     */
    private String merchantType;
    private Map<String, String> bodyMap;

    /**
     * Opens the picker for exactly one image, cropped at a 1:1 ratio, compressed, with the camera
     * offered. The result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     * themeId is read at click time, after initData has set it.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(EntityActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)//图片列表点击 缩放效果 默认true
                    .imageFormat(".JPEG")
                    .enableCrop(true)//是否裁剪
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(true)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .selectionMedia(selectList)
                    .cropCompressQuality(100)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Picker style, assigned in initData and read by the picker and preview calls.
     */
    private int themeId;

    /**
     * initView must run before initData, because initData attaches the layout manager and adapter
     * to recyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mTvClassify = (TextView) findViewById(R.id.tv_entity_classify);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mEtName = (EditText) findViewById(R.id.et_entity_name);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mEtDisCount = (EditText) findViewById(R.id.et_entity_discount);
        checkBox = (CheckBox) findViewById(R.id.cb);
        tvXieYi = (TextView) findViewById(R.id.tv_xieyi);
        ivBack = (ImageView) findViewById(R.id.toolbar_back);

    }

    @Override
    public void initData() {
        super.initData();
        themeId = R.style.picture_default_style;
        // One column together with a select max of 1 keeps the grid to the single head image.
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(fullyGridLayoutManager);
        adapter = new GridImageAdapter(this, onAddPicClickListener,0);
        // The adapter gets the same list object. onActivityResult later swaps in a new list and
        // calls setList again, which keeps the two in step.
        adapter.setList(selectList);
        adapter.setSelectMax(1);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The guard skips clicks while nothing is picked. pictureToVideo maps the type to
                // 1 for image, 2 for video or 3 for audio, and any other value does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(EntityActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(EntityActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(EntityActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }

            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Back goes to the home screen and finishes this one, so the unfinished form is dropped.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntityActivity.this, MainHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        tvXieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntityActivity.this, HTML5Activity.class);
                startActivity(intent);
            }
        });
        // Both pickers cover 00:00 to 23:59 in 24-hour mode and start at the current time. Each
        // writes the picked hour and minute, joined by a colon, into its TextView, and those texts
        // later form businessHours.
        mTvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePicker picker = new TimePicker(EntityActivity.this, TimePicker.HOUR_24);
                picker.setUseWeight(false);
                picker.setCycleDisable(false);
                picker.setRangeStart(0, 0);//00:00
                picker.setRangeEnd(23, 59);//23:59
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
                picker.setSelectedItem(currentHour, currentMinute);
                picker.setTopLineVisible(false);
                picker.setTextPadding(ConvertUtils.toPx(EntityActivity.this, 15));
                picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        mTvStartTime.setText(hour + ":" + minute);
                    }
                });
                picker.show();
            }
        });
        // Set up like the start picker. The two times are not compared, so a range such as 22:00
        // to 02:00 is accepted as entered.
        mTvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePicker picker = new TimePicker(EntityActivity.this, TimePicker.HOUR_24);
                picker.setUseWeight(false);
                picker.setCycleDisable(false);
                picker.setRangeStart(0, 0);//00:00
                picker.setRangeEnd(23, 59);//23:59
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
                picker.setSelectedItem(currentHour, currentMinute);
                picker.setTopLineVisible(false);
                picker.setTextPadding(ConvertUtils.toPx(EntityActivity.this, 15));
                picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        mTvEndTime.setText(hour + ":" + minute);
                    }
                });
                picker.show();
            }
        });
        mTvClassify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen category returns through onActivityResult with result code 2.
                Intent intent = new Intent(EntityActivity.this, ClassifyActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom, and the first failure shows its toast and stops; the
                // confirmation dialog opens only when all of them pass.
                if (mEtName.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(EntityActivity.this, "请输入点名", Toast.LENGTH_SHORT);
                } else if (mTvClassify.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(EntityActivity.this, "请选择品类", Toast.LENGTH_SHORT);
                } else if (mTvStartTime.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(EntityActivity.this, "请选择开始时间", Toast.LENGTH_SHORT);
                } else if (mTvEndTime.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(EntityActivity.this, "请选择结束时间", Toast.LENGTH_SHORT);
                } else if (mEtDisCount.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(EntityActivity.this, "请输入店内折扣", Toast.LENGTH_SHORT);
                } else if (!mEtDisCount.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    MainApplication.getInstance().showToast(EntityActivity.this, "请输入正确的店内折扣", Toast.LENGTH_SHORT);
                } else if (Double.parseDouble(mEtDisCount.getText().toString()) > 9.5){
                    MainApplication.getInstance().showToast(EntityActivity.this, "折扣最低9.5折", Toast.LENGTH_SHORT);
                }else if (selectList.size() == 0) {
                    MainApplication.getInstance().showToast(EntityActivity.this, "请选择图片", Toast.LENGTH_SHORT);
                } else if (!checkBox.isChecked()) {
                    MainApplication.getInstance().showToast(EntityActivity.this, "请同意协议", Toast.LENGTH_SHORT);
                } else {
                    showDialog();
                }
            }
        });
    }

    /**
     * Asks the user to confirm, because the dialog says the entries cannot be changed later. Only
     * the confirm button builds and sends the request.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        Window dialogWindow = dialog.getWindow();

        // Zero padding and a wrap-content size let the inflated layout decide the dialog's size,
        // centered on screen.
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();

        // The views are looked up on the dialog after its content is set, and the delete-dialog
        // layout is relabelled as a confirmation.
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_delete);
                    TextView tvtext = (TextView) dialog.findViewById(R.id.tvtext);
                    tvtext.setText("一经填写，无法修改");
                    textView.setText("确定");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is rebuilt on every confirm from the current fields, so a retry after a
                // failed reply sends fresh values.
                dialog.dismiss();

                String memberId = SharedPreferencesUtil.getStringValue(EntityActivity.this,"config","memberId","");
                bodyMap = new ArrayMap<>();
                bodyMap.put("memberId",memberId);
                bodyMap.put("merchantName",mEtName.getText().toString());
                bodyMap.put("merchantType",merchantType);
                // businessHours joins the two times with a dash, so "08:00" and "22:00" become
                // "08:00-22:00".
                bodyMap.put("businessHours",mTvStartTime.getText().toString()+"-"+mTvEndTime.getText().toString());
                bodyMap.put("merchantCoupon",mEtDisCount.getText().toString());
                // fileNames and files carry the head image picked in onActivityResult.
                insertMerchant(RetrofitTools.builder(bodyMap,fileNames,files).build());

            }
        });

        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void insertMerchant(MultipartBody body){
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean<Entity1Entity>>() {
            @Override
            public void onNext(BaseBean<Entity1Entity> entity1EntityBaseBean) {
                // 1001 opens the next step with the server's copy of the merchant, including its
                // new id, and this activity stays underneath. 1007 means the name is taken, and
                // any other status shows the server's message.
                if (entity1EntityBaseBean.getStatus() == 1001) {
                    Intent intent = new Intent(EntityActivity.this, Entity2Activity.class);
                    intent.putExtra("merchantId", entity1EntityBaseBean.getData().getMerchantId());
                    intent.putExtra("merchantName", entity1EntityBaseBean.getData().getMerchantName());
                    intent.putExtra("merchantType", entity1EntityBaseBean.getData().getMerchantType());
                    intent.putExtra("businessHours", entity1EntityBaseBean.getData().getBusinessHours());
                    intent.putExtra("headFile", entity1EntityBaseBean.getData().getHeadImage());
                    intent.putExtra("merchantCoupon", entity1EntityBaseBean.getData().getMerchantCoupon());
                    startActivity(intent);
                }else if (entity1EntityBaseBean.getStatus() == 1007){
                    MainApplication.getInstance().showToast(EntityActivity.this,"名字重复",Toast.LENGTH_SHORT);
                }else {
                    MainApplication.getInstance().showToast(EntityActivity.this, entity1EntityBaseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().insertMerchant(new ProgressSubscriber(onNextListener, this, ""), body);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results arrive with RESULT_OK while ClassifyActivity answers with result code 2,
        // so the result code separates the two branches first.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // The picker returns the full selection, which replaces the list. Because both the
                // minimum and maximum are 1, it holds one item, so index 0 below is the chosen
                // image.
                selectList = PictureSelector.obtainMultipleResult(data);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
                //文件上传
                // A pick the picker did not crop (a GIF) has no cropped path and goes up as picked.
                media = selectList.get(0);
                SharedPreferencesUtil.putStringValue(EntityActivity.this, "config", "headImg",
                        media.isCut() ? media.getCutPath() : media.getPath());
                // Fresh arrays replace the earlier ones, so a second pick overwrites the first
                // file rather than adding another.
                fileNames = new String[1];
                files = new File[1];
                fileNames[0] = "headFile";
                files[0] =new File(media.isCut() ? media.getCutPath() : media.getPath());
            }
        } else if (resultCode == 2) {
            if (requestCode == REQUESTCODE) {
                // data is read without a null check, so result code 2 is expected only from
                // ClassifyActivity with both extras present.
                merchantType = data.getStringExtra("position");
                mTvClassify.setText(data.getStringExtra("text"));
            }
        }
    }
}
