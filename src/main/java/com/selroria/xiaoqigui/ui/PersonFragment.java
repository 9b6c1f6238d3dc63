/*
 * Collects a legal person's name, ID number and phone, plus three single-image photos: ID front,
 * ID back, and a photo holding the ID. It uploads them all as one multipart request. Each photo
 * slot pairs a RecyclerView, a GridImageAdapter and a LocalMedia list. A slot's add button opens
 * PictureSelector, and onActivityResult stores the cropped file in that slot's index of fileNames
 * and files; since all three pickers share one request code, the type field records which slot is
 * waiting. The Next button checks every input in a fixed order, posts the form, and on status 1001
 * opens the shop detail screen.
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

public class PersonFragment extends BaseFragment {

    private View mView;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;


    private GridImageAdapter adapter;
    private GridImageAdapter adapter2;
    private GridImageAdapter adapter3;


    /**
     * Picker and preview style, set in initData before any listener can read it.
     */
    private int themeId;
    /**
     * One list per photo slot (front, back, hand-held). onActivityResult replaces the list object,
     * so code must read these fields each time rather than keep a reference to the old list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    /**
     * Slot the open picker belongs to: 0 front, 1 back, 2 hand-held. Each add listener sets it
     * just before launching the picker, and onActivityResult reads it back to pick the slot.
     */
    private int type;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtLegalPersonNo;
    private Button mBtnNext;

    /**
     * Limits every picker to images; all three add listeners pass it to openGallery.
     */
    private int chooseMode = PictureMimeType.ofImage();

    /**
     * Parallel arrays indexed by slot: fileNames[i] is the multipart part name for files[i]. A
     * slot stays null until onActivityResult fills it.
     */
    String[] fileNames = new String[3];
    File[] files = new File[3];


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating and wiring only when no view is cached lets a return to this fragment reuse
        // the same view, keeping typed text and chosen photos. initView must run first because
        // initData and initEvent use the views it looks up.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_person, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }


    @Override
    public void initView() {
        super.initView();
        mBtnNext = mView.findViewById(R.id.btn_next);
        recyclerView1 = mView.findViewById(R.id.recycler);
        recyclerView2 = mView.findViewById(R.id.recycler2);
        recyclerView3 = mView.findViewById(R.id.recycler3);
        mEtName = mView.findViewById(R.id.et_name);
        mEtPhone = mView.findViewById(R.id.et_phone);
        mEtLegalPersonNo = mView.findViewById(R.id.et_legalPersonNo);
    }

    @Override
    public void initData() {
        super.initData();
        themeId = R.style.picture_default_style;


        // One column and a limit of one image, so each slot shows a single photo or its add
        // button.
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(getActivity(),
                1, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(manager1);
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener, 0);
        adapter.setList(selectList);
        adapter.setSelectMax(1);
        recyclerView1.setAdapter(adapter);
        // Tapping a chosen photo dispatches on the media kind. Case 1 opens the full-screen image
        // preview at that position over the whole list, case 2 plays the path as video and case 3
        // as audio.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(int position, View v) {
        // Guards the indexing below against a slot that has no photo yet.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
            switch (pictureType) {
                case 1:
                    PictureSelector.create(getActivity())
                            .themeStyle(themeId)
                            .openExternalPreview(position, selectList);
                    break;
                case 2:
                    PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                    break;
                case 3:
                    PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                    break;
            }
        }
    }
});


        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(getActivity(),
                1, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(manager2);
        adapter2 = new GridImageAdapter(getActivity(), onAddPicClickListener2, 0);
        adapter2.setList(selectList2);
        adapter2.setSelectMax(1);
        recyclerView2.setAdapter(adapter2);
        // Same dispatch as the first slot, but previewing over selectList2.
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList2.size() > 0) {
                    LocalMedia media = selectList2.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            PictureSelector.create(getActivity())
                                    .themeStyle(themeId)
                                    .openExternalPreview(position, selectList2);
                            break;
                        case 2:
                            PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(getActivity(),
                1, GridLayoutManager.VERTICAL, false);
        recyclerView3.setLayoutManager(manager3);
        adapter3 = new GridImageAdapter(getActivity(), onAddPicClickListener3, 0);
        adapter3.setList(selectList3);
        adapter3.setSelectMax(1);
        recyclerView3.setAdapter(adapter3);
        // Same dispatch again, over selectList3.
        adapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList3.size() > 0) {
                    LocalMedia media = selectList3.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            PictureSelector.create(getActivity())
                                    .themeStyle(themeId)
                                    .openExternalPreview(position, selectList3);
                            break;
                        case 2:
                            PictureSelector.create(getActivity()).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(getActivity()).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Checks run in a fixed order and stop at the first gap, each with its own toast: name, ID
        // number, phone, then front, back and hand-held photos. The photos are validated through
        // their lists, because onActivityResult fills a slot's file entry in the same step that
        // gives its list a result.
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEtName.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入姓名", Toast.LENGTH_SHORT);
                } else if (mEtLegalPersonNo.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入身份证号码", Toast.LENGTH_SHORT);
                } else if (mEtPhone.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入电话号码", Toast.LENGTH_SHORT);
                } else if (selectList.size() == 0) {
                    MainApplication.getInstance().showToast(getActivity(), "请选择身份证正面照片", Toast.LENGTH_SHORT);
                } else if (selectList2.size() == 0) {
                    MainApplication.getInstance().showToast(getActivity(), "请选择身份证反面照片", Toast.LENGTH_SHORT);
                } else if (selectList3.size() == 0) {
                    MainApplication.getInstance().showToast(getActivity(), "请选择手持身份证照片", Toast.LENGTH_SHORT);
                } else {
                    // merchantId comes from the "config" preferences, or an empty string if unset;
                    // type and status are sent as fixed "1" values.
                    Map<String, String> maps = new ArrayMap<>();
                    maps.put("merchantId", SharedPreferencesUtil.getStringValue(getActivity(), "config", "merchantId", ""));
                    maps.put("legalPersonNo", mEtLegalPersonNo.getText().toString());
                    maps.put("name", mEtName.getText().toString());
                    maps.put("phone", mEtPhone.getText().toString());
                    maps.put("type", "1");
                    maps.put("status", "1");
                    // The six form fields and the three named file slots are combined into one
                    // multipart body.
                    updateMerchantAuditInfoOnline(RetrofitTools.builder(maps, fileNames, files).build());
                }

            }
        });
    }

    /**
     * 法人认证信息录入提交
     */

    private void updateMerchantAuditInfoOnline(MultipartBody multipartBody) {
        // Handles the parsed response. Status 1001 opens FirmShopDetailActivity with the stored
        // shopId (empty if none); any other status shows the server's message as a toast and
        // leaves the form unchanged.
        SubscriberOnNextListener<BaseBean> listener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    Intent intent = new Intent(getActivity(), FirmShopDetailActivity.class);
                    intent.putExtra("shopId", SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", ""));
                    startActivity(intent);
                } else {
                    MainApplication.getInstance().showToast(getActivity(), baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };

        // ProgressSubscriber passes the response to the listener above; the request itself is sent
        // inside HttpMethods.
        HttpMethods.getHttpMethods().updateMerchantAuditInfoOnline(
                new ProgressSubscriber<BaseBean>(listener, getActivity(), ""), multipartBody
        );

    }

    /**
     * Front-photo slot. It sets type to 0 before launching so the result lands in slot 0;
     * selectionMedia passes the current list so an earlier choice shows as selected.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            type = 0;

            // 进入相册 以下是例子：不需要的api可以不写
            PictureSelector.create(PersonFragment.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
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
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

        }
    };
    /**
     * Back-photo slot: the same as the first except type 1 and selectList2.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            type = 1;
            // 进入相册 以下是例子：不需要的api可以不写
            PictureSelector.create(PersonFragment.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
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
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .selectionMedia(selectList2)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    /**
     * Hand-held slot: type 2 and selectList3.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            type = 2;

            // 进入相册 以下是例子：不需要的api可以不写
            PictureSelector.create(PersonFragment.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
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
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .selectionMedia(selectList3)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

        }
    };

    /**
     * Ignores cancelled pickers and other request codes. For a picker result, type picks the slot:
     * the returned list replaces that slot's list, and the first item's cropped path becomes that
     * slot's file under its part name. Cropping is on in every picker, so getCutPath is used
     * rather than the original path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 图片、视频、音频选择结果回调
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    if (type == 0) {
                        // 图片选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data);
                        Log.e("======", PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
                        File file = new File(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
                        fileNames[0] = "faceCardFile";
                        files[0] = file;
                        // The adapter must be given the new list object, because the field now
                        // points to a different list than the one set in initData;
                        // notifyDataSetChanged then redraws the slot.
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                    } else if (type == 1) {
                        selectList2 = PictureSelector.obtainMultipleResult(data);
                        File file = new File(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
                        fileNames[1] = "conCardFile";
                        files[1] = file;
                        adapter2.setList(selectList2);
                        adapter2.notifyDataSetChanged();
                    } else if (type == 2) {
                        selectList3 = PictureSelector.obtainMultipleResult(data);
                        File file = new File(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
                        fileNames[2] = "handFaceFile";
                        files[2] = file;
                        adapter3.setList(selectList3);
                        adapter3.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
