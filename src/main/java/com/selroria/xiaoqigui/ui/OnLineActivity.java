/*
 * Collects what is needed to register an online merchant: shop name, in-store discount, one head
 * image and agreement to the terms. It sends them as one multipart request. The add-picture tile
 * opens PictureSelector, and onActivityResult keeps the picked image in selectList for display and
 * in fileNames and files for upload. The next button checks the fields, builds the form map and
 * image part through RetrofitTools, and calls insertMerchantOnline. On success the returned shop
 * id and head image are saved to the "config" preferences and Online2Activity starts. onCreate
 * runs initView, initData and initEvent in that order, because each step uses views or the adapter
 * set up before it.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.GridImageAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.OnLineEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.FullyGridLayoutManager;
import com.selroria.xiaoqigui.utils.RetrofitTools;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class OnLineActivity extends BaseActivity {
    private Button mBtnNext;//下一步
    private EditText mEtDisCount, mEtName;//折扣，店名
    /**
     * Set in initData and used for both the gallery picker and the image preview.
     */
    private int themeId;
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * The next button checks this field's size. A pick therefore has to replace it, and the
     * adapter has to be given the new list through setList.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private RecyclerView recyclerView;//图片列表
    private GridImageAdapter adapter;//图片列表
    /**
     * These arrays each hold one slot, which matches setSelectMax(1) and maxSelectNum(1).
     * onActivityResult fills slot 0 with the part name and the picked file.
     */
    String[] fileNames = new String[1]; //储存文件名.
    File[] files = new File[1];
    private ImageView ivBack;
    private CheckBox checkBox;
    private TextView tvXieYi;
    private String headImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mBtnNext = findViewById(R.id.btn_next);
        mEtDisCount = findViewById(R.id.et_firm_discount);
        mEtName = findViewById(R.id.et_name);
        recyclerView = findViewById(R.id.recycler);
        checkBox = findViewById(R.id.cb);
        tvXieYi = findViewById(R.id.tv_xieyi);
        ivBack = findViewById(R.id.toolbar_back);
    }

    @Override
    public void initData() {
        super.initData();
        themeId = R.style.picture_default_style;
        //头像
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener,0);
        adapter.setList(selectList);
        //最大上传张数
        adapter.setSelectMax(1);
        recyclerView.setAdapter(adapter);
        //修改图片
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against taps on the add tile when no image has been picked, since
                // get(position) would otherwise have nothing to return.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // Only 1, 2 and 3 are handled; any other value matches no case and nothing
                    // opens.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(OnLineActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(OnLineActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(OnLineActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        selectList = PictureSelector.obtainMultipleResult(getIntent());
        adapter.notifyDataSetChanged();

    }

    @Override
    public void initEvent() {
        super.initEvent();
        //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens MainHomeActivity explicitly and finishes this screen, so leaving here
                // always lands on the home screen.
                Intent intent = new Intent(OnLineActivity.this, MainHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //协议
        tvXieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OnLineActivity.this, HTML5Activity.class);
                startActivity(intent);
            }
        });
        //下一步
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and stop at the first failure. Example: with a
                // name entered but no discount, only the discount toast appears, even if no image
                // is picked and the box is unchecked.
                if (mEtName.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(OnLineActivity.this, "请输入店名", Toast.LENGTH_SHORT);
                } else if (mEtDisCount.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(OnLineActivity.this, "请输入店内折扣", Toast.LENGTH_SHORT);
                }  else if (selectList.size()==0) {
                    MainApplication.getInstance().showToast(OnLineActivity.this, "请选择店铺头像", Toast.LENGTH_SHORT);
                } else if (!checkBox.isChecked()){
                    MainApplication.getInstance().showToast(OnLineActivity.this, "请同意协议", Toast.LENGTH_SHORT);
                } else {
                    // memberId comes from preferences and is "" when none is stored. status is
                    // always "1".
                    Map<String, String> map = new ArrayMap<>();
                    map.put("shopName", mEtName.getText().toString());//店名
                    map.put("allCoupon", mEtDisCount.getText().toString());
                    map.put("memberId",SharedPreferencesUtil.getStringValue(OnLineActivity.this, "config", "memberId", ""));
                    map.put("status","1");
                    // The image part uses fileNames and files, which hold real values only after
                    // onActivityResult has stored a picked image.
                    insertMerchantOnline(RetrofitTools.builder(map, fileNames, files).build());
                }
            }
        });

    }

    /**
     * 添加线上商户
     */
    private void insertMerchantOnline(MultipartBody multipartBody) {
        SubscriberOnNextListener<BaseBean<OnLineEntity>> onNextListener = new SubscriberOnNextListener<BaseBean<OnLineEntity>>() {
            @Override
            public void onNext(BaseBean<OnLineEntity> bean) {
                if (bean.getStatus() == 1001) {
                    // The same returned shop id is stored under both "merchantId" and "shopId".
                    // "shopId" is the key the list fragments read for their requests.
                    SharedPreferencesUtil.putStringValue(OnLineActivity.this, "config", "merchantId", bean.getData().getShopId());
                    SharedPreferencesUtil.putStringValue(OnLineActivity.this, "config", "shopId", bean.getData().getShopId());
                    SharedPreferencesUtil.putStringValue(OnLineActivity.this, "config", "headImg", bean.getData().getHeadImg());
                    Intent intent = new Intent(OnLineActivity.this, Online2Activity.class);
                    // This screen is not finished, so it stays beneath Online2Activity.
                    startActivity(intent);

                } else {
                    // For any status other than 1001, the server's message is shown and the user
                    // stays on this screen.
                    MainApplication.getInstance().showToast(OnLineActivity.this, bean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().insertMerchantOnline(new ProgressSubscriber<BaseBean<OnLineEntity>>(onNextListener, this,""),multipartBody);
    }
    /**
     * 添加图片按钮监听
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The picker is set up to return exactly one image, since min and max are both 1. The
            // camera is allowed, cropping uses a 1:1 ratio with free-style crop, and output is
            // compressed. The current selection is pre-checked through selectionMedia. The result
            // comes back to onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(OnLineActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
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
                    .withAspectRatio(1, 1)
                    .isGif(true)
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    /**
     * 传回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result other than RESULT_OK, changes nothing, so an earlier
        // image stays selected.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择
                case PictureConfig.CHOOSE_REQUEST:
                    // The selection field is replaced and then handed to the adapter below, which
                    // keeps the shown image and the next-button check in step.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<LocalMedia> media = PictureSelector.obtainMultipleResult(data);
                    // The crop path is used when the picker cropped the image; a GIF comes back
                    // uncropped, so its own path is used. get(0) assumes the picker returned at
                    // least one item, which minSelectNum(1) asks for.
                    File file = new File(media.get(0).isCut() ? media.get(0).getCutPath() : media.get(0).getPath());
                    // Slot 0 is overwritten on each pick, so only the latest image is uploaded,
                    // under the name "headFile".
                    fileNames[0] = "headFile";
                    files[0] = file;
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
