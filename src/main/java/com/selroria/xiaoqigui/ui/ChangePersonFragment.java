/*
 * Edits the legal-representative part of a merchant's online audit. It prefills a name, ID number,
 * phone and three ID photos from the shared audit info in ChangeOnline2Activity, lets each photo
 * be replaced through PictureSelector, and posts the form as a multipart request. onCreateView
 * runs initView, initData and initEvent in that order, because initData fills the views initView
 * finds and initEvent reads the lists initData builds. Each add-photo listener records its slot in
 * type before opening the gallery, and onActivityResult uses that to swap the matching list into
 * its adapter. The next button validates the form, uploads only photos whose path is not an http
 * URL, and opens FirmShopDetailActivity on a 1001 status.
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
 * 类描述： 修改法定代表人界面
 */

public class ChangePersonFragment extends BaseFragment {

    /**
     * Inflated once and kept, so a later onCreateView returns the same view with its listeners and
     * data instead of building it again.
     */
    private View mView;
    private Button mBtnNext;
    private RecyclerView recyclerView1, recyclerView2, recyclerView3;
    private EditText mEtName, mEtPhone, mEtLegalPersonNo;
    private GridImageAdapter adapter, adapter2, adapter3;
    /**
     * One list per photo slot, in the order front of ID card, back, then handheld; the picker is
     * limited to one picture per slot.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private int themeId;
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Both arrays are replaced on every submit with a length equal to the number of photos to
     * upload, so the initial length of 3 is never read.
     */
    String[] fileNames = new String[3];
    File[] files = new File[3];
    /**
     * Counts picker results that came back with RESULT_OK; while it is zero, no photo has been
     * re-picked and the submit sends the body without files.
     */
    private int number = 0;
    /**
     * Rejection reason from the audit info, shown in tvSo when present.
     */
    String bank1;
    private TextView tvSo;
    /**
     * Set only when the audit info type is "1"; otherwise it stays null and is put into the
     * request map as null.
     */
    private String merchantId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call the cached view is returned as is, so the three init steps run only for
        // the first inflation.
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
        tvSo = mView.findViewById(R.id.tv_so);
    }

    @Override
    public void initData() {
        super.initData();

        // 回显
        GetMerchantByIdEntity.OnlinemerchantAuditInfoBean onlinemerchantAuditInfo = ChangeOnline2Activity.onlinemerchantAuditInfo;
        // Prefill happens only for audit type "1"; for any other type the three lists start empty,
        // so validation requires all three photos to be picked.
        if (onlinemerchantAuditInfo.getType() != null && onlinemerchantAuditInfo.getType().equals("1")) {
            merchantId = onlinemerchantAuditInfo.getMerchantId();
            String legalPersonNo = onlinemerchantAuditInfo.getLegalPersonNo();
            String name = onlinemerchantAuditInfo.getName();
            String phone = onlinemerchantAuditInfo.getPhone();
            String faceCard = onlinemerchantAuditInfo.getFaceCard();
            String conCard = onlinemerchantAuditInfo.getConCard();
            String handFace = onlinemerchantAuditInfo.getHandFace();

            // Each stored photo value becomes the path of a LocalMedia so the grid can show it;
            // the submit step later treats paths starting with "http" as already uploaded.
            LocalMedia localMedia1 = new LocalMedia();
            localMedia1.setPath(faceCard);
            selectList.add(localMedia1);
            LocalMedia localMedia2 = new LocalMedia();
            localMedia2.setPath(conCard);
            selectList2.add(localMedia2);
            LocalMedia localMedia3 = new LocalMedia();
            localMedia3.setPath(handFace);
            selectList3.add(localMedia3);

            mEtName.setText(name);
            mEtPhone.setText(phone);
            mEtLegalPersonNo.setText(legalPersonNo);
            // getBank1 is cast to String; when it is non-null, the text is shown after the "被拒原因："
            // prefix.
            bank1 = (String) onlinemerchantAuditInfo.getBank1();
            if (bank1 != null) {
                tvSo.setText("被拒原因："+bank1);
            }
        }


        //图片选择模式
        themeId = R.style.picture_default_style;

        //1
        FullyGridLayoutManager manager = new FullyGridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(manager);
        // The add listener passed here opens the picker for slot 0; item taps are handled by the
        // click listener set below.
        adapter = new GridImageAdapter(getActivity(), onAddPicClickListener, 0);
        adapter.setList(selectList);
        adapter.setSelectMax(1);
        recyclerView1.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The guard skips the preview when the list is empty; position indexes the same
                // list the adapter was given through setList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The case comments name 1, 2 and 3 as picture, video and audio; any other
                    // value matches no case, so nothing opens.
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

        //2
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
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

        //3
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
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
    }

    @Override
    public void initEvent() {
        super.initEvent();

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and only the first failure shows a toast, so each
                // tap reports at most one missing field or photo.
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
                    // 已上传过的网络图片不再重复上传
                    // The grids show the lists themselves, so theirs are kept aside and come back
                    // after sending.
                    List<LocalMedia> grid = selectList, grid2 = selectList2, grid3 = selectList3;
                    // Only index 0 is checked because a slot holds one picture; a remote slot is
                    // given an empty list, so it adds nothing to the arrays below.
                    if (selectList.get(0).getPath().startsWith("http")) {
                        selectList = new ArrayList<>();
                    }
                    if (selectList2.get(0).getPath().startsWith("http")) {
                        selectList2 = new ArrayList<>();
                    }
                    if (selectList3.get(0).getPath().startsWith("http")) {
                        selectList3 = new ArrayList<>();
                    }
                    // Array length counts only the photos still to upload. Slots are packed in a
                    // fixed order: front, back, then handheld. For example, if the front photo is
                    // already remote and was left out, the size is 0+1+1=2, with conCardFile at
                    // index 0 and handFaceFile at index 1.
                    fileNames = new String[selectList.size() + selectList2.size() + selectList3.size()];
                    files = new File[selectList.size() + selectList2.size() + selectList3.size()];

// 构建参数
                    for (int i = 0; i < selectList.size(); i++) {
                        // Uses the crop output path; a pick the picker did not crop (a GIF) has
                        // none and goes up as picked.
                        String path = selectList.get(i).isCut() ? selectList.get(i).getCutPath() : selectList.get(i).getPath();
                        if (!path.startsWith("http")) {
                            files[i] = new File(path);
                            fileNames[i] = "faceCardFile";
                        }
                    }
                    for (int i = 0; i < selectList2.size(); i++) {
                        String path = selectList2.get(i).isCut() ? selectList2.get(i).getCutPath() : selectList2.get(i).getPath();
                        if (!path.startsWith("http")) {
                            // The front list's size is the offset for back photos. For example,
                            // with all three photos local, the indexes are front 0, back 1,
                            // handheld 2.
                            files[selectList.size() + i] = new File(path);
                            fileNames[selectList.size() + i] = "conCardFile";
                        }
                    }
                    for (int i = 0; i < selectList3.size(); i++) {
                        String path = selectList3.get(i).isCut() ? selectList3.get(i).getCutPath() : selectList3.get(i).getPath();
                        if (!path.startsWith("http")) {
                            // Both earlier list sizes are added to find the offset. For example,
                            // if only the handheld photo is local, the arrays have length 1 and
                            // handFaceFile lands at index 0+0+0=0.
                            files[selectList.size() + selectList2.size() + i] = new File(path);
                            fileNames[selectList.size() + selectList2.size() + i] = "handFaceFile";
                        }
                    }
                    // The text fields are sent as plain string parts next to any files; the values
                    // are read from the EditTexts at tap time.
                    Map<String, String> map = new ArrayMap<>();
                    map.put("merchantId", merchantId);  // 商户id
                    map.put("legalPersonNo", mEtLegalPersonNo.getText().toString());    // 身份证号码
                    map.put("name", mEtName.getText().toString());  // 法定代表人姓名
                    map.put("phone", mEtPhone.getText().toString());    // 电话号码
                    map.put("type", "1");   // 1 法人信息
                    // The stored "status3" defaults to "" when it is absent, which is not "4", so
                    // in that case status "1" is sent.
                    if (!SharedPreferencesUtil.getStringValue(getActivity(), "config", "status3", "").equals("4")) {
                        map.put("status", "1");
                    }
                    // With no picks returned, the lists still hold only the prefilled values, so
                    // the request is built by builder2 from the map alone and fileNames and files
                    // are not used.
                    if (number == 0) {
                        updateMerchantAuditInfoOnline(RetrofitTools.builder2(map).build());
                    } else {
                        updateMerchantAuditInfoOnline(RetrofitTools.builder(map, fileNames, files).build());
                    }
                    // An error status or a failed request leaves the form as it was, ready to send again.
                    selectList = grid;
                    selectList2 = grid2;
                    selectList3 = grid3;
                }
            }
        });
    }

    /**
     * 上传法人信息
     */
    private void updateMerchantAuditInfoOnline(MultipartBody builder) {
        // Status 1001 leads to the shop detail screen with the stored shopId, defaulting to "";
        // any other status shows the server's msg as a toast.
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean data) {
                if (data.getStatus() == 1001) {
                    startActivity(new Intent(getActivity(), FirmShopDetailActivity.class).putExtra("shopId",SharedPreferencesUtil.getStringValue(getActivity(), "config", "shopId", "")));
                } else {
                    MainApplication.getInstance().showToast(getActivity(), data.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        // The listener is wrapped in a ProgressSubscriber with an empty message; the response
        // arrives after onClick has already returned and restored the lists.
        HttpMethods.getHttpMethods().updateMerchantAuditInfoOnline(new ProgressSubscriber<BaseBean>(onNextListener, getActivity(), ""), builder);
    }

    /**
     * 照片设置
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // All three pickers use the same request code, CHOOSE_REQUEST, so this field is the
            // only thing that tells onActivityResult which slot the result belongs to.
            type = 0;
            // Opens the gallery for one image, with the camera allowed, cropping starting at a 1:1
            // ratio but freely adjustable, and compression on; passing selectList makes the
            // current pick show as already selected.
            PictureSelector.create(ChangePersonFragment.this)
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
     * 照片设置
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Marks the back-of-card slot before opening a picker configured the same way,
            // preselecting selectList2.
            type = 1;
            PictureSelector.create(ChangePersonFragment.this)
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
                    .selectionMedia(selectList2)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * 照片设置
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Marks the handheld slot before opening a picker configured the same way,
            // preselecting selectList3.
            type = 2;
            PictureSelector.create(ChangePersonFragment.this)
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
                    .selectionMedia(selectList3)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    /**
     * Starts at 0 and is written only by the three add listeners; any value other than 0, 1 or 2
     * would make onActivityResult update no slot.
     */
    private int type;//0身份证正面照片;1身份证反面照片;2手持身份证照片

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, which leaves the lists and number
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Counts each returned pick rather than each slot, so picking the same slot
                    // twice makes it 2; the submit only compares it with zero.
                    number++;
                    // 图片选择结果回调
                    if (type == 0) {
                        // The field is pointed at the new result list, and setList gives the
                        // adapter that same list, so the item-click preview and the submit read
                        // what the grid shows.
                        selectList = PictureSelector.obtainMultipleResult(data);
                        // The result is parsed a second time only to log the crop path;
                        // concatenating "" turns a null crop path into the text "null" instead of
                        // passing null to Log.e.
                        String cutPath = PictureSelector.obtainMultipleResult(data).get(0).getCutPath();
                        Log.e("======", cutPath + "");
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                    } else if (type == 1) {
                        // Replaces the back-of-card list and refreshes its grid the same way as
                        // slot 0, without the log line.
                        selectList2 = PictureSelector.obtainMultipleResult(data);
                        adapter2.setList(selectList2);
                        adapter2.notifyDataSetChanged();
                    } else if (type == 2) {
                        // Replaces the handheld list and refreshes its grid in the same way.
                        selectList3 = PictureSelector.obtainMultipleResult(data);
                        adapter3.setList(selectList3);
                        adapter3.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
