/*
 * Collects a merchant's name, ID number and phone number, plus one picked image in each of four
 * slots, and uploads them all as one multipart request. Each slot has its own RecyclerView,
 * adapter, LocalMedia list and add-picture listener. Tapping a slot's add button records the slot
 * index in the shared `type` field and opens the picker with the shared request code.
 * `onActivityResult` then uses `type` to store the picked list, the cropped file and its part name
 * for that slot. The Next button checks every field in a fixed order, builds the body from the
 * text map and the two slot-indexed arrays, and posts it. A status of 1001 opens the shop detail
 * screen.
 */
package com.selroria.xiaoqigui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.GridImageAdapter;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.base.MainApplication;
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

/**
 * Holds all form state in fields, so the view, the picker callbacks and the submit handler all
 * read the same lists and arrays.
 */
public class FirmFragment extends BaseFragment {


    /**
     * Cached root view; once it is set, later `onCreateView` calls return it without inflating
     * again or running the init steps.
     */
    private View mView;
    /**
     * Slot 1 to 4 views; each pairs with the adapter, list, listener and array index of the same
     * position.
     */
    private RecyclerView recyclerView1,recyclerView2,recyclerView3,recyclerView4;

    private GridImageAdapter adapter,adapter2,adapter3,adapter4;
    /**
     * Each slot's selection. `onActivityResult` replaces it with a new list, so code must read the
     * field rather than keep an old reference.
     */
    private List<LocalMedia> selectList = new ArrayList<>();;
    private List<LocalMedia> selectList2 = new ArrayList<>();;
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private List<LocalMedia> selectList4 = new ArrayList<>();

    /**
     * Limits the gallery to images; passed to every `openGallery` call.
     */
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Style used by both the picker and the preview; it stays 0 until `initData` sets it.
     */
    private int themeId;
    private Button mBtnNext;


    private EditText mEtName;

    private EditText mEtPhone;

    private EditText mEtLegalPersonNo;
    /**
     * Index (0 to 3) of the slot whose picker was opened last. Because all four pickers share one
     * request code, this is the only way `onActivityResult` knows which slot the result belongs
     * to.
     */
    private int type;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and wires the view only once, so listeners and adapters are not rebuilt when
        // the view is recreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_firm, container, false);
            // The order matters: `initData` uses the RecyclerViews found by `initView`, and
            // `initEvent` uses the button it found.
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        mBtnNext = (Button)mView.findViewById(R.id.btn_next);
        recyclerView1 = (RecyclerView) mView.findViewById(R.id.recycler);
        recyclerView2 = (RecyclerView) mView.findViewById(R.id.recycler2);
        recyclerView3 = (RecyclerView) mView.findViewById(R.id.recycler3);
        recyclerView4 = (RecyclerView) mView.findViewById(R.id.recycler4);



        mEtName = (EditText)mView.findViewById(R.id.et_name);

        mEtPhone = (EditText)mView.findViewById(R.id.et_phone);

        mEtLegalPersonNo = (EditText)mView.findViewById(R.id.et_legalPersonNo);

    }

    @Override
    public void initData() {
        super.initData();
        // Set before any adapter or picker is created, because the preview and picker calls read
        // it.
        themeId =  R.style.picture_default_style;

        // One column, vertical, so the slot's single image and its add button stack in one column.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener ,0);
        adapter.setList(selectList);
        // Together with `maxSelectNum(1)` in the picker, this keeps at most one image per slot.
        adapter.setSelectMax(1);
        recyclerView1.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Skips preview when nothing is picked yet. The anonymous class reads the outer
                // field `selectList`, so it sees the list that `onActivityResult` swapped in.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // `pictureToVideo` returns a category, and each case opens the matching
                    // external viewer. Any value other than 1, 2 or 3 does nothing.
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(getActivity()).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        //第二个
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        // Same setup as the first slot, bound to `selectList2` and listener 2.
        recyclerView2.setLayoutManager(manager2);
        adapter2 = new GridImageAdapter(getActivity(), onAddPicClickListener2,0);
        adapter2.setList(selectList2);
        adapter2.setSelectMax(1);
        recyclerView2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList2.size() > 0) {
                    LocalMedia media = selectList2.get(position);
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(getActivity()).themeStyle(themeId).openExternalPreview(position, selectList2);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        //第三个
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        // Same setup as the first slot, bound to `selectList3` and listener 3.
        recyclerView3.setLayoutManager(manager3);
        adapter3 = new GridImageAdapter(getActivity(), onAddPicClickListener3,0);
        adapter3.setList(selectList3);
        adapter3.setSelectMax(1);
        recyclerView3.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList3.size() > 0) {
                    LocalMedia media = selectList3.get(position);
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(getActivity()).themeStyle(themeId).openExternalPreview(position, selectList3);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        //第四个
        FullyGridLayoutManager manager4 = new FullyGridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        // Same setup as the first slot, bound to `selectList4` and listener 4.
        recyclerView4.setLayoutManager(manager4);
        adapter4 = new GridImageAdapter(getActivity(), onAddPicClickListener4,0);
        adapter4.setList(selectList4);
        adapter4.setSelectMax(1);
        recyclerView4.setAdapter(adapter4);
        adapter4.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList4.size() > 0) {
                    LocalMedia media = selectList4.get(position);
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(getActivity()).themeStyle(themeId).openExternalPreview(position, selectList4);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }


     //个人信息文件
     String[] fileNames = new String[4];
             /**
              * `fileNames[i]` (the multipart part name) and `files[i]` (the cropped image) are
              * filled together in `onActivityResult` for slot i and read at submit time.
              */
             File[] files = new File[4];


    @Override
    public void initEvent() {
        super.initEvent();
        // Checks run in order: name, ID number, phone, then slots 1 to 4. The first failure shows
        // one toast and stops, so only one message appears per tap.
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the raw text, so input made only of spaces counts as filled.
                if(mEtName.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(getActivity(),"请输入姓名",Toast.LENGTH_SHORT);
                }else if(mEtLegalPersonNo.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(getActivity(),"请输入身份证号码",Toast.LENGTH_SHORT);
                }else if(mEtPhone.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(getActivity(),"请输入电话号码",Toast.LENGTH_SHORT);
                }else if(selectList.size() == 0){
                    MainApplication.getInstance().showToast(getActivity(),"请选择身份证正面图片",Toast.LENGTH_SHORT);
                }else if(selectList2.size() == 0){
                    MainApplication.getInstance().showToast(getActivity(),"请选择身份证反面图片",Toast.LENGTH_SHORT);
                }else if(selectList3.size() == 0){
                    MainApplication.getInstance().showToast(getActivity(),"请选择手持身份证图片",Toast.LENGTH_SHORT);
                }else if(selectList4.size() == 0){
                    MainApplication.getInstance().showToast(getActivity(),"请选择营业执照图片",Toast.LENGTH_SHORT);
                }else {

                    Map<String,String> map = new ArrayMap<>();
                    // Logs the stored merchant id that the next line sends.
                    Log.e("=====",SharedPreferencesUtil.getStringValue(getActivity(), "config", "merchantId", ""));
                    // Reads `merchantId` from the "config" preferences, and falls back to the
                    // default given here when the key is absent.
                    map.put("merchantId",SharedPreferencesUtil.getStringValue(getActivity(), "config", "merchantId", ""));
                    map.put("legalPersonNo",mEtLegalPersonNo.getText().toString());
                    map.put("name",mEtName.getText().toString());
                    map.put("phone",mEtPhone.getText().toString());
                    // Fixed values sent with every submission from this screen.
                    map.put("type","2");
                    map.put("status","1");
                    // Passes the text map and the slot-indexed arrays, so part name i is paired
                    // with file i when the body is built.
                    updateMerchantAuditInfoOnline(RetrofitTools.builder(map,fileNames,files).build());
                }
            }
        });

    }

    private void updateMerchantAuditInfoOnline(MultipartBody build) {
        // Runs when the response arrives, after the request started below has finished
        // asynchronously.
        SubscriberOnNextListener listener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // Only status 1001 moves on. Any other status shows the server's message and
                // leaves the form as it is, so the user can submit again.
                if(baseBean.getStatus() == 1001){
                    Intent intent = new Intent(getActivity(),FirmShopDetailActivity.class);
                    // The next screen gets the shop id from the same "config" preferences, not
                    // from the response.
                    intent.putExtra("shopId", SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", ""));
                    startActivity(intent);
                }else{
                    MainApplication.getInstance().showToast(getActivity(),baseBean.getMsg(),Toast.LENGTH_SHORT);
                }
            }

        };
        // `ProgressSubscriber` wraps the listener and is given the current activity; this call
        // returns before the response arrives.
        HttpMethods.getHttpMethods().updateMerchantAuditInfoOnline(new ProgressSubscriber(listener, getActivity(),""), build);
    }

    /**
     * Add button for slot 1 (part name `faceCardFile`).
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            /*
            第一个
             */
            type = 0;
                        // `type` must be set before the picker opens, because the result comes
                        // back under the same `CHOOSE_REQUEST` for every slot. The picker runs in
                        // single-image mode: it crops 1:1, compresses, preselects the current slot
                        // list, and returns its result to this fragment's `onActivityResult`.
                        PictureSelector.create(FirmFragment.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(1, 1)//裁剪比例
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                    .selectionMedia(selectList)// 传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb 的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult  requestCode
        }
    };


    /**
     * Add button for slot 2 (part name `conCardFile`). It is the same as slot 1 apart from the
     * index and the list it passes.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {;
            /*
          第二个
             */
            type = 1;
            // Sets `type` to 1 before opening the picker, so the shared result code is stored in
            // slot 2 and `selectList2` is preselected.
            PictureSelector.create(FirmFragment.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(1, 1)//裁剪比例
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                    .selectionMedia(selectList2)// 传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb 的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult  requestCode

        }
    };

    /**
     * Add button for slot 3 (part name `handFaceFile`), with the same settings as the other slots.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {;
            /*
          第三个
             */
            type = 2;
            // Sets `type` to 2 so the result goes to `selectList3` and `files[2]`.
            PictureSelector.create(FirmFragment.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(1, 1)//裁剪比例
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                    .selectionMedia(selectList3)// 传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb 的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult  requestCode

        }
    };

    /**
     * Add button for slot 4 (part name `businessFile`), with the same settings as the other slots.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener4 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {;
            /*
          第四个
             */
            type = 3;
            // Sets `type` to 3 so the result goes to `selectList4` and `files[3]`.
            PictureSelector.create(FirmFragment.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(1, 1)//裁剪比例
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 true or false
                    .selectionMedia(selectList4)// 传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb 的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult  requestCode

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick changes anything; a cancelled picker leaves the slot's list and
        // file as they were.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Sends the result to the slot recorded by the last add-button tap. For example,
                // tapping slot 3 sets `type` to 2, so the third branch runs.
                if(type == 0){
                    // Replaces the list with the picker's result. Element 0 is the only one, since
                    // selection is capped at one.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.e("======",PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
                    // Uses the cropped path because cropping is turned on, so the uploaded file is
                    // the cropped image.
                    File file = new File(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
                    fileNames[0] = "faceCardFile";

                    files[0] = file;
                    // The adapter still holds the old list object, so the new one must be handed
                    // over before it is told to refresh.
                    adapter.setList(selectList);

                    adapter.notifyDataSetChanged();
                }  else if(type == 1){
                    selectList2 = PictureSelector.obtainMultipleResult(data);
                    // Builds slot 2's file from the cropped path, with part name `conCardFile`.
                    File file = new File(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
                    fileNames[1] = "conCardFile";
                    files[1] = file;
                    // Rebinds adapter 2 to the new list object before refreshing it.
                    adapter2.setList(selectList2);
                    adapter2.notifyDataSetChanged();
                }  else if(type == 2){
                    selectList3 = PictureSelector.obtainMultipleResult(data);
                    // Builds slot 3's file from the cropped path, with part name `handFaceFile`.
                    File file = new File(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
                    fileNames[2] = "handFaceFile";
                    files[2] = file;
                    adapter3.setList(selectList3);
                    adapter3.notifyDataSetChanged();
                }  else if(type == 3){
                    selectList4 = PictureSelector.obtainMultipleResult(data);
                    // Builds slot 4's file from the cropped path, with part name `businessFile`.
                    File file = new File(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
                    fileNames[3] = "businessFile";
                    files[3] = file;
                    adapter4.setList(selectList4);
                    adapter4.notifyDataSetChanged();
                }
                // Logs the paths in slot 1's list only, whichever slot has just changed.
                for (LocalMedia media : selectList) {
                    Log.i("图片-----》", media.getPath());
                }
            }
        }
    }

}
