/*
 * Edits a merchant's qualification details: name, phone, ID number, four single-image slots (ID
 * front, ID back, hand-held ID, business licence) and up to three extra images. initData fills the
 * fields and slots from the intent's merchantAuditInfo, then builds one grid adapter per slot.
 * Each add-picture listener records the slot in type before opening the picker, so
 * onActivityResult knows which list to replace or extend. The next button validates the inputs,
 * packs cropped image paths into parallel files/fileNames arrays and posts a multipart form. A
 * successful reply (status 1001) closes the screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.GridImageAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.EntityShopDetailEntity;
import com.selroria.xiaoqigui.entity.OtherEntity;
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
 * The screen assumes the starting intent carries a status2 string extra, because both initData and
 * the submit handler call equals on it directly.
 */
public class ChangeEntity3Activity extends BaseActivity {

    /**
     * recyclerView1 to recyclerView4 show the four single-image slots in order (ID front, ID back,
     * hand-held ID, business licence); recyclerView5 shows the extra images.
     */
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    private RecyclerView recyclerView4;
    private RecyclerView recyclerView5;

    private Button btnNext;
    private ImageView ivBack;
    private TextView tvTitle,tvSo;
    /**
     * adapter to adapter4 are bound to selectList to selectList4 with a maximum of one image each;
     * adapter5 is bound to selectList5 with a maximum of three.
     */
    private GridImageAdapter adapter;
    private GridImageAdapter adapter2;
    private GridImageAdapter adapter3;
    private GridImageAdapter adapter4;
    private GridImageAdapter adapter5;
    /**
     * selectList to selectList4 hold the one picked or prefilled image for each fixed slot and are
     * replaced on each picker result. selectList5 accumulates the extra images. The submit handler
     * reads all five at click time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private List<LocalMedia> selectList4 = new ArrayList<>();
    private List<LocalMedia> selectList5 = new ArrayList<>();
    /**
     * selectList6 only carries the latest picker batch for the extra-images slot before it is
     * appended to selectList5.
     */
    private List<LocalMedia> selectList6 = new ArrayList<>();

    private LocalMedia media;

    private EditText mEtName,mEtPhone;
    private EditText mEtLegalPersonNo;

    /**
     * Restricts the gallery to images; every picker launch below passes this mode.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId;

    /**
     * Counts successful picker returns since the screen opened. Zero means nothing new was picked,
     * so submit sends a form without file parts.
     */
    private int number = 0;
    // which picker was opened last: 0-3 single images, 4 other files
    private int type;

    /**
     * fileNames and files are rebuilt on every submit as parallel arrays: fileNames[i] is the form
     * field name under which files[i] is uploaded.
     */
    String[] fileNames;
    File[] files;

    /**
     * Previously submitted audit data passed in by the caller; it may be null, and then all fields
     * and slots start empty.
     */
    EntityShopDetailEntity.MerchantAuditInfoBean merchantAuditInfo;
    /**
     * Rejection reason read from the intent's bank2 extra, used only when status2 is "4".
     */
    private String bank2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must find the views before initData fills them, and
        // initEvent attaches click handlers to views found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity3);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView1 =findViewById(R.id.recycler);
        recyclerView2 = findViewById(R.id.recycler2);
        recyclerView3 = findViewById(R.id.recycler3);
        recyclerView4 = findViewById(R.id.recycler4);
        btnNext = findViewById(R.id.btn_next);
        mEtName = findViewById(R.id.et_name);
        mEtPhone = findViewById(R.id.et_phone);
        mEtLegalPersonNo = findViewById(R.id.et_legalPersonNo);
        tvSo = findViewById(R.id.tv_so);
        tvTitle = findViewById(R.id.toolbar_title);
        ivBack = findViewById(R.id.toolbar_back);
        recyclerView5 = findViewById(R.id.recycler5);
    }

    @Override
    public void initData() {
        super.initData();
        tvTitle.setText("资质信息认证");
        // Status "4" marks a rejected audit, so the reason is shown in tvSo. For other statuses
        // the label keeps its layout text.
        if(getIntent().getStringExtra("status2").equals("4")){
            bank2 = getIntent().getStringExtra("bank2");
            tvSo.setText("被拒原因："+bank2);
        }

        // Prefill from the earlier submission so the merchant only changes what was rejected or
        // outdated.
        merchantAuditInfo = (EntityShopDetailEntity.MerchantAuditInfoBean) getIntent().getSerializableExtra("merchantAuditInfo");
        if(merchantAuditInfo != null){
            mEtName.setText(merchantAuditInfo.getName());
            mEtLegalPersonNo.setText(merchantAuditInfo.getLegalPersonNo());
            mEtPhone.setText(merchantAuditInfo.getPhone());

            String busniessImg = merchantAuditInfo.getBusniessImg();
            String faceCard = merchantAuditInfo.getFaceCard();
            String conCard = merchantAuditInfo.getConCard();
            String handFace = merchantAuditInfo.getHandFace();

            // The business-licence path alone gates prefilling all four fixed slots. When it is
            // present, each slot gets one entry holding only a server path, even if that slot's
            // own path is null.
            if(busniessImg != null){
                LocalMedia media = new LocalMedia();
                media.setPath(faceCard);
                selectList.add(media);

                LocalMedia media2 = new LocalMedia();
                media2.setPath(conCard);
                selectList2.add(media2);

                LocalMedia media3 = new LocalMedia();
                media3.setPath(handFace);
                selectList3.add(media3);

                LocalMedia media4 = new LocalMedia();
                media4.setPath(busniessImg);
                selectList4.add(media4);
            }

            // otherInformation is stored as a bare JSON array of paths. For example,
            // ["a.jpg","b.jpg"] is wrapped as {data:["a.jpg","b.jpg"]} so Gson can read it into
            // OtherEntity, giving two entries in selectList5.
            String otherInformation = merchantAuditInfo.getOtherInformation();
            if(otherInformation != null){
                String otherPaths = "{data:"+otherInformation+"}";
                List<String> data = new Gson().fromJson(otherPaths, OtherEntity.class).getData();
                for (int i = 0; i < data.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(data.get(i));
                    selectList5.add(media);
                }
            }
        }

        themeId = R.style.picture_default_style;

        // The four fixed slots use a one-column grid because each holds at most one image.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView1.setLayoutManager(manager);
        // The adapter gets onAddPicClickListener, so tapping its add cell opens the picker for
        // slot 0.
        adapter = new GridImageAdapter(this, onAddPicClickListener,0);
        adapter.setList(selectList);
        adapter.setSelectMax(1);
        recyclerView1.setAdapter(adapter);

        // Tapping an existing image opens a preview suited to its media kind. The listener reads
        // the selectList field at click time, so it sees the list swapped in by onActivityResult.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The empty check avoids indexing an empty list.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // pictureToVideo maps the stored picture type to 1 for image, 2 for video and
                    // 3 for audio; any other value leaves the switch without action.
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // Image preview receives the whole list and the tapped position, so
                            // the user can swipe between images; video and audio open only the
                            // tapped path.
                            PictureSelector.create(ChangeEntity3Activity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            PictureSelector.create(ChangeEntity3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(ChangeEntity3Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // Slots 2 to 4 repeat slot 1's setup, each bound to its own list and add-picture listener.
        // That pairing is what sets type to 1, 2 or 3 before the picker opens.
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView2.setLayoutManager(manager2);
        adapter2 = new GridImageAdapter(this, onAddPicClickListener2,0);
        adapter2.setList(selectList2);
        adapter2.setSelectMax(1);
        recyclerView2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList2.size() > 0) {
                    LocalMedia media = selectList2.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            PictureSelector.create(ChangeEntity3Activity.this).themeStyle(themeId).openExternalPreview(position, selectList2);
                            break;
                        case 2:
                            PictureSelector.create(ChangeEntity3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(ChangeEntity3Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView3.setLayoutManager(manager3);
        adapter3 = new GridImageAdapter(this, onAddPicClickListener3,0);
        adapter3.setList(selectList3);
        adapter3.setSelectMax(1);
        recyclerView3.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList3.size() > 0) {
                    LocalMedia media = selectList3.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            PictureSelector.create(ChangeEntity3Activity.this).themeStyle(themeId).openExternalPreview(position, selectList3);
                            break;
                        case 2:
                            PictureSelector.create(ChangeEntity3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(ChangeEntity3Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        FullyGridLayoutManager manager4 = new FullyGridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView4.setLayoutManager(manager4);
        adapter4 = new GridImageAdapter(this, onAddPicClickListener4,0);
        adapter4.setList(selectList4);
        adapter4.setSelectMax(1);
        recyclerView4.setAdapter(adapter4);
        adapter4.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList4.size() > 0) {
                    LocalMedia media = selectList4.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            PictureSelector.create(ChangeEntity3Activity.this).themeStyle(themeId).openExternalPreview(position, selectList4);
                            break;
                        case 2:
                            PictureSelector.create(ChangeEntity3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(ChangeEntity3Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // The extra-images slot lays out four columns, but setSelectMax(3) caps it at three
        // entries, the same cap its picker enforces through maxSelectNum.
        FullyGridLayoutManager manager5 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView5.setLayoutManager(manager5);
        adapter5 = new GridImageAdapter(this, onAddPicClickListener5,0);
        adapter5.setList(selectList5);
        adapter5.setSelectMax(3);
        recyclerView5.setAdapter(adapter5);
        adapter5.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList5.size() > 0) {
                    LocalMedia media = selectList5.get(position);
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            PictureSelector.create(ChangeEntity3Activity.this).themeStyle(themeId).openExternalPreview(position, selectList5);
                            break;
                        case 2:
                            PictureSelector.create(ChangeEntity3Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(ChangeEntity3Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Back only finishes the screen. Nothing typed or picked here is saved unless submitted.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangeEntity3Activity.this.finish();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first failure: name, phone, ID
                // number, then each fixed slot. Only one toast appears per tap, and the
                // extra-images slot may be empty.
                if(mEtName.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(ChangeEntity3Activity.this,"请输入姓名", Toast.LENGTH_SHORT);
                }else if(mEtPhone.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(ChangeEntity3Activity.this,"请输入手机号", Toast.LENGTH_SHORT);
                }else if(mEtLegalPersonNo.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(ChangeEntity3Activity.this,"请输入身份证号", Toast.LENGTH_SHORT);
                }else if(selectList.size()==0){
                    MainApplication.getInstance().showToast(ChangeEntity3Activity.this,"请选择身份证正面图片", Toast.LENGTH_SHORT);
                }else if(selectList2.size()==0){
                    MainApplication.getInstance().showToast(ChangeEntity3Activity.this,"请选择身份证反面图片", Toast.LENGTH_SHORT);
                }else if(selectList3.size()==0){
                    MainApplication.getInstance().showToast(ChangeEntity3Activity.this,"请选择手持身份证图片", Toast.LENGTH_SHORT);
                }else if(selectList4.size()==0){
                    MainApplication.getInstance().showToast(ChangeEntity3Activity.this,"请选择营业照图片", Toast.LENGTH_SHORT);
                }else{
                    // One list of upload paths per slot, filled only from entries that have a crop
                    // path. Prefilled entries carry only a server path, so they count toward the
                    // non-empty checks above, but only entries whose getCutPath is non-null are
                    // uploaded.
                    List<String> faceCard = new ArrayList<>();
                    List<String> conCard = new ArrayList<>();
                    List<String> handFace = new ArrayList<>();
                    List<String> business = new ArrayList<>();
                    List<String> other = new ArrayList<>();

                    for (int i = 0; i < selectList.size(); i++) {
                        if(selectList.get(i).getCutPath() != null){
                            faceCard.add(selectList.get(i).getCutPath());
                        }
                    }

                    for (int i = 0; i < selectList2.size(); i++) {
                        if(selectList2.get(i).getCutPath() != null){
                            conCard.add(selectList2.get(i).getCutPath());
                        }
                    }

                    for (int i = 0; i < selectList3.size(); i++) {
                        if(selectList3.get(i).getCutPath() != null){
                            handFace.add(selectList3.get(i).getCutPath());
                        }
                    }

                    for (int i = 0; i < selectList4.size(); i++) {
                        if(selectList4.get(i).getCutPath() != null){
                            business.add(selectList4.get(i).getCutPath());
                        }
                    }

                    for (int i = 0; i < selectList5.size(); i++) {
                        if(selectList5.get(i).getCutPath() != null){
                            other.add(selectList5.get(i).getCutPath());
                        }
                    }

                    // Both arrays are sized to the total number of upload paths, so every index is
                    // written exactly once by the five loops below.
                    fileNames = new String[faceCard.size()+conCard.size()+handFace.size() + business.size()+other.size()];
                    files = new File[faceCard.size()+conCard.size()+handFace.size() + business.size()+other.size()];

                    // Each slot's files sit at an offset equal to the sizes of the slots before
                    // it. With counts 1,0,1,1,2, ID front goes to index 0, hand-held to 1, licence
                    // to 2, and the extras to 3 and 4.
                    for (int i = 0; i < faceCard.size(); i++) {
                        files[i] = new File(faceCard.get(i));
                        fileNames[i] = "faceCardFile";
                    }

                    // The offset for ID-back files is faceCard.size(); the pattern continues by
                    // adding each earlier slot's size.
                    for (int i = 0; i < conCard.size(); i++) {
                        files[i+faceCard.size()] = new File(conCard.get(i));
                        fileNames[i+faceCard.size()] = "conCardFile";
                    }

                    for (int i = 0; i < handFace.size(); i++) {
                        files[i+faceCard.size()+conCard.size()] = new File(handFace.get(i));
                        fileNames[i+faceCard.size()+conCard.size()] = "handFaceFile";
                    }

                    for (int i = 0; i < business.size(); i++) {
                        files[i+faceCard.size()+conCard.size()+handFace.size()] = new File(business.get(i));
                        fileNames[i+faceCard.size()+conCard.size()+handFace.size()] = "businessFile";
                    }

                    for (int i = 0; i < other.size(); i++) {
                        // The extra images all share the field name otherFile, so the server
                        // receives repeated parts under one name.
                        files[i+faceCard.size()+conCard.size()+handFace.size()+business.size()] = new File(other.get(i));
                        fileNames[i+faceCard.size()+conCard.size()+handFace.size() + business.size()] = "otherFile";
                    }

                    // Joins the adapter's deleted entries with commas and no trailing separator.
                    // For example, ["x","y"] becomes "x,y"; an empty list leaves delUrl as the
                    // empty string, which is still sent.
                    String delStr = "";
                    List<String> delList = adapter5.getDelList();
                    for (int i = 0; i < delList.size(); i++) {
                        if(i<delList.size()-1){
                            delStr=delStr+delList.get(i)+",";
                        }else{
                            delStr=delStr+delList.get(i);
                        }
                    }

                    // Text fields go into the form as plain parts. merchantId comes straight from
                    // the intent extra.
                    Map<String, String> params = new ArrayMap<>();
                    params.put("delUrl",delStr);
                    params.put("merchantId",getIntent().getStringExtra("merchantId"));
                    params.put("legalPersonNo",mEtLegalPersonNo.getText().toString());
                    params.put("name",mEtName.getText().toString());
                    params.put("phone",mEtPhone.getText().toString());

                    // Status "1" is added only when status2 is "0"; for any other status the
                    // status parameter is left out.
                    if(getIntent().getStringExtra("status2").equals("0")){
                        params.put("status","1");
                    }

                    // With no picker result since opening, builder2 builds the body from params
                    // alone. Otherwise builder adds files under the names in fileNames; if no
                    // entry had a crop path, both arrays are empty.
                    if(number==0){
                        updateMerchantAuditInfo(RetrofitTools.builder2(params).build());
                    }else{
                        updateMerchantAuditInfo(RetrofitTools.builder(params,fileNames,files).build());
                    }
                }
            }
        });
    }

    /**
     * Posts the built multipart body through HttpMethods. ProgressSubscriber wraps the callback
     * with this activity as context and the shown label, and onNext then receives the parsed
     * BaseBean.
     */
    private void updateMerchantAuditInfo(MultipartBody build) {
        /**
         * 回调
         */
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // Status 1001 means the update was accepted. The server message is shown and the
                // screen finishes. Any other status shows the message and keeps the form open for
                // another try.
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(ChangeEntity3Activity.this,baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                }else{
                    MainApplication.getInstance().showToast(ChangeEntity3Activity.this,baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateMerchantAuditInfo(new ProgressSubscriber<BaseBean>(onNextListener,ChangeEntity3Activity.this,"资质信息"),build);
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Slot 0 (ID front). All picker launches share CHOOSE_REQUEST, so setting type before
            // opening is the only way onActivityResult can tell which slot the result belongs to.
            type = 0;
            // Opens an image picker limited to exactly one image, with camera, 1:1 free-style crop
            // and compression. Passing selectList as selectionMedia shows the current choice as
            // already selected.
            PictureSelector.create(ChangeEntity3Activity.this)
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

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Slot 1 (ID back), configured like slot 0 but preselecting selectList2.
            type = 1;
            PictureSelector.create(ChangeEntity3Activity.this)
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

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Slot 2 (hand-held ID), configured like slot 0 but preselecting selectList3.
            type = 2;
            PictureSelector.create(ChangeEntity3Activity.this)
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

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener4 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Slot 3 (business licence), configured like slot 0 but preselecting selectList4.
            type = 3;
            PictureSelector.create(ChangeEntity3Activity.this)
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
                    .selectionMedia(selectList4)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener5 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The extra-images picker allows only the remaining room: with one image already in
            // selectList5, maxSelectNum is 3-1 = 2. It passes no selectionMedia, since results are
            // appended rather than replacing the list.
            type = 4;
            PictureSelector.create(ChangeEntity3Activity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(3-selectList5.size())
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
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker returns are ignored. They leave number and every list
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    number++;
                    // type still holds the slot whose add cell opened the picker. Fixed slots
                    // replace their list with the new result, and the adapter is handed the new
                    // list before being notified.
                    if(type==0){
                        // The field itself is reassigned, so the click handlers and the submit
                        // handler read this new list from now on.
                        selectList = PictureSelector.obtainMultipleResult(data);
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                    }else if (type==1){
                        selectList2 = PictureSelector.obtainMultipleResult(data);
                        adapter2.setList(selectList2);
                        adapter2.notifyDataSetChanged();
                    }else if (type==2){
                        selectList3 = PictureSelector.obtainMultipleResult(data);
                        adapter3.setList(selectList3);
                        adapter3.notifyDataSetChanged();
                    }else if (type==3){
                        selectList4 = PictureSelector.obtainMultipleResult(data);
                        adapter4.setList(selectList4);
                        adapter4.notifyDataSetChanged();
                    }else if (type==4){
                        // Unlike the fixed slots, the extra-images slot appends the new batch, so
                        // earlier entries, including prefilled server paths, are kept. For
                        // example, two existing plus one new gives three entries.
                        selectList6 = PictureSelector.obtainMultipleResult(data);
                        selectList5.addAll(selectList6);
                        adapter5.setList(selectList5);
                        adapter5.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
