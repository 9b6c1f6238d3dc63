/*
 * Collects the first step of a new product (title, category, description, up to five images and a
 * filled parameter template) and uploads it as one multipart request. Picked images collect in
 * selectList, which the image grid displays. The category label and code come back from
 * ClassifyMoreActivity, and the template rows from SelectParameterActivity, all through
 * onActivityResult. The Next button validates these pieces in a fixed order, turns the template
 * rows into JSON, builds the form fields and file arrays, and calls insertOnlineProductInfo, which
 * opens New2Activity with the returned product id on success.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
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
import com.selroria.xiaoqigui.adapter.ModuleTextAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.ModuleTextEntity;
import com.selroria.xiaoqigui.entity.NewEntity;
import com.selroria.xiaoqigui.entity.ProductidEntity;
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

/**
 * 添加商品
 */
public class NewActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewModule;
    private ModuleTextAdapter moduleTextAdapter;
    /**
     * The same instance backs moduleTextAdapter, so it is cleared and refilled in place rather
     * than reassigned; Next reads each row's name and value from it.
     */
    private List<ModuleTextEntity.DataBean> list = new ArrayList<>();//模板列表集合
    private int themeId;
    /**
     * Holds the latest batch returned by the picker before it is appended to selectList.
     */
    private List<LocalMedia> selectList2 = new ArrayList<>();
    /**
     * Makes the gallery offer images only.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private GridImageAdapter adapter;
    /**
     * Accumulates picks across picker sessions; its size sets how many more the next picker
     * session may return.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//照片集合
    /**
     * Upload form fields, rebuilt on each valid Next press.
     */
    private Map<String, String> bodyMap;
    /**
     * Parallel to files: index i of both arrays describes the same upload part, and both are
     * rebuilt on each submit.
     */
    String[] fileNames;
    File[] files;
    private TextView mTvClassifyMore;
    private TextView mTvModule;
    private Button mBtnNext;
    private TextView mTvLinear;
    private String paramData;
    /**
     * Request code for the template picker; the category picker is started with the literal 3
     * instead.
     */
    private static final int REQUESTCODE = 1;
    /**
     * Category code returned by ClassifyMoreActivity and sent as the category field; it stays null
     * until a category is picked.
     */
    private String code;
    private EditText etName;
    private EditText etAbstractInfo;
    private ImageView ivBack;
    /**
     * Runs when the grid's add tile is tapped; the chosen media come back in onActivityResult
     * under PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The quota is 5 minus images already held, so with 2 chosen the picker allows 3 more,
            // matching the adapter's limit of 5. Cropping is on at 1:1, which is why Next prefers
            // the cut path.
            PictureSelector.create(NewActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()、
                    .theme(themeId)//主题样式(不设置为默认样式) 也可参考demo values/styles下 例如：R.style.picture.white.style
                    .maxSelectNum(5 - selectList.size()) //最大图片选择数量 int
                    .minSelectNum(1)//最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)
                    .enableCrop(true)
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)//裁剪是否可拖动 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and initEvent, because they attach adapters and
        // listeners to the views it looks up.
        setContentView(R.layout.activity_new);
        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {
        super.initView();
        mTvClassifyMore = (TextView) findViewById(R.id.tv_classify);
        mTvModule = (TextView) findViewById(R.id.tv_module);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerViewModule = (RecyclerView) findViewById(R.id.recycler_module);
        mTvLinear = (TextView) findViewById(R.id.tv_linear);
        etName = (EditText) findViewById(R.id.et_name);
        etAbstractInfo = (EditText) findViewById(R.id.et_abstractInfo);
        ivBack = (ImageView) findViewById(R.id.toolbar_back);
    }

    /**
     * The template list uses a vertical linear layout over list, and the image grid uses four
     * columns over selectList with a limit of 5. themeId is set here before any picker or preview
     * can open.
     */
    @Override
    public void initData() {
        super.initData();
        moduleTextAdapter = new ModuleTextAdapter(this, list);
        recyclerViewModule.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewModule.setHasFixedSize(true);
        recyclerViewModule.setAdapter(moduleTextAdapter);
        // 主题样式设置 具体参考 values/styles
        themeId = R.style.picture_default_style;
        FullyGridLayoutManager manager = new FullyGridLayoutManager(NewActivity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(NewActivity.this, onAddPicClickListener, 0);

        adapter.setList(selectList);
        adapter.setSelectMax(5);
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The guard skips taps while no image is held, because position indexes
                // selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // Maps the stored picture type to 1, 2 or 3 for the cases below; any other
                    // value matches no case and opens nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(NewActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(NewActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(NewActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });


    }

    @Override
    public void initEvent() {
        super.initEvent();
        //选择类目
        mTvClassifyMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with request code 3. onActivityResult matches this reply by its result
                // code 3, not by the request code.
                Intent intent = new Intent(NewActivity.this, ClassifyMoreActivity.class);
                startActivityForResult(intent, 3);
            }
        });

        //选择模板
        mTvModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The template screen replies with result code 2 and a paramData extra holding a
                // JSON array of rows.
                Intent intent = new Intent(NewActivity.this, SelectParameterActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        //下一步
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap<String, String>();
                // Checks run in the order title, category, description, images, template; the
                // first failure shows its toast and nothing is sent. The category counts as chosen
                // once the label no longer reads 选择类目.
                if (etName.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(NewActivity.this, "请输入商品标题", Toast.LENGTH_SHORT);

                } else if (mTvClassifyMore.getText().toString().equals("选择类目")) {
                    MainApplication.getInstance().showToast(NewActivity.this, "请选择类目", Toast.LENGTH_SHORT);

                } else if (etAbstractInfo.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(NewActivity.this, "请描述一下您的商品", Toast.LENGTH_SHORT);

                } else if (selectList.size() == 0) {
                    MainApplication.getInstance().showToast(NewActivity.this, "请选择商品图片", Toast.LENGTH_SHORT);
                } else if (list.size() == 0) {
                    MainApplication.getInstance().showToast(NewActivity.this, "请选择模板", Toast.LENGTH_SHORT);

                } else {
                    List<String> filled = new ArrayList<>();
                    // Counts template fields whose value is non-null; the upload runs only when
                    // every field has one, e.g. 3 of 4 filled gives filled.size() 3 against
                    // list.size() 4 and shows "请填写完整".
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getValue() != null) {
                            filled.add("");
                        }
                    }
                    if (filled.size() == list.size()) {
                        // Both arrays are sized to the image count, and every file is paired with
                        // the same field name, bannerFile.
                        fileNames = new String[selectList.size()];
                        files = new File[selectList.size()];
                        for (int i = 0; i < selectList.size(); i++) {

                            fileNames[i] = "bannerFile";
                            // Uses the cropped path, which the picker returns because crop is
                            // enabled, or the original for a pick it did not crop (a GIF);
                            // compressed paths are not sent.
                            File file = new File(selectList.get(i).isCut() ? selectList.get(i).getCutPath() : selectList.get(i).getPath());
                            files[i] = file;
                        }

                        // Copies only the name and value of each template row into a NewEntity, so
                        // paramData is built from those two fields alone.
                        List<NewEntity> list1 = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            NewEntity entity = new NewEntity();
                            entity.setName(list.get(i).getName());
                            entity.setValue(list.get(i).getValue());
                            list1.add(entity);
                        }

                        Gson gson = new Gson();
                        String s1 = gson.toJson(list1);
                        Log.e("===========s1", s1);


                        // shopId comes from the intent that opened this screen. creatorId comes
                        // from the memberId preference, with an empty string as the default.
                        // category is the code from the category picker.
                        bodyMap = new ArrayMap<>();
                        bodyMap.put("shopId", getIntent().getStringExtra("shopId"));
                        bodyMap.put("creatorId", SharedPreferencesUtil.getStringValue(NewActivity.this, "config", "memberId", ""));
                        bodyMap.put("productName", etName.getText().toString());
                        bodyMap.put("abstractInfo", etAbstractInfo.getText().toString());
                        bodyMap.put("paramData", s1);
                        bodyMap.put("status", "0");
                        bodyMap.put("category", code);
                        // Builds the multipart body from the fields and the index-aligned
                        // fileNames and files arrays, then starts the upload.
                        insertOnlineProductInfo(RetrofitTools.builder(bodyMap, fileNames, files).build());
                    } else {
                        MainApplication.getInstance().showToast(NewActivity.this, "请填写完整", Toast.LENGTH_SHORT);

                    }


                }

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts FirmShopActivity and then finishes this screen, so the unsent form
                // is discarded.
                Intent intent = new Intent(NewActivity.this,FirmShopActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * ProgressSubscriber hands the parsed response to the listener. Status 1001 opens New2Activity
     * with the new productId and the same shopId; any other status shows the server message. This
     * screen stays open either way.
     */
    private void insertOnlineProductInfo(MultipartBody body) {
        SubscriberOnNextListener listener = new SubscriberOnNextListener<BaseBean<ProductidEntity>>() {
            @Override
            public void onNext(BaseBean<ProductidEntity> productidEntityBaseBean) {
                if (productidEntityBaseBean.getStatus() == 1001) {
                    Intent intent = new Intent(NewActivity.this, New2Activity.class);
                    intent.putExtra("productId", productidEntityBaseBean.getData().getProductId());
                    intent.putExtra("shopId", getIntent().getStringExtra("shopId"));
                    startActivity(intent);
                } else {
                    MainApplication.getInstance().showToast(NewActivity.this, productidEntityBaseBean.getMsg(), Toast.LENGTH_SHORT);

                }
            }
        };
        ProgressSubscriber<BaseBean<ProductidEntity>> subscriber = new ProgressSubscriber<BaseBean<ProductidEntity>>(listener, this, "");
        HttpMethods.getHttpMethods().insertOnlineProductInfo(subscriber, body);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on result code first: RESULT_OK carries picked images, 2 carries template
        // rows and 3 carries the category. Only the first two also check the request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectList2 = PictureSelector.obtainMultipleResult(data);
                // New picks are appended, so two sessions of 2 and 3 images give 5 entries in
                // selectList.
                selectList.addAll(selectList2);

                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
                // 例如 LocalMedia 里面返回三种path
                // 1.media.getPath(); 为原图path
                // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            }
        } else if (resultCode == 2) {
            if (requestCode == REQUESTCODE) {
                // Clearing first makes a newly chosen template replace the old rows instead of
                // adding to them.
                list.clear();
                paramData = data.getStringExtra("paramData");
                // paramData is a bare JSON array, so it is wrapped under a data key to map onto
                // ModuleTextEntity's data list. Gson's default lenient parsing accepts the
                // unquoted key.
                String json = "{data:" + paramData + "}";
                Gson gson = new Gson();
                ModuleTextEntity moduleParameterEntity = gson.fromJson(json, ModuleTextEntity.class);
                list.addAll(moduleParameterEntity.getData());
                moduleTextAdapter.notifyDataSetChanged();
                // With no rows the placeholder text shows and the list hides; otherwise it is the
                // reverse.
                if (list.size() > 0) {
                    mTvLinear.setVisibility(View.GONE);
                    recyclerViewModule.setVisibility(View.VISIBLE);
                } else {
                    mTvLinear.setVisibility(View.VISIBLE);
                    recyclerViewModule.setVisibility(View.GONE);

                }
                for (int i = 0; i < list.size(); i++) {
                    Log.e("======param", list.get(i).getName());
                }
            }
        } else if (resultCode == 3) {
            // Replacing the placeholder label lets the Next check see a category; the code is the
            // value that gets uploaded.
            mTvClassifyMore.setText(data.getStringExtra("name"));
            code = data.getStringExtra("code");
            Log.e("=========", code);
        }
    }
}
