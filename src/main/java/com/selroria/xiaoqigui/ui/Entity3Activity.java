/*
 * Collects a merchant's contact details and up to seven images (four single-image slots plus up to
 * three extra images), then uploads them together as one multipart request. Each image slot pairs
 * a RecyclerView, a GridImageAdapter and a backing list. Tapping a slot's add button records the
 * slot number in the shared field type and opens the PictureSelector gallery. All five pickers
 * return under the same request code, so onActivityResult relies on type alone to route the result
 * to the right list. Submitting checks the fields and slots, builds parallel name/file arrays, and
 * opens Entity4Activity once the server answers with status 1001.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.FullyGridLayoutManager;
import com.selroria.xiaoqigui.utils.RetrofitTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 入驻第三步  营业照片
 */

public class Entity3Activity extends BaseActivity{
    /**
     * One RecyclerView per image slot: slots 1–4 each hold a single image and slot 5 holds up to
     * three extra images.
     */
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private RecyclerView recyclerView4;
    private RecyclerView recyclerView5;
    /**
     * Each adapter is paired with the RecyclerView and selectList of the same number and is given
     * its list through setList.
     */
    private GridImageAdapter adapter;
    private GridImageAdapter adapter2;
    private GridImageAdapter adapter3;
    private GridImageAdapter adapter4;
    private GridImageAdapter adapter5;
    /**
     * Backing lists for slots 1–5. onActivityResult replaces the objects in lists 1–4, so the
     * adapter must be handed the new list again whenever a field is reassigned.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private List<LocalMedia> selectList4 = new ArrayList<>();
    private List<LocalMedia> selectList5 = new ArrayList<>();
    /**
     * Scratch list holding only the latest batch picked for slot 5 before it is appended to
     * selectList5.
     */
    private List<LocalMedia> selectList6 = new ArrayList<>();
    /**
     * Slot that last opened the picker, 0–4. It is written by each add-picture listener and read
     * in onActivityResult.
     */
    private int type;
    private Button btnNext;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtLegalPersonNo;


    /**
     * Picker theme. It is set at the start of initData, before any listener can use it.
     */
    private int themeId;
    /**
     * Limits the gallery to images, so previews normally take the image branch (case 1).
     */
    private int chooseMode =PictureMimeType.ofImage();
    private LocalMedia media;
    private ImageView ivBack;
    /**
     * Parallel arrays rebuilt on every valid submit: fileNames[i] is the multipart part name for
     * files[i].
     */
    String[] fileNames;
    File[] files;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity3);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView1 = (RecyclerView) findViewById(R.id.recycler);
        recyclerView2 = (RecyclerView) findViewById(R.id.recycler2);
        recyclerView3 = (RecyclerView) findViewById(R.id.recycler3);
        recyclerView4 = (RecyclerView) findViewById(R.id.recycler4);
        recyclerView5 = (RecyclerView) findViewById(R.id.recycler5);
        btnNext = ((Button) findViewById(R.id.btn_next));
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtLegalPersonNo = (EditText) findViewById(R.id.et_legalPersonNo);
        ivBack = (ImageView) findViewById(R.id.toolbar_back);

    }

    @Override
    public void initData() {
        super.initData();
        themeId = R.style.picture_default_style;
        //身份证正面设置
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener,0);
        // The adapter gets this field's current list, so it does not see the list that
        // onActivityResult later assigns to selectList until setList is called again.
        adapter.setList(selectList);
        adapter.setSelectMax(1);
        recyclerView1.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The guard skips preview while nothing has been picked. position is used directly
                // as an index into selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // PictureMimeType.pictureToVideo turns the picture type into 1 (image), 2
                    // (video) or 3 (audio). Any other value falls through the switch and does
                    // nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(Entity3Activity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Entity3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Entity3Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        //身份证反面设置
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(manager2);
        adapter2 = new GridImageAdapter(this,onAddPicClickListener2,0);
        adapter2.setList(selectList2);
        adapter2.setSelectMax(1);
        recyclerView2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Same preview logic as slot 1, indexing into selectList2.
                if (selectList2.size() > 0) {
                    LocalMedia media = selectList2.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(Entity3Activity.this).themeStyle(themeId).openExternalPreview(position, selectList2);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Entity3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Entity3Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        //手持身份证照片
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView3.setLayoutManager(manager3);
        adapter3 = new GridImageAdapter(this,onAddPicClickListener3,0);
        adapter3.setList(selectList3);
        adapter3.setSelectMax(1);
        recyclerView3.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Same preview logic, indexing into selectList3.
                if (selectList3.size() > 0) {
                    LocalMedia media = selectList3.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(Entity3Activity.this).themeStyle(themeId).openExternalPreview(position, selectList3);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Entity3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Entity3Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });


        //营业执照照片
        FullyGridLayoutManager manager4 = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView4.setLayoutManager(manager4);
        adapter4 = new GridImageAdapter(this,onAddPicClickListener4,0);
        adapter4.setList(selectList4);
        adapter4.setSelectMax(1);
        recyclerView4.setAdapter(adapter4);
        adapter4.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Same preview logic, indexing into selectList4.
                if (selectList4.size() > 0) {
                    LocalMedia media = selectList4.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(Entity3Activity.this).themeStyle(themeId).openExternalPreview(position, selectList4);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Entity3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Entity3Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        //其他照片，最多3张
        FullyGridLayoutManager manager5 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView5.setLayoutManager(manager5);
        adapter5 = new GridImageAdapter(this,onAddPicClickListener5,0);
        adapter5.setList(selectList5);
        adapter5.setSelectMax(3);
        recyclerView5.setAdapter(adapter5);
        adapter5.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Same preview logic, indexing into selectList5. Here position can be 0–2.
                if (selectList5.size() > 0) {
                    LocalMedia media = selectList5.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(Entity3Activity.this).themeStyle(themeId).openExternalPreview(position, selectList5);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Entity3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Entity3Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first failure with one toast. They
                // only test for empty text, so whitespace-only input or a malformed phone or ID
                // number passes. Slot 5 is optional and never checked.
                if(mEtName.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(Entity3Activity.this,"请输入姓名", Toast.LENGTH_SHORT);
                }
                else if(mEtPhone.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(Entity3Activity.this,"请输入手机号", Toast.LENGTH_SHORT);
                }
                else if (mEtLegalPersonNo.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(Entity3Activity.this,"请输入身份证号", Toast.LENGTH_SHORT);
                }
                else if (selectList.size()==0){
                    MainApplication.getInstance().showToast(Entity3Activity.this,"请选择身份证正面图片", Toast.LENGTH_SHORT);
                }
                else if (selectList2.size()==0){
                    MainApplication.getInstance().showToast(Entity3Activity.this,"请选择身份证反面图片", Toast.LENGTH_SHORT);
                }
                else if (selectList3.size()==0){
                    MainApplication.getInstance().showToast(Entity3Activity.this,"请选择手持身份证图片", Toast.LENGTH_SHORT);
                }
                else if (selectList4.size()==0){
                    MainApplication.getInstance().showToast(Entity3Activity.this,"请选择营业照图片", Toast.LENGTH_SHORT);
                }
                else{
                    // Four fixed parts plus one per extra image. For example, two extra images
                    // give arrays of length 6: indices 0–3 for the fixed slots and 4–5 for the
                    // extra images.
                    fileNames = new String[4+selectList5.size()];
                    files = new File[4+selectList5.size()];
                    // Uses getCutPath, the cropped file, because every picker enables cropping.
                    // Only index 0 is read, since slots 1–4 allow one image each.
                    File file = new File(selectList.get(0).getCutPath());
                    fileNames[0] = "faceCardFile";
                    files[0] = file;
                    File file2 = new File(selectList2.get(0).getCutPath());
                    fileNames[1] = "conCardFile";
                    files[1] = file2;
                    File file3 = new File(selectList3.get(0).getCutPath());
                    fileNames[2] = "handFaceFile";
                    files[2] = file3;
                    File file4 = new File(selectList4.get(0).getCutPath());
                    fileNames[3] = "businessFile";
                    files[3] = file4;
                    // Next free index in both arrays, starting just after the four fixed parts.
                    int size = 4;
                    for(int i=0;i<selectList5.size();i++){
                        File file5 = new File(selectList5.get(i).getCutPath());
                        // Every extra image is sent under the same part name "otherFile", so the
                        // receiver gets them as repeated parts.
                        fileNames[size] = "otherFile";
                        files[size] = file5;
                        size++;
                    }
                    // Text parts of the upload. merchantId is passed through from the launching
                    // intent and is sent as whatever that extra holds, including null when it is
                    // absent.
                    Map<String, String> map = new ArrayMap<>();
                    map.put("merchantId",getIntent().getStringExtra("merchantId"));
                    map.put("legalPersonNo",mEtLegalPersonNo.getText().toString());
                    map.put("name",mEtName.getText().toString());
                    map.put("phone",mEtPhone.getText().toString());
                    // status is always sent as "1" from this screen.
                    map.put("status","1");
                    // RetrofitTools.builder combines the text map with the parallel name/file
                    // arrays, and the resulting MultipartBody goes to the upload call.
                    updateMerchantAuditInfo(RetrofitTools.builder(map,fileNames,files).build());
                }
            }
        });
        // Back does not just finish. It starts EntityShopDetailActivity with the same merchantId
        // and then closes this screen.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Entity3Activity.this,EntityShopDetailActivity.class);
                intent.putExtra("merchantId",getIntent().getStringExtra("merchantId"));
                startActivity(intent);
                finish();

            }
        });
    }
    /**
     * Sends the multipart body through HttpMethods and handles the reply in the listener. This
     * activity is not finished on success, so it stays on the back stack under Entity4Activity.
     */
    private void updateMerchantAuditInfo(MultipartBody multipartBody) {
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // 1001 is the only status treated as success. Any other status shows the server's
                // msg as a toast and keeps the user here to retry.
                if(baseBean.getStatus()==1001){
                    Intent intent = new Intent(Entity3Activity.this,Entity4Activity.class);
                    intent.putExtra("merchantId",getIntent().getStringExtra("merchantId"));
                    // Forwards merchantId and sets the extra jump to "0" for Entity4Activity.
                    intent.putExtra("jump","0");
                    startActivity(intent);
                }else{
                    MainApplication.getInstance().showToast(Entity3Activity.this,baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        // ProgressSubscriber receives the listener, this activity as context and a label string;
        // onNext above runs with the parsed BaseBean.
        HttpMethods.getHttpMethods().updateMerchantAuditInfo(new ProgressSubscriber(onNextListener, this,"资质信息"),multipartBody);
    }

    /**
     * Add-picture handler for slot 1. It opens a single-image gallery with a 1:1 crop and
     * compression, and returns via CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Must be set before forResult, because the result arrives later with no other way to
            // tell which slot asked for it.
            type = 0;
            // 进入相册
            PictureSelector.create(Entity3Activity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1,1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

        }
    };
    /**
     * Add-picture handler for slot 2. It uses the same picker configuration as slot 1 and tags the
     * result with type 1.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            type = 1;
            // 进入相册
            PictureSelector.create(Entity3Activity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1,1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    /**
     * Add-picture handler for slot 3, with type 2 and the same single-image configuration.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            type = 2;
            // 进入相册
            PictureSelector.create(Entity3Activity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1,1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    /**
     * Add-picture handler for slot 4, with type 3 and the same single-image configuration.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener4 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            type = 3;
            // 进入相册
            PictureSelector.create(Entity3Activity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1,1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    /**
     * Add-picture handler for the extra-image slot, with type 4. Unlike slots 1–4, it limits the
     * pick to the space left.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener5 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            type = 4;
            // Remaining capacity out of 3. For example, with one image already chosen the picker
            // allows up to 2 more, so the appended total stays at most 3.
            int size = 3-selectList5.size();
            // 进入相册
            PictureSelector.create(Entity3Activity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式
                    .maxSelectNum(size)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1,1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    /**
     * Routes a picker result to the slot recorded in type and refreshes that slot's adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, leaving the existing lists
        // unchanged.
        if(resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST){
            if (type==0) {
                // Slots 1–4 replace their whole list, so picking again overwrites the earlier
                // image. The new list object has to be passed to the adapter before
                // notifyDataSetChanged.
                selectList = PictureSelector.obtainMultipleResult(data);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }else if(type ==1){
                selectList2 = PictureSelector.obtainMultipleResult(data);
                adapter2.setList(selectList2);
                adapter2.notifyDataSetChanged();
            }else if(type==2){
                selectList3 = PictureSelector.obtainMultipleResult(data);
                adapter3.setList(selectList3);
                adapter3.notifyDataSetChanged();
            }else if(type==3){
                selectList4 = PictureSelector.obtainMultipleResult(data);
                adapter4.setList(selectList4);
                adapter4.notifyDataSetChanged();
            }else if(type==4){
                // 其他照片追加到已选列表
                selectList6 = PictureSelector.obtainMultipleResult(data);
                // Slot 5 appends instead of replacing, so extra images build up across picks. For
                // example, one existing image plus two newly picked images gives three.
                selectList5.addAll(selectList6);
                adapter5.setList(selectList5);
                adapter5.notifyDataSetChanged();
            }
        }
    }
}
