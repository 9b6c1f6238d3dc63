/*
 * Edits a product's banner images, at most five, and saves the changes in one multipart request.
 * Images already on the server come in as URLs and sit in the same list as images picked here;
 * they are told apart only by a leading "http". Deleted URLs come from the grid adapter, and new
 * picks are appended by onActivityResult, which also sets flag. Save sends the joined deleted
 * URLs, the cropped files of the new picks, and a status of "1" when anything changed on a
 * non-draft product. A status of "0" makes the screen view-only.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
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

/**
 * 修改商品图片（轮播图）
 */
public class ChangePhotosActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private Button btnSave;
    private GridImageAdapter adapter;
    /**
     * Set in initData, before the picker or the preview can use it.
     */
    private int themeId;
    private int chooseMode = PictureMimeType.ofImage();
    /**
     * Holds server URLs and local picks together. The grid shows this list, and save splits it
     * again by path.
     */
    private List<LocalMedia> selectList = new ArrayList<>();//照片集合
    private String status;
    /**
     * 本界面选过新图后为 true
     */
    private boolean flag;

    /**
     * With status "0", a tap on the add cell does nothing, matching the hidden save button.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //status 为 0 时不可编辑
            if (!status.equals("0")) {
                // The picker allows at most 5 minus the current count, so with 3 images already in
                // the list only 2 more can be picked, matching setSelectMax(5). Crop stays on
                // because save uploads each new image's getCutPath. CHOOSE_REQUEST is the code
                // onActivityResult checks before taking the picks.
                PictureSelector.create(ChangePhotosActivity.this)
                        .openGallery(chooseMode)
                        .theme(themeId)
                        .maxSelectNum(5 - selectList.size())// 最大图片选择数量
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
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_photos);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initData() {
        super.initData();
        status = getIntent().getStringExtra("status");
        if (status.equals("0")) {
            btnSave.setVisibility(View.GONE);
        }
        // 服务器上的图以网址作为 LocalMedia 的路径，提交时靠 "http" 开头与本地新图区分
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        // Without a list extra the grid starts empty.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(list.get(i));
                selectList.add(localMedia);
            }
        }
        themeId = R.style.picture_default_style;
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener, 0);
        adapter.setList(selectList);
        adapter.setSelectMax(5);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Preview gets the whole list, so position indexes the same list the grid shows.
                if (selectList.size() > 0) {
                    // 预览图片
                    PictureSelector.create(ChangePhotosActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                }
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count includes server images, so a product must keep at least one image.
                if (selectList.size() == 0) {
                    MainApplication.getInstance().showToast(ChangePhotosActivity.this, "请选择图片", Toast.LENGTH_SHORT);
                    return;
                }
                //需要删除的图，逗号隔开
                List<String> delList = adapter.getDelList();
                String delUrl = "";
                // Joins with commas and no trailing comma: [a, b, c] gives "a,b,c". No deletions
                // give an empty string, which is still sent as delUrl.
                for (int i = 0; i < delList.size(); i++) {
                    if (i < delList.size() - 1) {
                        delUrl += delList.get(i) + ",";
                    } else {
                        delUrl += delList.get(i);
                    }
                }
                //只上传本地新选的图
                List<LocalMedia> newList = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    // Paths set from server URLs start with "http", so only local picks are kept
                    // here.
                    if (!selectList.get(i).getPath().startsWith("http")) {
                        newList.add(selectList.get(i));
                    }
                }
                String[] fileNames = new String[newList.size()];
                File[] files = new File[newList.size()];
                // Every file part is named bannerFile. For example, two new picks give names
                // {bannerFile, bannerFile} and two files from their crop paths, in pick order.
                for (int i = 0; i < newList.size(); i++) {
                    fileNames[i] = "bannerFile";
                    files[i] = new File(newList.get(i).getCutPath());
                }
                Map<String, String> map = new HashMap<>();
                map.put("productId", getIntent().getStringExtra("productId"));
                map.put("delUrl", delUrl);
                // 图片有改动且不是草稿时，商品重新提交审核
                if ((flag || delList.size() != 0) && !getIntent().getStringExtra("statuss").equals("0")) {
                    // Example: only deleting one image on a product whose statuss is not "0" still
                    // adds status "1", because the delete list is not empty.
                    map.put("status", "1");
                }
                // builder joins the map fields with the file parts; fileNames and files are
                // index-aligned.
                updateOnlineProductInfo(RetrofitTools.builder(map, fileNames, files).build());
            }
        });
    }

    /**
     * 修改商品信息
     */
    private void updateOnlineProductInfo(MultipartBody body) {
        SubscriberOnNextListener<BaseBean> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(ChangePhotosActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    // On failure the screen stays open with the current images, so save can be
                    // tried again.
                    MainApplication.getInstance().showToast(ChangePhotosActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateOnlineProductInfo(new ProgressSubscriber<BaseBean>(subscriberOnNextListener, this, ""), body);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the list and flag unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 新选的图接在已有的图后面
            selectList.addAll(PictureSelector.obtainMultipleResult(data));
            adapter.notifyDataSetChanged();
            // Nothing in this class sets flag back to false.
            flag = true;
        }
    }

    private void initToolBar() {
        TextView tv = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tv.setText("商品图片");
        setSupportActionBar(toolbar);
    }
}
