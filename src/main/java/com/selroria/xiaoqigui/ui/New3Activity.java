/*
 * Final step of a three-step product upload: the user picks up to 15 images and at most one video,
 * then either ticks free shipping or enters a shipping price, and the Next button sends it all as
 * one multipart request. Each grid's add tile opens the PictureSelector gallery through its own
 * listener, which first sets type. onActivityResult uses type to decide whether the returned media
 * extend the image list or replace the single video. type is saved and restored across recreation.
 * On Next, the images and then the video are packed into the parallel fileNames/files arrays and
 * sent with form fields through updateOnlineProductInfo, which opens FirmShopActivity on status
 * 1001.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.FullyGridLayoutManager;
import com.selroria.xiaoqigui.utils.RetrofitTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class New3Activity extends BaseActivity {

    private Button btnNext;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewVideoOne;
    private ImageView ivBack;
    private CheckBox checkBox;
    private EditText mEtPrice;
    /**
     * adapter shows selectList with a cap of 15, and adapter2 shows selectListVideoOne with a cap
     * of 1; the third constructor argument (0 or 1) is passed through as given.
     */
    private GridImageAdapter adapter, adapter2;
    private int chooseMode = PictureMimeType.ofImage();
    private int videoMode = PictureMimeType.ofVideo();
    private int themeId;
    /**
     * selectList holds every image picked so far and is what Next uploads; selectList2 only holds
     * the latest picker batch before it is appended.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    /**
     * selectListVideoOne is replaced on each video pick, while list2 keeps only that pick's path
     * string, and list2 is what Next actually uploads as videoFile.
     */
    private List<LocalMedia> selectListVideoOne = new ArrayList<>();
    private LinearLayout linearLayout;
    private List<String> list2 = new ArrayList<>();
    /**
     * 0 when the image picker was opened last, 1 when the video picker was; both pickers use the
     * same request code, so only this field tells their results apart.
     */
    private int type;
    /**
     * Parallel arrays: fileNames[i] is the multipart field name for files[i]; both are rebuilt on
     * every valid Next click.
     */
    String [] fileNames;
    File [] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else, so a picker result delivered after a recreation is routed
        // by the value written in onSaveInstanceState; on a first launch type stays 0.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
        }
        setContentView(R.layout.activity_new3);
        // The order matters: initView must find the views before initData attaches the adapters
        // and initEvent attaches the click listeners, or those calls would hit null fields.
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerViewVideoOne = (RecyclerView) findViewById(R.id.recycler_video_one);
        btnNext = (Button) findViewById(R.id.btn_next);
        checkBox = (CheckBox) findViewById(R.id.cb_ischeck);
        linearLayout = (LinearLayout) findViewById(R.id.linear_line);
        mEtPrice = (EditText) findViewById(R.id.et_price);
        ivBack = (ImageView) findViewById(R.id.toolbar_back);

    }

    @Override
    public void initData() {
        super.initData();
        // One theme shared by both pickers and the image preview.
        themeId = R.style.picture_default_style;
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager1);
        adapter = new GridImageAdapter(this, onAddPicClickListener,0);
        adapter.setList(selectList);
        // Matches the 15 in maxSelectNum(15 - selectList.size()), so with 6 images already in the
        // grid the picker allows 9 more.
        adapter.setSelectMax(15);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList directly, so the adapter's positions must line up
                // with list entries; the size check skips taps when the list is empty.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The switch cases treat the result as 1 for an image, 2 for a video and 3 for
                    // audio; any other value opens nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(New3Activity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(New3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(New3Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerViewVideoOne.setLayoutManager(manager3);
        adapter2 = new GridImageAdapter(this, onAddPicClickListener2,1);
        adapter2.setList(selectListVideoOne);
        // One slot, matching the video picker's maxSelectNum(1).
        adapter2.setSelectMax(1);
        recyclerViewVideoOne.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectListVideoOne.size() > 0) {
                    LocalMedia media = selectListVideoOne.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(New3Activity.this).themeStyle(themeId).openExternalPreview(position, selectListVideoOne);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(New3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(New3Activity.this).externalPictureAudio(media.getPath());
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
                // Checks run in this order: at least one image is required; then, only when free
                // shipping is unticked, the price must be non-empty, match the number pattern and
                // be above zero.
                if (selectList.size() == 0){
                    MainApplication.getInstance().showToast(New3Activity.this,"请选择图片",Toast.LENGTH_SHORT);
                }else {
                    if (!checkBox.isChecked()){
                        if (mEtPrice.getText().toString().isEmpty()){
                            MainApplication.getInstance().showToast(New3Activity.this,"请输入运费",Toast.LENGTH_SHORT);
                        }else if (!mEtPrice.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")){
                            MainApplication.getInstance().showToast(New3Activity.this,"请输入正确的运费",Toast.LENGTH_SHORT);
                        }else {
                            // An empty field or text that is not a number is caught above, so
                            // parseDouble gets a number here.
                            double n = Double.parseDouble(mEtPrice.getText().toString());
                            // Zero passes the pattern but is stopped here; for example "0.00"
                            // parses to 0.0 and shows this toast.
                            if (n<=0){
                                MainApplication.getInstance().showToast(New3Activity.this,"运费不能小于0",Toast.LENGTH_SHORT);
                            }else {
                                // The four per-kind arrays only supply lengths. For 3 images and 1
                                // video the combined arrays hold 4 entries: indices 0–2 for images
                                // and 3 for the video.
                                String [] productFileName = new String[selectList.size()];
                                File [] productFile = new File[selectList.size()];
                                String [] videoFileName = new String[list2.size()];
                                File [] videoFile = new File[list2.size()];
                                fileNames = new String[productFileName.length + videoFileName.length];
                                files = new File[productFile.length + videoFile.length];
                                for (int i=0;i<selectList.size();i++){
                                    // The cropped path is sent, or the original for a pick the
                                    // picker did not crop (a GIF).
                                    files[i] = new File(selectList.get(i).isCut() ? selectList.get(i).getCutPath() : selectList.get(i).getPath());
                                    fileNames[i] = "productFile";
                                }
                                // Video entries start at offset selectList.size(), so they follow
                                // the images; list2 holds 0 or 1 paths, so at most one videoFile
                                // part is added.
                                for (int i=0;i<list2.size();i++){
                                    files[selectList.size()+i] = new File(list2.get(i));
                                    fileNames[selectList.size()+i] = "videoFile";
                                }
                                Map<String,String> map = new HashMap<>();
                                // Paid shipping sends the price text exactly as typed under
                                // express, with isFree "0", status "1" and productId taken from
                                // the launching Intent.
                                map.put("express",mEtPrice.getText().toString());
                                map.put("isFree","0");
                                map.put("productId",getIntent().getStringExtra("productId"));
                                map.put("status","1");
                                updateOnlineProductInfo(RetrofitTools.builder(map,fileNames,files).build());
                            }
                        }
                    }else {
                        // Free shipping builds the same file arrays but sends isFree "1" and no
                        // express field, so any text left in the hidden price box is ignored.
                        String [] productFileName = new String[selectList.size()];
                        File [] productFile = new File[selectList.size()];
                        String [] videoFileName = new String[list2.size()];
                        File [] videoFile = new File[list2.size()];
                        fileNames = new String[productFileName.length + videoFileName.length];
                        files = new File[productFile.length + videoFile.length];
                        for (int i=0;i<selectList.size();i++){
                            files[i] = new File(selectList.get(i).isCut() ? selectList.get(i).getCutPath() : selectList.get(i).getPath());
                            fileNames[i] = "productFile";
                        }
                        for (int i=0;i<list2.size();i++){
                            files[selectList.size()+i] = new File(list2.get(i));
                            fileNames[selectList.size()+i] = "videoFile";
                        }
                        Map<String,String> map = new HashMap<>();
                        map.put("isFree","1");
                        map.put("productId",getIntent().getStringExtra("productId"));
                        map.put("status","1");
                        updateOnlineProductInfo(RetrofitTools.builder(map,fileNames,files).build());
                    }
                }
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticked means free shipping, so the price row is hidden; unticking shows it
                // again, and Next then requires a price.
                if (checkBox.isChecked()){
                    //选中了
                    linearLayout.setVisibility(View.GONE);
                }else {
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back opens FirmShopActivity and finishes this screen, so it is not left on the
                // back stack.
                Intent intent = new Intent(New3Activity.this,FirmShopActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * The body goes through HttpMethods with a ProgressSubscriber that gets this activity and a
     * title string; onNext below runs with the parsed response.
     */
    private void updateOnlineProductInfo(MultipartBody body) {
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // Only status 1001 navigates, passing on shopId from the launching Intent; for any
                // other status this listener does nothing.
                if (baseBean.getStatus()==1001){
                    Intent intent = new Intent(New3Activity.this,FirmShopActivity.class);
                    intent.putExtra("shopId",getIntent().getStringExtra("shopId"));
                    startActivity(intent);
                }
            }
        };

        HttpMethods.getHttpMethods().updateOnlineProductInfo(new ProgressSubscriber<>(onNextListener,New3Activity.this,"添加商品"),body);
    }

    /**
     * 图片add回调
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Must be set before the picker opens, because the shared request code means
            // onActivityResult relies on type alone.
            type = 0;
            PictureSelector.create(New3Activity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(15 - selectList.size())
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)// 单选 or 多选
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(true)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步或异步压缩
                    .glideOverride(160, 160)// 长宽
                    .withAspectRatio(1, 1)// 裁剪比例
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Sends the next picker result to the video grid instead of the image list.
            type = 1;
            PictureSelector.create(New3Activity.this)
                    .openGallery(videoMode)
                    .theme(themeId)
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)// 单选 or 多选
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(true)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步或异步压缩
                    .glideOverride(160, 160)// 长宽
                    .withAspectRatio(1, 1)// 裁剪比例
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Keeps type across a recreation while a picker is open, so its result reaches the right grid.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putInt("type", type);
    }

    /**
     * 处理选择完成的照片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves both lists and both grids unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            Log.e("==============type",type+"");
            // type keeps whatever the last add click set (also across a recreation), so a result
            // is always taken as coming from that picker.
            if (type == 0){
                // Images accumulate: the new batch is appended to selectList, and the adapter is
                // handed selectList again before the refresh.
                selectList2 = PictureSelector.obtainMultipleResult(data);
                selectList.addAll(selectList2);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            }else if (type == 1){
                // Cleared first so list2 never holds more than one path; get(0) relies on the
                // picker returning at least one item, which minSelectNum(1) asks for.
                list2.clear();
                selectListVideoOne = PictureSelector.obtainMultipleResult(data);
                // The uploaded video path is the picked item's getPath, unlike images, where a
                // cropped path is preferred.
                list2.add(PictureSelector.obtainMultipleResult(data).get(0).getPath());
                // selectListVideoOne now points to a new list, so adapter2 must be given it; the
                // item click handler reads the field and sees the new list too.
                adapter2.setList(selectListVideoOne);
                adapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets the title for step 3 of 3; the back icon is the layout's ImageView, wired in initEvent.
     */
    private void initToolBar() {
        // findTitleTextView and findToolbar come from BaseActivity; setSupportActionBar then makes
        // this toolbar the activity's action bar.
        TextView textView = findTitleTextView();
        Toolbar toolbar = findToolbar();
        textView.setText("上传新产品(3/3)");
        setSupportActionBar(toolbar);

    }

}
