/*
 * Edits an existing shop: the form is filled from intent extras (name, head image, business hours
 * as a start-end pair, discount, category), the head image can be replaced through a one-image
 * picker, and opening and closing times come from 24-hour time pickers. The finish button checks
 * the fields in a fixed order and then shows a confirm dialog. Confirming builds a multipart body
 * with the merchantId and business hours, plus the newly picked image when number is 1, and sends
 * it with updateMerchant. A reply with status 1001 opens EntityShopDetailActivity for the same
 * merchant and closes this screen; other replies show the server message.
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

public class EntityOneActivity extends BaseActivity {

    private TextView mTvClassify, mTvStartTime, mTvEndTime,mEtName,mEtDisCount,tvXieYi;
    private Button mBtnNext;
    private RecyclerView recyclerView;
    private ImageView ivBack;
    /**
     * 0 means the shown image is still the one from the intent extra. onActivityResult sets it to
     * 1 once a new image has been picked.
     */
    private int number=0;
    private GridImageAdapter adapter;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One-slot arrays holding the part name and the image file, paired by index; onActivityResult
     * fills them, and they are only sent when number is 1.
     */
    String[] fileNames = new String[1];
    File[] files = new File[1];
    /**
     * Last picked item; its cropped path is used whenever the picker cropped it.
     */
    private LocalMedia media;
    private CheckBox checkBox;
    private String merchantType;
    /**
     * Built fresh each time the dialog is confirmed.
     */
    private Map<String, String> bodyMap;
    /**
     * Limits the gallery to images.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId;
    private static final int REQUESTCODE = 1;

    /**
     * Opens the gallery for exactly one image, with camera capture, a 1:1 free-style crop and
     * compression; the current selectList is handed over as the preselection, and the result comes
     * back through onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            /*选择图片*/
            PictureSelector.create(EntityOneActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)//主题样式设置 具体参考 values/styles
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(true)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1).isGif(true)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)//小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_one);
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
        mEtName = (TextView) findViewById(R.id.et_entity_name);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(R.id.tv_end_time);
        mEtDisCount = (TextView) findViewById(R.id.et_entity_discount);
        checkBox = (CheckBox) findViewById(R.id.cb);
        tvXieYi = (TextView) findViewById(R.id.tv_xieyi);
        ivBack = (ImageView) findViewById(R.id.toolbar_back);

    }

    @Override
    public void initData() {
        super.initData();
        mBtnNext.setText("完成");
        mEtName.setText(getIntent().getStringExtra("name"));
        // The existing head image is seeded as the first item, so the grid shows it before any
        // pick and the empty-selection check in the finish button passes.
        LocalMedia media =new LocalMedia();
        media.setPath(getIntent().getStringExtra("headImg"));
        selectList.add(media);
        // businessHours must be a start-end pair: "08:00-22:00" gives "08:00" and "22:00". With no
        // '-' the split yields one element and reading time[1] throws; a missing extra throws on
        // split.
        String[] time = getIntent().getStringExtra("businessHours").split("-");
        mTvStartTime.setText(time[0]);
        mTvEndTime.setText(time[1]);
        // The discount arrives as a double and shows in Java's text form: 9 shows as "9.0", and a
        // missing extra as "0.0".
        mEtDisCount.setText(getIntent().getDoubleExtra("merchantCoupon",0)+"");
        mTvClassify.setText(getIntent().getStringExtra("typeName"));
        // Set here, before the picker or any preview can open, since both read themeId.
        themeId = R.style.picture_default_style;
        // One column, since at most one image is shown.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener,0);
        adapter.setList(selectList);
        // Same limit of one as the picker's maxSelectNum.
        adapter.setSelectMax(1);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // position indexes into selectList; picture types other than the three cases below
                // do nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(EntityOneActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(EntityOneActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(EntityOneActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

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
        tvXieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //商户协议
                Intent intent =new Intent(EntityOneActivity.this, HTML5Activity.class);
                startActivity(intent);

            }
        });
        mTvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allows any minute of the day, starts on the current hour and minute rather than
                // the shown value, and writes the pick back as hour:minute, so "08" and "30"
                // become "08:30".
                TimePicker picker = new TimePicker(EntityOneActivity.this, TimePicker.HOUR_24);
                picker.setUseWeight(false);
                picker.setCycleDisable(false);
                picker.setRangeStart(0, 0);//00:00
                picker.setRangeEnd(23, 59);//23:59
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
                picker.setTopLineVisible(false);
                picker.setTextPadding(ConvertUtils.toPx(EntityOneActivity.this, 15));
                picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        mTvStartTime.setText(hour+":"+minute);
                    }
                });
                picker.show();
            }
        });
        mTvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker as for the opening time, writing to the closing time.
                TimePicker picker = new TimePicker(EntityOneActivity.this, TimePicker.HOUR_24);
                picker.setUseWeight(false);
                picker.setCycleDisable(false);
                picker.setRangeStart(0, 0);//00:00
                picker.setRangeEnd(23, 59);//23:59
                picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
                picker.setTopLineVisible(false);
                picker.setTextPadding(ConvertUtils.toPx(EntityOneActivity.this, 15));
                picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
                    @Override
                    public void onTimePicked(String hour, String minute) {
                        mTvEndTime.setText(hour+":"+minute);
                    }
                });
                picker.show();
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order and stop at the first failure, which gets its own
                // toast; only when all pass is the confirm dialog shown.
                if (mEtName.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(EntityOneActivity.this, "请输入点名", Toast.LENGTH_SHORT);
                } else if (mTvClassify.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(EntityOneActivity.this, "请选择品类", Toast.LENGTH_SHORT);
                } else if (mTvStartTime.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(EntityOneActivity.this, "请选择开始时间", Toast.LENGTH_SHORT);
                }
                else if (mTvEndTime.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(EntityOneActivity.this, "请选择结束时间", Toast.LENGTH_SHORT);
                } else if (mEtDisCount.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(EntityOneActivity.this, "请输入店内折扣", Toast.LENGTH_SHORT);
                } else if (Double.parseDouble(mEtDisCount.getText().toString())>9.5) {
                    MainApplication.getInstance().showToast(EntityOneActivity.this, "折扣最低9.5折", Toast.LENGTH_SHORT);
                }else if (selectList.size()==0) {
                    MainApplication.getInstance().showToast(EntityOneActivity.this, "请选择图片", Toast.LENGTH_SHORT);
                }
                else if (!checkBox.isChecked()) {
                    MainApplication.getInstance().showToast(EntityOneActivity.this, "请同意协议", Toast.LENGTH_SHORT);
                } else {
                    showDialog();
                }

            }
        });
    }

    /**
     * Centred confirm dialog sized to its content with no window padding; it warns that the entry
     * can't be changed afterwards, and cancel only dismisses it.
     */
    private void showDialog() {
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
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_delete);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvtext);
        tvTitle.setText("一经填写，无法修改");
        textView.setText("确定");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only merchantId and businessHours go into the text fields; the hours are joined
                // back into the same start-end form that initData split.
                bodyMap=new ArrayMap<>();
                bodyMap.put("merchantId", getIntent().getStringExtra("merchantId"));
                bodyMap.put("businessHours", mTvStartTime.getText().toString()+"-"+mTvEndTime.getText().toString());
                // With number 0 the image was not changed, so the body is built without a file;
                // after a pick RetrofitTools.builder also receives fileNames and files.
                if (number==0){
                    updateMerchant(RetrofitTools.builder2(bodyMap).build());
                }else {
                    updateMerchant(RetrofitTools.builder(bodyMap,fileNames,files).build());
                }
            }
        });
        view.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Sends the multipart body. On status 1001 it toasts, opens the shop detail screen for this
     * intent's merchantId and finishes, so back does not return to the form; any other status
     * toasts the server's message and leaves the form open.
     */
    private void updateMerchant(MultipartBody body) {
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(EntityOneActivity.this, "修改成功", Toast.LENGTH_SHORT);

                    Intent intent =new Intent(EntityOneActivity.this,EntityShopDetailActivity.class);
                    intent.putExtra("merchantId",getIntent().getStringExtra("merchantId"));
                    startActivity(intent);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(EntityOneActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateMerchant(new ProgressSubscriber<>(onNextListener, this,""),body);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled pick leaves the image, selectList and number as
        // they were.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    //多图选择返回结果集
                    selectList.clear();
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    //配置图片本地路径
                    // A pick the picker did not crop (a GIF) has no cropped path and goes up as picked.
                    media = selectList.get(0);
                    // The chosen path is also saved as headImg in the "config" preferences before
                    // any upload.
                    SharedPreferencesUtil.putStringValue(this,"config","headImg", media.isCut() ? media.getCutPath() : media.getPath());
                    // From here on, confirming uploads the file; the arrays are recreated, so a
                    // second pick replaces the first image.
                    number=1;
                    fileNames = new String[1];
                    files = new File[1];
                    fileNames[0] = "headFile";
                    files[0] = new File(media.isCut() ? media.getCutPath() : media.getPath());
                }
                break;
        }
    }


}
