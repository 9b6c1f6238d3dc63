/*
 * Lets the user edit a product's photo grid, its single detail video and its shipping fee, then
 * saves the changes as one multipart upload. onCreate fills the two grids from intent extras and
 * restores the picker mode in type. Both pickers return under the same request code, so
 * onActivityResult reads type to decide which grid gets the picked media. On save, the click
 * handler builds a comma-joined list of removed server URLs and parallel arrays of part names and
 * local files from the grids. It sends them, with the free-shipping choice and fee, through
 * updateOnlineProductInfo.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.GridImageAdapter2;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.ProductImgsEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.FullyGridLayoutManager;
import com.selroria.xiaoqigui.utils.RetrofitTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 商品详情/物流编辑界面
 */
public class New33Activity extends BaseActivity {

    /**
     * Picker media kinds: chooseMode opens the photo picker for the image grid, videoMode opens
     * the video picker for the single video slot.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private int videoMode = PictureMimeType.ofVideo();
    private RecyclerView recyclerView, recyclerViewVideoOne;
    private GridImageAdapter2 adapter, adapter2;
    private int themeId;
    /**
     * Backs the image grid; it holds server images loaded in initData plus every local pick, and
     * onActivityResult may replace it with a new list object.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private Button btnNext;
    private CheckBox checkBox;
    private LinearLayout linearLayout;
    private EditText mEtPrice;
    /**
     * Server URL of the existing detail video; on save it is appended to delUrl when that video
     * was removed from its grid.
     */
    private String productVideo;

    /**
     * 0 代表上传图片
     * 1  代表上传视频
     */
    private int type;
    /**
     * Filled from the "list" intent extra; nothing else in this file reads it.
     */
    ArrayList<String> list;
    /**
     * Holds only the latest image pick result before it is appended to selectList.
     */
    private List<LocalMedia> selectList2 = new ArrayList<>();
    /**
     * Backs the video grid, which holds at most one entry (selectMax 1 and picker max 1).
     */
    private List<LocalMedia> selectListVideoOne = new ArrayList<>();
    /**
     * Path of the most recently picked video, rebuilt on each video pick.
     */
    private List<String> list2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the picker mode saved in onSaveInstanceState, so a picker result delivered
        // after recreation still goes to the right grid.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
        }
        setContentView(R.layout.activity_new3);
        initView();
        initData();
        initEvent();
    }

    private ImageView ivBack;
    private TextView tvTitle;

    @Override
    public void initView() {
        super.initView();
        this.recyclerView = findViewById(R.id.recycler);
        this.recyclerViewVideoOne = findViewById(R.id.recycler_video_one);
        this.btnNext = findViewById(R.id.btn_next);
        this.checkBox = findViewById(R.id.cb_ischeck);
        this.linearLayout = findViewById(R.id.linear_line);
        this.mEtPrice = findViewById(R.id.et_price);
        this.ivBack = findViewById(R.id.toolbar_back);
        this.tvTitle=findViewById(R.id.toolbar_title);
    }

    /**
     * Set after any successful pick; on save it adds status "1" to the request unless the
     * "statuss" extra is "0".
     */
    private boolean flag;
    /**
     * Part names and files are parallel arrays: index i of fileNames names the part that carries
     * files[i]. Both are rebuilt on each save.
     */
    String[] fileNames;
    File[] files;

    /**
     * Local paths of cropped images to upload, rebuilt on each image pick and on save.
     */
    private List<String> lists = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("商品详情/物流");
        this.btnNext.setText("保存");

        // "0" means the product is not shipped free; any other non-null value counts as free
        // shipping.
        String isFree = getIntent().getStringExtra("isFree");

        //邮费
        String express = getIntent().getStringExtra("express");
        mEtPrice.setText(express);

        //status 为 0 时不可编辑
        if (getIntent().getStringExtra("status").equals("0")) {
            // Status "0" locks the fee inputs here; the same status goes to both adapters, and
            // both add listeners refuse to open a picker.
            checkBox.setEnabled(false);
            mEtPrice.setEnabled(false);
        }

        // With no isFree extra, the checkbox and fee row keep their layout defaults.
        if (isFree != null) {
            //0 代表不免邮
            if (isFree.equals("0")) {
                checkBox.setChecked(false);
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                checkBox.setChecked(true);
                linearLayout.setVisibility(View.GONE);
            }
        }

        list = getIntent().getStringArrayListExtra("list");

        //详情的视频
        productVideo = getIntent().getStringExtra("productVideo");

        String productImagList = getIntent().getStringExtra("productImgs");
        if (productImagList != null) {

            // The extra holds a bare JSON array, so it is wrapped as the data field of an object
            // that ProductImgsEntity can map. Gson's default lenient parsing accepts the unquoted
            // key.
            String jsonObj = "{data:" + productImagList + "}";
            Log.e("=========module", jsonObj);
            ProductImgsEntity productImgsEntity = new Gson().fromJson(jsonObj, ProductImgsEntity.class);
            productImgsEntity.getData();

            List<String> list = new ArrayList<>();
            list.addAll(productImgsEntity.getData());
            // Each server image becomes a LocalMedia with only its path set. The save filter later
            // skips these remote paths, so they are not uploaded again.
            for (int i = 0; i < list.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(list.get(i));
                selectList.add(localMedia);
            }
        }
        // An empty or missing video string leaves the video grid empty, showing only its add slot.
        if (productVideo != null && productVideo.length() != 0) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(productVideo);
            selectListVideoOne.add(localMedia);
        }
        themeId = R.style.picture_default_style;
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The third argument marks this adapter as the image grid (0); the video grid below is
        // created with 1.
        adapter = new GridImageAdapter2(this, onAddPicClickListener, 0, getIntent().getStringExtra("status"));
        adapter.setList(selectList);
        // Matches the picker limit of 15 minus the current count; for example, with 10 images
        // shown the picker allows 5 more.
        adapter.setSelectMax(15);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Picks a preview by media type: 1 opens the image gallery over the whole list at
                // this position, 2 plays the video, 3 plays the audio.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(New33Activity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(New33Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(New33Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerViewVideoOne.setLayoutManager(manager1);
        adapter2 = new GridImageAdapter2(this, onAddPicClickListener2, 1, getIntent().getStringExtra("status"));
        adapter2.setList(selectListVideoOne);
        adapter2.setSelectMax(1);
        recyclerViewVideoOne.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new GridImageAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Same preview routing as the image grid, applied to the single video entry.
                if (selectListVideoOne.size() > 0) {
                    LocalMedia media = selectListVideoOne.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(New33Activity.this).themeStyle(themeId).openExternalPreview(position, selectListVideoOne);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(New33Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(New33Activity.this).externalPictureAudio(media.getPath());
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
                finish();    //退出当前界面
            }
        });

        this.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the server URLs removed from the image grid with commas and no trailing
                // comma; for example, ["a","b"] becomes "a,b".
                List<String> delList = adapter.getDelList();    //需要删除的图
                String str = "";
                for (int i = 0; i < delList.size(); i++) {
                    if (i < delList.size() - 1) {
                        str = str + delList.get(i) + ",";
                    } else {
                        str = str + delList.get(i);
                    }
                }
                // A removed video appends ",productVideo"; with no image removals the string is
                // then ",v" for a video URL v.
                if (adapter2.getDelList().size() != 0) {
                    str = str + "," + productVideo;
                }
                // lists is rebuilt here from the grid as well, so a local picture removed there
                // after it was picked is not uploaded.
                lists.clear();
                // An entry is uploaded when it has a crop path or its path is not an "http" URL; a
                // cropped entry sends its crop file, otherwise its original path.
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).getCutPath() != null || !selectList.get(i).getPath().startsWith("http")) {
                        lists.add(selectList.get(i).isCut() ? selectList.get(i).getCutPath() : selectList.get(i).getPath());
                    }
                }
                //是否免邮+price+list
                if (selectList.size() == 0) {
                    // Saving needs at least one image in the grid, whether from the server or
                    // newly picked.
                    MainApplication.getInstance().showToast(New33Activity.this, "请选择图片", Toast.LENGTH_SHORT);
                } else {
                    // Free shipping sends isFree "1" and no fee; otherwise the fee is validated
                    // and sent as express.
                    if (checkBox.isChecked()) {
                        //免邮
                        String[] fileNames = new String[lists.size()];
                        File[] files = new File[lists.size()];
                        // The arrays first hold only image slots. They grow, keeping those slots,
                        // only when a new video is added below.
                        New33Activity.this.fileNames = new String[fileNames.length];  //初始化
                        New33Activity.this.files = new File[files.length];  //初始化
                        // Image slots come first, each under the part name "productFile".
                        for (int i = 0; i < lists.size(); i++) {
                            New33Activity.this.files[i] = new File(lists.get(i));
                            New33Activity.this.fileNames[i] = "productFile";
                        }

                        // Only a newly picked local video grows the arrays; a video still on the
                        // server is not uploaded again. Example: 2 local images and a new video
                        // give arrays of length 3, and the video lands at index 2.
                        if (selectListVideoOne.size() != 0 && !selectListVideoOne.get(0).getPath().startsWith("http")) {
                            //选择视频
                            String[] fileNames2 = new String[selectListVideoOne.size()];
                            File[] files2 = new File[selectListVideoOne.size()];
                            New33Activity.this.fileNames = Arrays.copyOf(New33Activity.this.fileNames, fileNames.length + fileNames2.length);
                            New33Activity.this.files = Arrays.copyOf(New33Activity.this.files, files.length + files2.length);
                        }
                        // The video slot starts right after the images at index lists.size();
                        // remote paths are skipped, which matches the arrays not having grown.
                        for (int i = 0; i < selectListVideoOne.size(); i++) {
                            if (!selectListVideoOne.get(i).getPath().startsWith("http")) {
                                New33Activity.this.files[lists.size() + i] = new File(selectListVideoOne.get(i).getPath());
                                New33Activity.this.fileNames[lists.size() + i] = "videoFile";
                            }
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("isFree", "1");
                        // Marks the product status as 1 only after the user picked new media this
                        // session and the "statuss" extra is not "0".
                        if (flag && !getIntent().getStringExtra("statuss").equals("0")) {
                            map.put("status", "1");
                        }
                        map.put("productId", getIntent().getStringExtra("productId"));
                        map.put("delUrl", str);
                        // RetrofitTools combines the text fields and the named files into one
                        // multipart body.
                        MultipartBody requestBody = RetrofitTools.builder(map, New33Activity.this.fileNames, New33Activity.this.files).build();
                        updateOnlineProductInfo(requestBody);
                    } else {
                        // An empty fee field or one that is no number is rejected before parsing,
                        // so parseDouble never sees "" or ".".
                        if (mEtPrice.getText().toString().isEmpty()) {
                            // An empty fee is rejected before any parsing.
                            MainApplication.getInstance().showToast(New33Activity.this, "请输入运费", Toast.LENGTH_SHORT);
                        } else if (!mEtPrice.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                            // The pattern accepts "12", "12.", "12.5" and ".5" and rejects ".",
                            // "1.2.3" or any letters, so parseDouble below always gets a number.
                            MainApplication.getInstance().showToast(New33Activity.this, "请输入正确的运费", Toast.LENGTH_SHORT);
                        } else if (Double.parseDouble(mEtPrice.getText().toString()) <= 0) {
                            // A parsed fee of zero or less, such as "0" or "0.00", is refused.
                            MainApplication.getInstance().showToast(New33Activity.this, "运费不能小于0", Toast.LENGTH_SHORT);
                        } else {
                            //不免邮
                            String[] fileNames = new String[lists.size()];
                            File[] files = new File[lists.size()];
                            // Builds the same image and video parts as the free-shipping branch.
                            New33Activity.this.fileNames = new String[fileNames.length];  //初始化
                            New33Activity.this.files = new File[files.length];  //初始化
                            for (int i = 0; i < lists.size(); i++) {
                                New33Activity.this.files[i] = new File(lists.get(i));
                                New33Activity.this.fileNames[i] = "productFile";
                            }
                            if (selectListVideoOne.size() != 0 && !selectListVideoOne.get(0).getPath().startsWith("http")) {
                                //选择视频
                                String[] fileNames2 = new String[selectListVideoOne.size()];
                                File[] files2 = new File[selectListVideoOne.size()];
                                New33Activity.this.fileNames = Arrays.copyOf(New33Activity.this.fileNames, fileNames.length + fileNames2.length);
                                New33Activity.this.files = Arrays.copyOf(New33Activity.this.files, files.length + files2.length);
                            }
                            for (int i = 0; i < selectListVideoOne.size(); i++) {
                                if (!selectListVideoOne.get(i).getPath().startsWith("http")) {
                                    New33Activity.this.files[lists.size() + i] = new File(selectListVideoOne.get(i).getPath());
                                    New33Activity.this.fileNames[lists.size() + i] = "videoFile";
                                }
                            }
                            Map<String, String> map = new HashMap<>();
                            //邮费
                            map.put("isFree", "0");
                            // The fee is sent exactly as typed, as text that has already passed
                            // the checks above.
                            map.put("express", mEtPrice.getText().toString());
                            if (flag && !getIntent().getStringExtra("statuss").equals("0")) {
                                map.put("status", "1");
                            }
                            map.put("productId", getIntent().getStringExtra("productId"));
                            map.put("delUrl", str);
                            MultipartBody requestBody = RetrofitTools.builder(map, New33Activity.this.fileNames, New33Activity.this.files).build();
                            updateOnlineProductInfo(requestBody);
                        }
                    }
                }
            }
        });
        // Shows the fee row only while free shipping is unchecked, matching the state set from
        // isFree in initData.
        this.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 修改商品信息
     */
    private void updateOnlineProductInfo(MultipartBody body) {

        // Status 1001 means the save succeeded, so the server message is shown and the screen
        // closes; any other status shows the message and keeps the screen open for another try.
        SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(New33Activity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(New33Activity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        // ProgressSubscriber shows progress while the request runs and passes the parsed BaseBean
        // to onNext.
        HttpMethods.getHttpMethods().updateOnlineProductInfo(new ProgressSubscriber(subscriberOnNextListener, this, ""), body);
    }


    private GridImageAdapter2.onAddPicClickListener onAddPicClickListener = new GridImageAdapter2.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // type is set before the picker opens so onActivityResult adds the result to the image
            // grid.
            type = 0;
            if (!getIntent().getStringExtra("status").equals("0")) {
                // The limit shrinks with the images already in the grid, keeping the total at most
                // 15. Picks are cropped 1:1 and compressed, and files under 100 KB are not
                // compressed.
                PictureSelector.create(New33Activity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)//主题样式设置 具体参考 values/styles
                        .maxSelectNum(15 - selectList.size())// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .isGif(true)// 是否显示gif图片
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖动
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }
        }
    };

    private GridImageAdapter2.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter2.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // type 1 routes the result to the video grid.
            type = 1;
            if (!getIntent().getStringExtra("status").equals("0")) {
                // Uses the same request code as the image picker; only type tells the two results
                // apart. At most one video can be picked.
                PictureSelector.create(New33Activity.this)
                        .openGallery(videoMode)
                        .theme(themeId)//主题样式设置 具体参考 values/styles
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .isGif(true)// 是否显示gif图片
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖动
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }
        }
    };

    /**
     * Keeps type across a recreation while a picker is open, so its result reaches the right grid.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved type is read back in onCreate.
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    Log.e("==============type", type + "");
                    if (type == 0) {
                        // lists is rebuilt from scratch on each image pick, so it reflects the
                        // whole grid.
                        lists.clear();
                        // New picks are appended to a non-empty grid; an empty grid is replaced by
                        // the result list, which is why the adapter gets selectList again below.
                        if (selectList.size() != 0) {
                            selectList2 = PictureSelector.obtainMultipleResult(data);
                            selectList.addAll(selectList2);
                        } else {
                            // 图片选择结果回调
                            selectList = PictureSelector.obtainMultipleResult(data);
                        }

                        for (int i = 0; i < selectList.size(); i++) {
                            // Collects crop output paths for upload (the original path of an
                            // uncropped pick such as a GIF). An entry qualifies if it has a crop
                            // path or if its path is not a remote "http" URL, so images loaded
                            // from the server are skipped.
                            if (selectList.get(i).getCutPath() != null || !selectList.get(i).getPath().startsWith("http")) {
                                lists.add(selectList.get(i).isCut() ? selectList.get(i).getCutPath() : selectList.get(i).getPath());
                            }
                        }
                        Log.e("===========selectList", selectList.size()
                                + "---");
                        // Rebinding the adapter is needed because selectList may now be a new
                        // object.
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                        // Records that new media was picked, which lets save send status 1.
                        flag = true;
                    } else if (type == 1) {
                        // A video pick replaces any video in the grid, so the slot still holds at
                        // most one entry.
                        flag = true;
                        list2.clear();
                        // 图片选择结果回调
                        selectListVideoOne = PictureSelector.obtainMultipleResult(data);
                        // Reads the picker result a second time to store the first video's path.
                        list2.add(PictureSelector.obtainMultipleResult(data).get(0).getPath());
                        // Rebinds the video adapter, because selectListVideoOne now points to a
                        // new list.
                        adapter2.setList(selectListVideoOne);
                        adapter2.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
