/*
 * Lets a merchant pick head images, one promotional video or one cover image, up to three videos
 * per pick for the service section, and a photo with a text for each service row, then uploads
 * them all in one multipart request. Each add-tile listener, and photo() for service rows, records
 * a type code before opening the shared picker. onActivityResult reads that code to route the
 * returned media into the matching selection list and its parallel path list. The save button
 * validates the selections, lays the path lists into the fileNames and files arrays, serializes
 * the row texts to JSON and posts everything through updateMerchantImagesEntity. The jump2 Intent
 * extra decides the status sent and which screen opens after success or on back.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.AddViewAdapter;
import com.selroria.xiaoqigui.adapter.GridImageAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.entity.DressUpChangeEntity;
import com.selroria.xiaoqigui.entity.EntityShopDetailEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.FullyGridLayoutManager;
import com.selroria.xiaoqigui.utils.RetrofitTools;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

//门店装修
public class EntityDressUpActivity extends BaseActivity {
    private RecyclerView recyclerView, recyclerViewVideoOne, recyclerViewVideoMore, recyclerViewAddView, recyclerViewImg;
    private AddViewAdapter addViewAdapter;
    /**
     * adapter shows the head images, adapter2 the single promo video, adapter3 the service videos
     * and adapter4 the single cover image; initData binds each one to its own selection list.
     */
    private GridImageAdapter adapter, adapter2, adapter3, adapter4;
    private LinearLayout linearAdd;
    private Button btnSave;
    private ImageView ivBack;
    /**
     * Mime modes passed to openGallery: image mode for the head and cover pickers, video mode for
     * the two video pickers.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private int videoMode = PictureMimeType.ofVideo();
    /**
     * type routes the next picker result: 0 head images, 1 promo video, 2 service videos, 3 a
     * service-row photo, 4 cover image. It must be set before each picker opens, because every
     * picker returns with the same CHOOSE_REQUEST code. position is the service row that is
     * waiting for a photo.
     */
    private int themeId, type, position;
    /**
     * Selection lists behind the grids; selectList2 and selectListVideoMore2 only carry a fresh
     * batch while it is appended to selectList or selectListVideoMore.
     */
    private List<LocalMedia> selectList = new ArrayList<>(), selectList2 = new ArrayList<>(), selectList4 = new ArrayList<>(), selectListVideoOne = new ArrayList<>(), selectListVideoMore = new ArrayList<>(), selectListVideoMore2 = new ArrayList<>();
    /**
     * On save, each entry here adds one row text, taken counting back from the end of the adapter
     * rows.
     */
    List<String> smllList = new ArrayList<>();
    /**
     * Image view of the row whose photo was last requested; the type 3 result loads the picked
     * image into it.
     */
    private ImageView mIvIcon;
    /**
     * imgUrl keeps the cut path of the last service-row photo. merchantId comes from the Intent,
     * is sent with the upload and is passed on to the next screen.
     */
    private String imgUrl, merchantId;
    /**
     * Path lists: list follows selectList, list2 holds the promo video path, list3 follows
     * selectListVideoMore, list4 holds the cover image path and listimg gathers earlier
     * service-row paths. The picker results keep list2 and list4 from both being filled, because
     * type 1 clears list4 and type 4 clears list2.
     */
    private List<String> list = new ArrayList<>(), list2 = new ArrayList<>(), list3 = new ArrayList<>(), list4 = new ArrayList<>(), listimg = new ArrayList<>();
    /**
     * Service rows shown by addViewAdapter; on save, rows whose url starts with http are not sent
     * as files.
     */
    List<EntityShopDetailEntity.MerchantImagesBean.ProductImgBean> productImg;
    /**
     * Upload arrays built on save that run in parallel: fileNames[i] is the form part name for
     * files[i].
     */
    String[] fileNames, fileNames2;
    File[] files, files2;
    /**
     * Head image picker: it allows at most 7 minus the images already chosen, e.g. with 3 chosen
     * it allows 4 more, so the grid stays at 7 or fewer.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            type = 0;
            PictureSelector.create(EntityDressUpActivity.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(7 - selectList.size())
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(true)
                    .compress(true)
                    .synOrAsy(true) //同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false) // 是否圆形裁剪 true or false
                    .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    /**
     * Promo video picker, limited to one video, with the same crop and compress options as the
     * other pickers.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            type = 1;
            // Opens only when no cover image is chosen, so the promo slot holds either this video
            // or the cover image from onAddPicClickListener4, never both.
            if (selectList4.size() == 0) {
                PictureSelector.create(EntityDressUpActivity.this)
                        .openGallery(videoMode)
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
                        .synOrAsy(true) //同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)
                        .withAspectRatio(1, 1)
                        .isGif(true)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(false) // 是否圆形裁剪 true or false
                        .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    };
    /**
     * Service video picker: each call allows up to 3, and the result is appended to what is
     * already chosen.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            type = 2;
            PictureSelector.create(EntityDressUpActivity.this)
                    .openGallery(videoMode)
                    .theme(themeId)
                    .maxSelectNum(3)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(true)
                    .compress(true)
                    .synOrAsy(true) //同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false) // 是否圆形裁剪 true or false
                    .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
    //    点击  点击之后事件监听
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener4 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            type = 4;
            // Mirror of the check in onAddPicClickListener2: the cover image can be picked only
            // while no promo video is chosen.
            if (selectListVideoOne.size() == 0) {
                PictureSelector.create(EntityDressUpActivity.this)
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
                        .synOrAsy(true) //同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)
                        .withAspectRatio(1, 1)
                        .isGif(true)// 是否显示gif图片 true or false
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .circleDimmedLayer(false) // 是否圆形裁剪 true or false
                        .showCropFrame(false) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        }
    };

    // 上传服务器
    private void updateMerchantImagesEntity(MultipartBody multipartBody) {
        // Runs on the server reply. Status 1001 is the success code here; any other status only
        // shows the message and keeps the form open for another try.
        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(EntityDressUpActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    // jump2 "0" returns to the detail screen and anything else goes to the shop
                    // screen, both with merchantId. The Intent must carry jump2, or equals throws.
                    if (getIntent().getStringExtra("jump2").equals("0")) {
                        Intent intent = new Intent(EntityDressUpActivity.this, EntityShopDetailActivity.class);
                        intent.putExtra("merchantId", merchantId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(EntityDressUpActivity.this, EntityShopActivity.class);
                        intent.putExtra("merchantId", merchantId);
                        startActivity(intent);
                    }
                    // Finishing removes this form from the back stack once the upload has
                    // succeeded.
                    finish();
                } else {
                    MainApplication.getInstance().showToast(EntityDressUpActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        // ProgressSubscriber wraps the listener, with this activity as context and an empty
        // message; the reply reaches onNext above.
        HttpMethods.getHttpMethods().updateMerchantImagesEntity(new ProgressSubscriber(onNextListener, this, ""), multipartBody);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData needs the views found by initView, and initEvent attaches a
        // listener to addViewAdapter, which initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_dress_up2);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.recycler);
        recyclerViewVideoOne = findViewById(R.id.recycler_video_one);
        recyclerViewVideoMore = findViewById(R.id.recycler_video_more);
        linearAdd = findViewById(R.id.linear_add);
        recyclerViewAddView = findViewById(R.id.recycler_addview);
        recyclerViewImg = findViewById(R.id.recycler_video_one2);
        btnSave = findViewById(R.id.btn_save);
        ivBack = findViewById(R.id.toolbar_back);
    }

    @Override
    public void initData() {
        super.initData();
        merchantId = getIntent().getStringExtra("merchantId");
        //PictureSelector 图片选择器初始化

        //门店标题图片
        themeId = R.style.picture_default_style;
        // All four grids use four columns. The adapter's third argument is 0 for the image grids
        // and 1 for the video grids.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(EntityDressUpActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(EntityDressUpActivity.this, onAddPicClickListener, 0);
        // The adapter is given the current selectList object. onActivityResult can replace that
        // field with a new list, so it calls setList again after each pick.
        adapter.setList(selectList);
        adapter.setSelectMax(7); //不是最大值  当前条件是图8时才加加号  所以应该是7
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size guard keeps a click from indexing an empty list. pictureToVideo gives 1
                // for an image, 2 for a video and 3 for audio, and an image click opens a
                // swipeable preview of the whole list starting at position.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(EntityDressUpActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(EntityDressUpActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(EntityDressUpActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        //门店短视频
        FullyGridLayoutManager manager1 = new FullyGridLayoutManager(EntityDressUpActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerViewVideoOne.setLayoutManager(manager1);
        adapter2 = new GridImageAdapter(EntityDressUpActivity.this, onAddPicClickListener2, 1);
        adapter2.setList(selectListVideoOne);
        // Max 1, so the promo video grid holds a single tile.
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
                            PictureSelector.create(EntityDressUpActivity.this).themeStyle(themeId).openExternalPreview(position, selectListVideoOne);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(EntityDressUpActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(EntityDressUpActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        //特色服务短视频
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(EntityDressUpActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerViewVideoMore.setLayoutManager(manager2);
        adapter3 = new GridImageAdapter(EntityDressUpActivity.this, onAddPicClickListener3, 1);
        adapter3.setList(selectListVideoMore);
        // The service video grid shows up to 3 tiles.
        adapter3.setSelectMax(3);
        recyclerViewVideoMore.setAdapter(adapter3);
        adapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectListVideoMore.size() > 0) {
                    LocalMedia media = selectListVideoMore.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(EntityDressUpActivity.this).themeStyle(themeId).openExternalPreview(position, selectListVideoMore);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(EntityDressUpActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(EntityDressUpActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // 门店展示视频图
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(EntityDressUpActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerViewImg.setLayoutManager(manager3);
        adapter4 = new GridImageAdapter(EntityDressUpActivity.this, onAddPicClickListener4, 0);
        adapter4.setList(selectList4);
        // The cover image grid holds a single image.
        adapter4.setSelectMax(1);
        recyclerViewImg.setAdapter(adapter4);
        adapter4.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList4.size() > 0) {
                    LocalMedia media = selectList4.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(EntityDressUpActivity.this).themeStyle(themeId).openExternalPreview(position, selectList4);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(EntityDressUpActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(EntityDressUpActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        // Starts with three empty service rows, which matches the save check that asks for at
        // least three rows, each with a photo.
        productImg = new ArrayList();
        if (productImg.size() == 0) {
            for (int i = 0; i < 3; i++) {
                EntityShopDetailEntity.MerchantImagesBean.ProductImgBean productImgBean = new EntityShopDetailEntity.MerchantImagesBean.ProductImgBean();
                productImg.add(productImgBean);
            }
        }
        addViewAdapter = new AddViewAdapter(productImg, EntityDressUpActivity.this);
        recyclerViewAddView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewAddView.setHasFixedSize(true);
        // Rows stack vertically; linearAdd appends more rows to productImg and refreshes this
        // adapter.
        recyclerViewAddView.setAdapter(addViewAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Save runs its checks in order and returns at the first failure with a toast: head
        // images, then a photo on every row, then at least three rows, then a promo video or cover
        // image.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectList.size() == 0) {
                    MainApplication.getInstance().showToast(EntityDressUpActivity.this, "请选择店头展示图", Toast.LENGTH_SHORT);
                    return;
                } else {
                    // The rows only pass once every row holds a picked photo; picking one row's
                    // photo again does not count for another row.
                    int picked = 0;
                    for (int i = 0; i < productImg.size(); i++) {
                        if (productImg.get(i).getUrl() != null) {
                            picked++;
                        }
                    }
                    if (picked < productImg.size()) {
                        MainApplication.getInstance().showToast(EntityDressUpActivity.this, "请选择特色服务照片", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        if (productImg.size() < 3) {
                            MainApplication.getInstance().showToast(EntityDressUpActivity.this, "特色服务照片至少3张", Toast.LENGTH_SHORT);
                            return;
                        } else {
                            // Either slot is enough, since the pickers keep the two exclusive.
                            if (selectListVideoOne.size() == 0 && selectList4.size() == 0) {
                                MainApplication.getInstance().showToast(EntityDressUpActivity.this, "宣传短视频内容不能为空", Toast.LENGTH_SHORT);
                                return;
                            } else {
                                // Only rows whose url does not start with http are uploaded as
                                // productImgFile parts. Every url is non-null at this point,
                                // because the row check above passed.
                                List<String> listimgtemp = new ArrayList<>();
                                for (int i = 0; i < productImg.size(); i++) {
                                    if (!productImg.get(i).getUrl().startsWith("http")) {
                                        listimgtemp.add(productImg.get(i).getUrl());
                                    }
                                }
                                // Each section is sized from its path list. fileName2 and files1
                                // take the size of whichever of list2 or list4 is filled, or stay
                                // empty.
                                String fileName1[] = new String[list.size()];
                                File files[] = new File[list.size()];
                                String fileName2[] = new String[]{};
                                File files1[] = new File[]{};
                                if (list2.size() != 0) {
                                    fileName2 = new String[list2.size()];
                                    files1 = new File[list2.size()];
                                }
                                if (list4.size() != 0) {
                                    fileName2 = new String[list4.size()];
                                    files1 = new File[list4.size()];
                                }
                                String fileName3[] = new String[list3.size()];
                                File files2[] = new File[list3.size()];
                                String fileName4[] = new String[listimg.size()];
                                File files3[] = new File[listimg.size()];
                                String fileName5[] = new String[listimgtemp.size()];
                                File files4[] = new File[listimgtemp.size()];
                                // Layout in order: head images, then the promo video or cover
                                // image, then service videos, then new service photos. Example: 2
                                // head images, 1 cover image, 1 video and 3 new photos put
                                // headImgFile at 0 and 1, headVideoFile at 2, productVideoFile at
                                // 3 and productImgFile at 4 to 6.
                                fileNames = new String[fileName1.length + fileName2.length + fileName3.length + fileName4.length + fileName5.length];
                                EntityDressUpActivity.this.files = new File[files.length + files1.length + files2.length + files3.length + files4.length];
                                for (int i = 0; i < list.size(); i++) {
                                    // The qualified name targets the field, because the local
                                    // files array declared above shadows it.
                                    EntityDressUpActivity.this.files[i] = new File(list.get(i));
                                    fileNames[i] = "headImgFile";
                                }
                                for (int i = 0; i < list2.size(); i++) {
                                    EntityDressUpActivity.this.files[i + list.size()] = new File(list2.get(i));
                                    fileNames[i + list.size()] = "headVideoFile";
                                }
                                // The cover image takes the same part name, headVideoFile, and the
                                // same offset, since only one of list2 and list4 is filled.
                                for (int i = 0; i < list4.size(); i++) {
                                    EntityDressUpActivity.this.files[i + list.size()] = new File(list4.get(i));
                                    fileNames[i + list.size()] = "headVideoFile";
                                }

                                // The offsets of the later sections depend on which promo list is
                                // filled.
                                if (list2.size() != 0) {
                                    for (int i = 0; i < list3.size(); i++) {
                                        EntityDressUpActivity.this.files[i + list.size() + list2.size()] = new File(list3.get(i));
                                        fileNames[i + list.size() + list2.size()] = "productVideoFile";
                                    }
                                    for (int i = 0; i < listimgtemp.size(); i++) {
                                        EntityDressUpActivity.this.files[i + list.size() + list2.size() + list3.size()] = new File(listimgtemp.get(i));
                                        fileNames[i + list.size() + list2.size() + list3.size()] = "productImgFile";
                                    }
                                } else {
                                    for (int i = 0; i < list3.size(); i++) {
                                        EntityDressUpActivity.this.files[i + list.size() + list4.size()] = new File(list3.get(i));
                                        fileNames[i + list.size() + list4.size()] = "productVideoFile";
                                    }
                                    for (int i = 0; i < listimgtemp.size(); i++) {
                                        EntityDressUpActivity.this.files[i + list.size() + list4.size() + list3.size()] = new File(listimgtemp.get(i));
                                        fileNames[i + list.size() + list4.size() + list3.size()] = "productImgFile";
                                    }
                                }

                            }
                        }
                    }
                }
                // Reached only when every check has passed. This list holds the adapter's rows and
                // shadows the field. It is indexed by productImg positions, so both must have the
                // same length.
                List<EntityShopDetailEntity.MerchantImagesBean.ProductImgBean> list = addViewAdapter.getList();
                List<String> lists = new ArrayList<>();
                List<String> listimgTemp = new ArrayList<>();
                List<String> listId = new ArrayList<>();
                List<String> listdms = new ArrayList<>();
                // Read from the config preferences, default 0.
                int number = SharedPreferencesUtil.getIntValue(EntityDressUpActivity.this, "config", "number", 0);
                // Rows with a newly picked photo go first, each adding its text and id.
                for (int i = 0; i < productImg.size(); i++) {
                    if (!productImg.get(i).getUrl().startsWith("http")) {
                        listimgTemp.add(productImg.get(i).getUrl());
                        listdms.add(list.get(i).getMsg());
                        listId.add(list.get(i).getId());
                    }
                }
                List<DressUpChangeEntity> list2 = new ArrayList<>();
                for (int i = 0; i < listimgTemp.size(); i++) {
                    DressUpChangeEntity dressUpChangeEntity = new DressUpChangeEntity();
                    dressUpChangeEntity.setId(listId.get(i));
                    dressUpChangeEntity.setMsg(listdms.get(i));
                    list2.add(dressUpChangeEntity);
                    lists.add(listdms.get(i));
                }
                // For each smllList entry, takes a text counting back from the last row, with no
                // id: with 5 rows and 2 entries it takes rows 4 then 3.
                for (int i = 0; i < smllList.size(); i++) {
                    DressUpChangeEntity dressUpChangeEntity = new DressUpChangeEntity();
                    dressUpChangeEntity.setMsg(list.get(list.size() - 1 - i).getMsg());
                    list2.add(dressUpChangeEntity);
                    lists.add(list.get(list.size() - 1 - i).getMsg());
                }
                // Then every row is appended with its text and id; both branches build the same
                // entry.
                for (int i = 0; i < list.size(); i++) {
                    if (number > i) {
                        DressUpChangeEntity dressUpChangeEntity = new DressUpChangeEntity();
                        dressUpChangeEntity.setMsg(list.get(i).getMsg());
                        dressUpChangeEntity.setId(list.get(i).getId());
                        list2.add(dressUpChangeEntity);
                    } else {
                        DressUpChangeEntity dressUpChangeEntity = new DressUpChangeEntity();
                        dressUpChangeEntity.setMsg(list.get(i).getMsg());
                        dressUpChangeEntity.setId(list.get(i).getId());
                        list2.add(dressUpChangeEntity);
                    }
                }
                // Removes later entries whose text equals an earlier one and keeps the first.
                // Texts [a,b,a,c,b] become [a,b,c]: i=0 drops index 2, and i=1 drops the trailing
                // b. Every text must be non-null, or equals throws.
                for (int i = 0; i < list2.size() - 1; i++) {
                    // Scanning j downward means a removal only shifts entries that have already
                    // been checked.
                    for (int j = list2.size() - 1; j > i; j--) {
                        if (list2.get(j).getMsg().equals(list2.get(i).getMsg())) {
                            list2.remove(j);
                        }
                    }
                }
                Gson gson2 = new Gson();
                String strList2 = "";
                // An empty list sends msg as an empty string rather than Gson's "[]".
                if (list2.size() != 0) {
                    strList2 = gson2.toJson(list2);
                }
                Map<String, String> parameter = new HashMap<>();
                parameter.put("msg", strList2);
                parameter.put("merchantId", merchantId);
                // memberId comes from the config preferences and is empty when absent.
                parameter.put("memberId", SharedPreferencesUtil.getStringValue(EntityDressUpActivity.this, "config", "memberId", ""));
                // Status 1 when jump2 is "0", otherwise 2; here too a missing jump2 extra makes
                // equals throw.
                if (getIntent().getStringExtra("jump2").equals("0")) {
                    parameter.put("status", "1");
                } else {
                    parameter.put("status", "2");
                }
                // Builds the multipart body from the form fields plus the parallel name and file
                // arrays filled above.
                updateMerchantImagesEntity(RetrofitTools.builder(parameter, fileNames, files).build());
            }
        });
        linearAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EntityShopDetailEntity.MerchantImagesBean.ProductImgBean productImgBean = new EntityShopDetailEntity.MerchantImagesBean.ProductImgBean();
                // A new row starts empty. The save check then requires a photo picked for it before
                // it can pass.
                productImg.add(productImgBean);
                addViewAdapter.notifyDataSetChanged();
            }
        });
        // Only clicks on the row image open the picker; the clicked view is kept so the result can
        // be shown in it.
        addViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_new2_img_item:
                        photo(position);
                        // Assigned after the picker is launched, which still works because the
                        // result comes back later in onActivityResult.
                        mIvIcon = (ImageView) view;
                        break;
                    default:
                        break;
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From jump2 "0" it opens the detail screen, without merchantId, before finishing;
                // otherwise it only finishes.
                if (getIntent().getStringExtra("jump2").equals("0")) {
                    Intent intent = new Intent(EntityDressUpActivity.this, EntityShopDetailActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * 选择特色服务照片
     *
     * @param position
     */
    private void photo(int position) {
        // position and type 3 tell onActivityResult which row to fill.
        this.position = position;
        type = 3;
        // Single choice with crop, so the result's cut path is the one used; camera shots go to
        // the /benefit output path.
        PictureSelector.create(EntityDressUpActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .setOutputCameraPath("/benefit")
                .enableCrop(true)
                .compress(true)
                .glideOverride(160, 160)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    Log.e("==============type", type + "");
                    if (type == 0) {
                        // The path list is rebuilt from the whole selection each time, so list
                        // stays parallel to selectList. It holds cut paths, because this picker
                        // crops, or the own path of an uncropped pick such as a GIF.
                        list.clear();
                        // New picks are appended to an existing selection; a first pick takes the
                        // returned list as it is.
                        if (selectList.size() != 0) {
                            selectList2 = PictureSelector.obtainMultipleResult(data);
                            selectList.addAll(selectList2);
                        } else {
                            selectList = PictureSelector.obtainMultipleResult(data);
                        }
                        for (int i = 0; i < selectList.size(); i++) {
                            list.add(selectList.get(i).isCut() ? selectList.get(i).getCutPath() : selectList.get(i).getPath());
                        }
                        // setList again, because selectList may now be a new object.
                        adapter.setList(selectList);
                        adapter.notifyDataSetChanged();
                    } else if (type == 1) {
                        // A new promo video replaces any earlier one and clears the cover image
                        // and its path, so only list2 feeds the headVideoFile part.
                        list2.clear();
                        list4.clear();
                        selectList4.clear();
                        selectListVideoOne = PictureSelector.obtainMultipleResult(data);
                        // Only the first item's raw path is kept; maxSelectNum 1 returns one item.
                        list2.add(selectListVideoOne.get(0).getPath());
                        adapter2.setList(selectListVideoOne);
                        adapter2.notifyDataSetChanged();
                    } else if (type == 2) {
                        list3.clear();
                        // Appended the same way as head images; list3 is rebuilt from raw paths,
                        // not cut ones, since the video path is used as is.
                        if (selectListVideoMore.size() != 0) {
                            selectListVideoMore2 = PictureSelector.obtainMultipleResult(data);
                            selectListVideoMore.addAll(selectListVideoMore2);
                        } else {
                            selectListVideoMore = PictureSelector.obtainMultipleResult(data);
                        }
                        for (int i = 0; i < selectListVideoMore.size(); i++) {
                            list3.add(selectListVideoMore.get(i).getPath());
                        }
                        adapter3.setList(selectListVideoMore);
                        adapter3.notifyDataSetChanged();
                    } else if (type == 3) {
                        productImg.get(position).setUrl(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());//这是赋值
                        // This adds the imgUrl value from before this pick, which is null on the
                        // first pick.
                        listimg.add(imgUrl);
                        imgUrl = PictureSelector.obtainMultipleResult(data).get(0).getCutPath();
                        // With status "0" and a local cut path as url, the row passes the save
                        // check and, lacking an http prefix, is uploaded as a file.
                        productImg.get(position).setStatus("0");
                        productImg.get(position).setUrl(imgUrl);
                        // Shows the pick in the row's image view, using the shared Glide options.
                        Glide.with(this).load(imgUrl).apply(MainConfig.options).into(mIvIcon);
                    } else if (type == 4) {
                        // The cover image replaces the promo video path and any earlier cover
                        // path. selectListVideoOne is left alone, since this picker only opened
                        // while it was empty.
                        list2.clear();
                        list4.clear();
                        selectList4 = PictureSelector.obtainMultipleResult(data);
                        // Cut path when cropped, otherwise the raw path, as for head images.
                        list4.add(selectList4.get(0).isCut() ? selectList4.get(0).getCutPath() : selectList4.get(0).getPath());
                        adapter4.setList(selectList4);
                        adapter4.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }
}
