/*
 * Collects a merchant's enterprise verification form and sends it as one multipart request. The
 * form has name, ID number and phone fields plus four single-image slots: ID front, ID back,
 * hand-held ID and business licence. onCreateView inflates the layout once, then runs initView,
 * initData and initEvent in that order; initData prefills the form from the static record held by
 * ChangeOnline2Activity when its type is "2". Each slot's list is shared with its grid adapter,
 * and each add-picture listener records the slot in type before opening the picker, so
 * onActivityResult knows which list to replace. The next button validates the form, builds the
 * body and posts it, opening the shop detail screen on status 1001.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import com.selroria.xiaoqigui.entity.GetMerchantByIdEntity;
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
 * 企业认证
 */
public class ChangeFirmFragment extends BaseFragment {
    /**
     * Root view, cached so that a second onCreateView call returns the same view and skips the
     * init steps, keeping entered text and picked images.
     */
    private View mView;
    private Button mBtnNext;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtLegalPersonNo;
    /**
     * One list per slot, in the order ID front, ID back, hand-held ID, business licence; each
     * adapter shows its list object, so after assigning a new list the adapter needs setList
     * again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private List<LocalMedia> selectList4 = new ArrayList<>();
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private RecyclerView recyclerView4;
    private GridImageAdapter adapter;
    private GridImageAdapter adapter2;
    private GridImageAdapter adapter3;
    private GridImageAdapter adapter4;
    /**
     * Used by all four pickers, so every slot opens the gallery in image mode.
     */
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Upload part names and files, parallel by index; the starting length of 4 is replaced on
     * every submit with the exact count of images being sent.
     */
    String[] fileNames = new String[4];
    File[] files = new File[4];
    /**
     * Set from the prefilled record; the request itself reads merchantId from SharedPreferences,
     * not from this field.
     */
    private String merchantId;
    private TextView tvSo;
    /**
     * Refusal reason from the server record, shown in tvSo only when it is not null.
     */
    private String bank1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the view; later calls return the cached view unchanged.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_firm, container, false);
            initView();
            initData();
            initEvent();
        }
        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        // Lookups depend on mView being inflated, which onCreateView ensures by calling initView
        // right after inflate.
        mBtnNext = (Button) mView.findViewById(R.id.btn_next);
        recyclerView1 = (RecyclerView) mView.findViewById(R.id.recycler);
        recyclerView2 = (RecyclerView) mView.findViewById(R.id.recycler2);
        recyclerView3 = (RecyclerView) mView.findViewById(R.id.recycler3);
        recyclerView4 = (RecyclerView) mView.findViewById(R.id.recycler4);
        mEtName = (EditText) mView.findViewById(R.id.et_name);
        mEtPhone = (EditText) mView.findViewById(R.id.et_phone);
        mEtLegalPersonNo = (EditText) mView.findViewById(R.id.et_legalPersonNo);
        tvSo = (TextView) mView.findViewById(R.id.tv_so);
    }

    @Override
    public void initData() {
        super.initData();
        //获取线上数据 回显
        GetMerchantByIdEntity.OnlinemerchantAuditInfoBean onlinemerchantAuditInfo = ChangeOnline2Activity.onlinemerchantAuditInfo;
        // Only a record of type "2", the same type this form submits, is echoed back; for any
        // other type the fields stay blank and all four lists start empty.
        if (onlinemerchantAuditInfo.getType() != null && onlinemerchantAuditInfo.getType().equals("2")) {
            merchantId = onlinemerchantAuditInfo.getMerchantId();
            String legalPersonNo = onlinemerchantAuditInfo.getLegalPersonNo();
            String name = onlinemerchantAuditInfo.getName();
            String phone = onlinemerchantAuditInfo.getPhone();
            String faceCard = onlinemerchantAuditInfo.getFaceCard();
            String conCard = onlinemerchantAuditInfo.getConCard();
            String handFace = onlinemerchantAuditInfo.getHandFace();
            String busniessImg = onlinemerchantAuditInfo.getBusniessImg();
            // Each server image becomes a one-item list holding the server path; at submit, a
            // first path starting with "http" marks the slot as unchanged.
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(faceCard);
            selectList.add(localMedia);
            LocalMedia localMedia2 = new LocalMedia();
            localMedia2.setPath(conCard);
            selectList2.add(localMedia2);
            LocalMedia localMedia3 = new LocalMedia();
            localMedia3.setPath(handFace);
            selectList3.add(localMedia3);
            LocalMedia localMedia4 = new LocalMedia();
            localMedia4.setPath(busniessImg);
            selectList4.add(localMedia4);
            mEtName.setText(name);
            mEtPhone.setText(phone);
            mEtLegalPersonNo.setText(legalPersonNo);
            bank1 = (String) onlinemerchantAuditInfo.getBank1();
            if (bank1 != null) {
                // The label reads "reason for refusal" followed by the server text.
                tvSo.setText("被拒原因：" + bank1);
            }
        }
        // Set here because the preview clicks and all four pickers read themeId when they run.
        themeId = R.style.picture_default_style;
        // One column, vertical: each slot shows its single image.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(),
                1, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(manager);
        // onAddPicClickListener ties this grid to slot 0; setSelectMax(1) matches the picker's
        // maxSelectNum(1).
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener, 0);
        adapter.setList(selectList);
        adapter.setSelectMax(1);
        recyclerView1.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position comes from this grid, so it indexes this slot's own list; an empty
                // list skips the preview.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // Case 1 opens the image preview over the whole list, 2 plays video and 3
                    // plays audio from the media path; any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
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
        // Same setup as the first grid, for the ID back slot, with its own list, adapter and add
        // listener; the next two blocks repeat this for the hand-held and licence slots.
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(getActivity(),
                1, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(manager2);
        adapter2 = new GridImageAdapter(getActivity(), onAddPicClickListener2, 0);
        adapter2.setList(selectList2);
        adapter2.setSelectMax(1);
        recyclerView2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList2.size() > 0) {
                    LocalMedia media = selectList2.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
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
        // Hand-held ID slot, driven by selectList3 and onAddPicClickListener3.
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(getActivity(),
                1, GridLayoutManager.VERTICAL, false);
        recyclerView3.setLayoutManager(manager3);
        adapter3 = new GridImageAdapter(getActivity(), onAddPicClickListener3, 0);
        adapter3.setList(selectList3);
        adapter3.setSelectMax(1);
        recyclerView3.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList3.size() > 0) {
                    LocalMedia media = selectList3.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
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
        // Business licence slot, driven by selectList4 and onAddPicClickListener4.
        FullyGridLayoutManager manager4 = new FullyGridLayoutManager(getActivity(),
                1, GridLayoutManager.VERTICAL, false);
        recyclerView4.setLayoutManager(manager4);
        adapter4 = new GridImageAdapter(getActivity(), onAddPicClickListener4, 0);
        adapter4.setList(selectList4);
        adapter4.setSelectMax(1);
        recyclerView4.setAdapter(adapter4);
        adapter4.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList4.size() > 0) {
                    LocalMedia media = selectList4.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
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

    @Override
    public void initEvent() {
        super.initEvent();
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: name, ID number, phone, then the four slots; the first
                // failure shows its toast and returns, so only one message appears per tap.
                if (mEtName.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入姓名", Toast.LENGTH_SHORT);
                    return;
                }
                if (mEtLegalPersonNo.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入身份证号码", Toast.LENGTH_SHORT);
                    return;
                }
                if (mEtPhone.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(getActivity(), "请输入电话号码", Toast.LENGTH_SHORT);
                    return;
                }
                if (selectList.size() == 0) {
                    MainApplication.getInstance().showToast(getActivity(), "请选择身份证正面图片", Toast.LENGTH_SHORT);
                    return;
                }
                if (selectList2.size() == 0) {
                    MainApplication.getInstance().showToast(getActivity(), "请选择身份证反面图片", Toast.LENGTH_SHORT);
                    return;
                }
                if (selectList3.size() == 0) {
                    MainApplication.getInstance().showToast(getActivity(), "请选择手持身份证图片", Toast.LENGTH_SHORT);
                    return;
                }
                if (selectList4.size() == 0) {
                    MainApplication.getInstance().showToast(getActivity(), "请选择营业执照图片", Toast.LENGTH_SHORT);
                    return;
                }
                // A slot whose image still has an "http" path holds the unchanged server image.
                // An empty list in its place leaves that slot out of the upload. The four size
                // checks above guarantee get(0) has an element here. The grids show the lists
                // themselves, so theirs are kept aside and come back after sending.
                List<LocalMedia> grid = selectList, grid2 = selectList2, grid3 = selectList3, grid4 = selectList4;
                // Example: a new ID front pick keeps its local path and stays, while a prefilled
                // ID back still pointing at the server is swapped for an empty list.
                if (selectList.get(0).getPath().startsWith("http")) {
                    selectList = new ArrayList<>();
                }
                if (selectList2.get(0).getPath().startsWith("http")) {
                    selectList2 = new ArrayList<>();
                }
                if (selectList3.get(0).getPath().startsWith("http")) {
                    selectList3 = new ArrayList<>();
                }
                if (selectList4.get(0).getPath().startsWith("http")) {
                    selectList4 = new ArrayList<>();
                }
                //上传多个file
                fileNames = new String[selectList.size() + selectList2.size() + selectList3.size() + selectList4.size()];
                files = new File[selectList.size() + selectList2.size() + selectList3.size() + selectList4.size()];
                // Each slot writes from an offset equal to the sizes of the slots before it, so
                // the parts keep slot order without gaps.
                for (int i = 0; i < selectList.size(); i++) {
                    // The upload uses the cropped path (getCutPath); a pick the picker did not
                    // crop (a GIF) has none and goes up as picked.
                    String path = selectList.get(i).isCut() ? selectList.get(i).getCutPath() : selectList.get(i).getPath();
                    // A path starting with "http" writes nothing, leaving that index null in both
                    // arrays.
                    if (!path.startsWith("http")) {
                        files[i] = new File(path);
                        fileNames[i] = "faceCardFile";
                    }
                }
                for (int i = 0; i < selectList2.size(); i++) {
                    String path = selectList2.get(i).isCut() ? selectList2.get(i).getCutPath() : selectList2.get(i).getPath();
                    if (!path.startsWith("http")) {
                        // With the example above, selectList2 is empty, so this loop does not run
                        // at all.
                        files[selectList.size() + i] = new File(path);
                        fileNames[selectList.size() + i] = "conCardFile";
                    }
                }
                for (int i = 0; i < selectList3.size(); i++) {
                    String path = selectList3.get(i).isCut() ? selectList3.get(i).getCutPath() : selectList3.get(i).getPath();
                    if (!path.startsWith("http")) {
                        // In the example, the hand-held image lands at index 1 + 0 + 0 = 1, its
                        // part named handFaceFile.
                        files[selectList.size() + selectList2.size() + i] = new File(path);
                        fileNames[selectList.size() + selectList2.size() + i] = "handFaceFile";
                    }
                }
                for (int i = 0; i < selectList4.size(); i++) {
                    String path = selectList4.get(i).isCut() ? selectList4.get(i).getCutPath() : selectList4.get(i).getPath();
                    if (!path.startsWith("http")) {
                        files[selectList.size() + selectList2.size() + selectList3.size() + i] = new File(path);
                        fileNames[selectList.size() + selectList2.size() + selectList3.size() + i] = "businessFile";
                    }
                }
                // Text parts of the request: merchantId from the "config" preferences (empty
                // string if absent), the three typed fields, and the fixed values type "2" and
                // status "1".
                Map<String, String> map = new ArrayMap<>();
                map.put("merchantId", SharedPreferencesUtil.getStringValue(getActivity(), "config", "merchantId", ""));
                map.put("legalPersonNo", mEtLegalPersonNo.getText().toString());
                map.put("name", mEtName.getText().toString());
                map.put("phone", mEtPhone.getText().toString());
                map.put("type", "2");
                map.put("status", "1");
                // number counts picker results since the fragment was created; at zero no image
                // was picked, so builder2 sends the text parts only, while any pick sends text
                // plus the files arrays through builder.
                if (number == 0) {
                    updateMerchantAuditInfoOnline(RetrofitTools.builder2(map).build());
                } else {
                    updateMerchantAuditInfoOnline(RetrofitTools.builder(map, fileNames, files).build());
                }
                // A refusal or a failed request leaves the form as it was, ready to send again.
                selectList = grid;
                selectList2 = grid2;
                selectList3 = grid3;
                selectList4 = grid4;
            }
        });
    }

    /**
     * Posts the built body; the outcome arrives in onNext of the listener below.
     */
    private void updateMerchantAuditInfoOnline(MultipartBody build) {
        //用于回调的subscriber
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean response) {
                // Status 1001 opens FirmShopDetailActivity with shopId from the "config"
                // preferences, and this fragment stays underneath; any other status shows the
                // server's message as a toast.
                if (response.getStatus() == 1001) {
                    Intent intent = new Intent(getActivity(), FirmShopDetailActivity.class);
                    intent.putExtra("shopId", SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", ""));
                    startActivity(intent);
                } else {
                    MainApplication.getInstance().showToast(getActivity(), response.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        //进行网络请求
        HttpMethods.getHttpMethods().updateMerchantAuditInfoOnline(new ProgressSubscriber<BaseBean>(onNextListener, getActivity(), ""), build);
    }

    /**
     * 上传身份证正面图片点击事件
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Must be set before forResult; onActivityResult reads it to route the picked image.
            type = 0;
            // 进入相册
            PictureSelector.create(ChangeFirmFragment.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)// 同步 or 异步压缩
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .selectionMedia(selectList)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * 上传身份证反面图片点击事件
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        // Picker for the ID back slot, preselected with selectList2.
        @Override
        public void onAddPicClick() {
            // Routes the result into selectList2 and adapter2.
            type = 1;
            // 进入相册
            PictureSelector.create(ChangeFirmFragment.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)// 同步 or 异步压缩
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .selectionMedia(selectList2)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * 上传手持身份证图片点击事件
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {
        // Picker for the hand-held ID slot, preselected with selectList3.
        @Override
        public void onAddPicClick() {
            // Routes the result into selectList3 and adapter3.
            type = 2;
            // 进入相册
            PictureSelector.create(ChangeFirmFragment.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)// 同步 or 异步压缩
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .selectionMedia(selectList3)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * 上传执照点击事件
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener4 = new GridImageAdapter.onAddPicClickListener() {
        // Picker for the business licence slot, preselected with selectList4.
        @Override
        public void onAddPicClick() {
            // Routes the result into selectList4 and adapter4.
            type = 3;
            // 进入相册
            PictureSelector.create(ChangeFirmFragment.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)// 同步 or 异步压缩
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .selectionMedia(selectList4)// 传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * Picker and preview theme, assigned in initData.
     */
    private int themeId;
    /**
     * Slot of the most recently opened picker, 0 to 3; it keeps its value until another
     * add-picture click.
     */
    private int type;
    /**
     * Number of image picks since creation; nothing here resets it, and submit uses it to decide
     * whether files are attached.
     */
    private int number = 0;

    /**
     * 回调onActivityResult code
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves the lists, adapters and number as
        // they were.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // Counts every accepted pick, for any slot, including a repick of the same
                    // slot.
                    number++;
                    if (type == 0) {
                        // 图片、视频、音频选择结果回调
                        selectList = PictureSelector.obtainMultipleResult(data);
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                    } else if (type == 1) {
                        // ID back result, replaced and redisplayed the same way.
                        selectList2 = PictureSelector.obtainMultipleResult(data);
                        adapter2.setList(selectList2);
                        adapter2.notifyDataSetChanged();
                    } else if (type == 2) {
                        // Hand-held ID result, replaced and redisplayed the same way.
                        selectList3 = PictureSelector.obtainMultipleResult(data);
                        adapter3.setList(selectList3);
                        adapter3.notifyDataSetChanged();
                    } else if (type == 3) {
                        // Business licence result, replaced and redisplayed the same way.
                        selectList4 = PictureSelector.obtainMultipleResult(data);
                        adapter4.setList(selectList4);
                        adapter4.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
