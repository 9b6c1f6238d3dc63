/*
 * Collects the location, door number, phone and 3 to 6 shop photos for a merchant, then uploads
 * them together with the fields earlier screens passed as extras. Photos come from PictureSelector
 * into selectList, which the grid adapter shares, and the location comes back from MapActivity;
 * both arrive through onActivityResult. The next button validates the form in a fixed order,
 * builds a multipart body with RetrofitTools, and updateMerchant sends it, opening Entity3Activity
 * on success. onCreate runs initView, initData and initEvent in that order because each later step
 * uses the views and adapter the earlier ones set up.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
 * 实体完善
 */
public class Entity2Activity extends BaseActivity {

    /**
     * Request code for MapActivity; its result is handled under result code 2, not RESULT_OK.
     */
    private static final int REQUESTCODE = 1;
    private Button mBtnNext;
    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * Photos picked so far, shared with the grid adapter; onActivityResult may replace this
     * reference, so it hands the list to the adapter again each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Holds only the latest batch from the picker before it is appended to selectList.
     */
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private TextView mTvmap;
    private TextView mTvmap2;
    private int themeId;
    private int chooseMode = PictureMimeType.ofImage();
    Intent intent = new Intent();
    /**
     * Location fields, filled only from the map result in onActivityResult and null until one
     * arrives; they are sent as params on submit.
     */
    private String merchantLat;
    private String merchantLng;
    private String province;
    private String city;
    private String district;
    private String addressDetail;
    private EditText mEtPhone;
    private EditText etAddress;
    private String merchantName;
    private String merchantType;
    private String businessHours;
    private String merchantCoupon;
    private ImageView ivBack;
    private String headFile;

    /**
     * Parallel arrays rebuilt on each valid submit: index i pairs a form part name with a file,
     * with the facade photos first and the head image last.
     */
    String[] fileNames;
    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity2);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mBtnNext = findViewById(R.id.btn_next);
        recyclerView = findViewById(R.id.recycler);
        mEtPhone = findViewById(R.id.et_entity_phone);
        mTvmap = findViewById(R.id.tv_map);
        mTvmap2 = findViewById(R.id.tv_map2);
        etAddress = findViewById(R.id.et_entity_address);
        ivBack = findViewById(R.id.toolbar_back);

    }

    @Override
    public void initData() {
        super.initData();
        // Fields from earlier steps, held until submit and sent unchanged as multipart params.
        merchantName = getIntent().getStringExtra("merchantName");
        merchantType = getIntent().getStringExtra("merchantType");
        businessHours = getIntent().getStringExtra("businessHours");
        headFile = getIntent().getStringExtra("headFile");
        merchantCoupon = getIntent().getStringExtra("merchantCoupon");

        themeId = R.style.picture_default_style;
        // Four columns per row; the adapter caps the grid at six photos through setSelectMax
        // below.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener, 0);
        adapter.setList(selectList);
        // Six is also the ceiling the picker keeps through maxSelectNum(6 - selectList.size()), so
        // the two limits must change together.
        adapter.setSelectMax(6);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the empty case; position then indexes selectList directly, which matches
                // the adapter because both hold the same list.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    switch (PictureMimeType.pictureToVideo(media.getPictureType())) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(Entity2Activity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(Entity2Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(Entity2Activity.this).externalPictureAudio(media.getPath());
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
                // The checks run in this order and stop at the first failure, so only one message
                // shows per tap; the two map views get their text from the map result in
                // onActivityResult.
                if (mTvmap.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(Entity2Activity.this, "请选择地区", Toast.LENGTH_SHORT);
                } else if (mTvmap2.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(Entity2Activity.this, "请选择地址", Toast.LENGTH_SHORT);
                } else if (etAddress.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(Entity2Activity.this, "请输入详细地址", Toast.LENGTH_SHORT);
                } else if (mEtPhone.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(Entity2Activity.this, "请输入手机号", Toast.LENGTH_SHORT);
                } else if (mEtPhone.getText().toString().length() != 11) {
                    MainApplication.getInstance().showToast(Entity2Activity.this, "请输入正确的手机号", Toast.LENGTH_SHORT);
                } else if (selectList.size() < 3) {
                    MainApplication.getInstance().showToast(Entity2Activity.this, "最少选择3张图片", Toast.LENGTH_SHORT);
                } else {

                    // One slot more than the photos, for the head image: with 4 photos, indexes 0
                    // to 3 are "facadeFile" and index 4 is "headFile".
                    fileNames = new String[selectList.size() + 1];
                    files = new File[selectList.size() + 1];
                    for (int i = 0; i < selectList.size(); i++) {
                        fileNames[i] = "facadeFile";
                        // Uses the cropped path; a pick the picker did not crop (a GIF) has none
                        // and goes up as picked.
                        File file = new File(selectList.get(i).isCut() ? selectList.get(i).getCutPath() : selectList.get(i).getPath());
                        files[i] = file;
                    }
                    fileNames[selectList.size()] = "headFile";
                    // The head image path is read from the "config" preferences under "headImg",
                    // with "" as the default when none was saved.
                    files[selectList.size()] = new File(SharedPreferencesUtil.getStringValue(Entity2Activity.this,"config","headImg",""));

                    Map<String, String> params = new ArrayMap<>();
                    // merchantId is read from this screen's intent on each submit rather than kept
                    // in a field.
                    params.put("merchantId", getIntent().getStringExtra("merchantId"));
                    params.put("merchantName", merchantName);
                    params.put("merchantType", merchantType);
                    params.put("businessHours", businessHours);
                    params.put("merchantCoupon", merchantCoupon);
                    params.put("province", province);
                    params.put("city", city);
                    params.put("areaOrCounty", district);
                    params.put("merchantAddress", addressDetail);
                    // doorplate is what the user typed, while merchantAddress is the addressDetail
                    // that came back from the map.
                    params.put("doorplate", etAddress.getText().toString());
                    params.put("merchantMoblie", mEtPhone.getText().toString());
                    params.put("merchantLng", merchantLng);
                    params.put("merchantLat", merchantLat);
                    // Sent as "1" on every submit from this screen.
                    params.put("merchantStatus", "1");
                    updateMerchant(RetrofitTools.builder(params, fileNames, files).build());
                }
            }
        });
        // Both location views open the same map screen with the same request code, so tapping
        // either one refreshes all location fields.
        mTvmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Entity2Activity.this, MapActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        mTvmap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Entity2Activity.this, MapActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes explicitly to the shop detail screen for this merchant and closes this
                // one, instead of just returning to the previous screen.
                Intent intent = new Intent(Entity2Activity.this,EntityShopDetailActivity.class);
                intent.putExtra("merchantId",getIntent().getStringExtra("merchantId"));
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Sends the built body; on status 1001 opens Entity3Activity with the same merchantId,
     * otherwise shows the server message and stays on the form.
     */
    private void updateMerchant(MultipartBody requestBody) {
        SubscriberOnNextListener<BaseBean> listener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    Intent intent = new Intent(Entity2Activity.this, Entity3Activity.class);
                    intent.putExtra("merchantId",getIntent().getStringExtra("merchantId"));
                    // This screen is not finished here, so it stays beneath Entity3Activity.
                    startActivity(intent);

                }else {
                    MainApplication.getInstance().showToast(Entity2Activity.this,baseBean.getMsg(),Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateMerchant(new ProgressSubscriber<>(listener, this,""), requestBody);
    }


    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(Entity2Activity.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                    .maxSelectNum(6 - selectList.size())// 最大图片选择数量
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
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results arrive with RESULT_OK and map results with result code 2; any other
        // result code is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    if (selectList.size() != 0) {
                        selectList2 = PictureSelector.obtainMultipleResult(data);
                        selectList.addAll(selectList2);

                    } else {
                        selectList = PictureSelector.obtainMultipleResult(data);
                    }
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == 2) {
            switch (requestCode) {
                case REQUESTCODE:
                    Log.e("=============", "=======");
                    // The map result carries coordinates, region names, a display address and
                    // addressDetail; the coordinates, regions and addressDetail fill the fields
                    // sent on submit.
                    merchantLat = data.getStringExtra("merchantLat");
                    merchantLng = data.getStringExtra("merchantLng");
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    // The region text joins province and city with a full-width space.
                    mTvmap.setText(province + "　" + city);
                    mTvmap2.setText(data.getStringExtra("address"));
                    addressDetail = data.getStringExtra("addressDetail");
            }

        }
    }
}
