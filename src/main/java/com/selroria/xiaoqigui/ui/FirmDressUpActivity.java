/*
 * First-time shop decoration: the user builds rows, each with a display image and a linked
 * product, and saves all rows in one multipart upload that sets status "2". Image and product
 * picks go through other activities, so the row index and the clicked view are kept in fields
 * until onActivityResult writes the result. Results are drawn straight into the clicked view
 * instead of refreshing the adapter. The static check, updateMerchantImages and pickPicture are
 * shared with FirmDressUpActivity2.
 */
package com.selroria.xiaoqigui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.entity.DressUpEntity;
import com.selroria.xiaoqigui.entity.DressUpEntity2;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.RetrofitTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 描述：网店装修（首次）。每行一张展示图和一个关联商品，保存时一起上传。
 * 文本 headDetails = [{"productId":..,"productName":..}]，每行一个 headDetailsFile，顺序与行一致。
 */
public class FirmDressUpActivity extends BaseActivity {
    private RecyclerView recyclerViewAddView;
    private LinearLayout linearAdd;
    private Button btnSave;
    private AddFirmDressupAdapter addFirmDressupAdapter;
    private List<DressUpEntity.DataBean> list = new ArrayList<>();
    /**
     * The image view and the product text view clicked last; onActivityResult draws into them
     * directly.
     */
    private ImageView mIvIcon;
    private TextView mTvShop;
    /**
     * Row whose image is being picked; a product pick carries its row as an extra instead.
     */
    private int position;
    private String shopId, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_dress_up);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerViewAddView = (RecyclerView) findViewById(R.id.recycler_addview);
        linearAdd = (LinearLayout) findViewById(R.id.linear_add);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initData() {
        super.initData();
        shopId = getIntent().getStringExtra("shopId");
        status = getIntent().getStringExtra("status");
        // "2" 审核中，不能添加
        if (status.equals("2")) {
            linearAdd.setVisibility(View.GONE);
        }
        // 默认一行
        list.add(new DressUpEntity.DataBean());
        addFirmDressupAdapter = new AddFirmDressupAdapter(list, this, status);
        recyclerViewAddView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewAddView.setAdapter(addFirmDressupAdapter);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        addFirmDressupAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_new2_img_item:
                        // 选图结果画到点中的这张图上
                        mIvIcon = (ImageView) view;
                        photo(position);
                        break;
                    case R.id.tv_shop_dressup:
                        // The returned product name is written into this view.
                        mTvShop = (TextView) view;
                        Intent intent = new Intent(FirmDressUpActivity.this, SelectShopActivity.class);
                        intent.putExtra("shopId", shopId);
                        // The row index travels through SelectShopActivity and comes back as the
                        // extra "position".
                        intent.putExtra("position", position);
                        startActivityForResult(intent, 1);
                        break;
                    default:
                        break;
                }
            }
        });
        linearAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row has a null url and productId until both are picked.
                list.add(new DressUpEntity.DataBean());
                addFirmDressupAdapter.notifyDataSetChanged();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> listImg = new ArrayList<>();
                List<String> listProduct = new ArrayList<>();
                // The lists only count rows; their contents are unused. With 3 rows and 2 images,
                // check sees 2 < 3 and asks for an image.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUrl() != null) {
                        listImg.add("");
                    }
                    if (list.get(i).getProductId() != null) {
                        listProduct.add("");
                    }
                }
                String problem = check(status, list.size(), listImg.size(), listProduct.size());
                if (problem != null) {
                    MainApplication.getInstance().showToast(FirmDressUpActivity.this, problem, Toast.LENGTH_SHORT);
                } else {
                    List<DressUpEntity2.DataBean> details = new ArrayList<>();
                    // Every row gets one file, because check has already required a url on each
                    // row; file i belongs to row i.
                    String[] fileNames = new String[list.size()];
                    File[] files = new File[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        DressUpEntity2.DataBean dataBean = new DressUpEntity2.DataBean();
                        dataBean.setProductId(list.get(i).getProductId());
                        dataBean.setProductName(list.get(i).getProductName());
                        details.add(dataBean);
                        fileNames[i] = "headDetailsFile";
                        files[i] = new File(list.get(i).getUrl());
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("shopId", shopId);
                    params.put("headDetails", new Gson().toJson(details));
                    // 提交后进入审核
                    params.put("status", "2");
                    updateMerchantImages(FirmDressUpActivity.this, RetrofitTools.builder(params, fileNames, files).build());
                }
            }
        });
    }

    /**
     * 保存前的检查（修改页 FirmDressUpActivity2 也用）：能保存返回 null，否则返回要提示的话
     */
    static String check(String status, int rows, int rowsWithImg, int rowsWithProduct) {
        if (status.equals("2")) {
            return "正在审核中，暂不能编辑";
        } else if (rows == 0) {
            return "请添加商品展示";
        } else if (rowsWithImg < rows) {
            return "请选择展示图片";
        } else if (rowsWithProduct < rows) {
            return "请选择商品";
        }
        return null;
    }

    // 上传服务器，成功后关掉页面（修改页 FirmDressUpActivity2 也用）
    static void updateMerchantImages(final Activity activity, MultipartBody multipartBody) {
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                MainApplication.getInstance().showToast(activity, baseBean.getMsg(), Toast.LENGTH_SHORT);
                if (baseBean.getStatus() == 1001) {
                    activity.finish();
                }
            }
        };
        HttpMethods.getHttpMethods().updateMerchantImages(new ProgressSubscriber<BaseBean>(onNextListener, activity, ""), multipartBody);
    }

    /**
     * 选择第 pos 行的展示图
     */
    private void photo(int pos) {
        // The row is stored before the picker opens, because onActivityResult reads it from this
        // field.
        position = pos;
        pickPicture(this);
    }

    // 选一张展示图，结果回到 onActivityResult 的 CHOOSE_REQUEST（修改页 FirmDressUpActivity2 也用）
    static void pickPicture(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .glideOverride(160, 160)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Takes the crop path of the first selected item, stores it on the row, and draws it
            // into the image view clicked last.
            String imgUrl = PictureSelector.obtainMultipleResult(data).get(0).getCutPath();
            list.get(position).setUrl(imgUrl);
            Glide.with(this).load(imgUrl).apply(MainConfig.options).into(mIvIcon);
        } else if (resultCode == 2 && requestCode == 1) {
            // 选中的商品，position 是发起选择的那一行
            int pos = data.getIntExtra("position", 0);
            list.get(pos).setProductId(data.getStringExtra("productId"));
            list.get(pos).setProductName(data.getStringExtra("productName"));
            mTvShop.setText(data.getStringExtra("productName"));
        }
    }

    /**
     * Sets the title and back icon, then installs the toolbar as the action bar.
     */
    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolBar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("网店装修");
        setSupportActionBar(toolBar);
    }
}
