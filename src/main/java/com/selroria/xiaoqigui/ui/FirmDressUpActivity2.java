/*
 * Edits an existing shop decoration. The rows passed in as JSON are parsed, the user can change
 * images and products or add rows, and everything is resubmitted with status "2". Validation,
 * upload and image picking use the static methods of FirmDressUpActivity. Unlike the first-time
 * page, returned picks are written into list and shown through notifyDataSetChanged rather than
 * drawn into the clicked view.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.DressUpEntity2;
import com.selroria.xiaoqigui.utils.RetrofitTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：网店装修（修改）。extra onlinemerchantImgs 是已有的 headDetails（[{id,productId,productName,url}]）。
 * 保存时 headDetails 带上全部行（已上传的行带 id 和 url），本地新图每张一个 headDetailsFile，
 * 顺序与没有 url 的行一致；ids 为删掉的行的 id，逗号分隔。
 */
public class FirmDressUpActivity2 extends BaseActivity {
    private RecyclerView recyclerViewAddView;
    private LinearLayout linearAdd;
    private Button btnSave;
    /**
     * Shows the rejection reason when status is "4".
     */
    private TextView tvSo;
    private AddFirmDressupAdapter2 addFirmDressupAdapter2;
    private List<DressUpEntity2.DataBean> list = new ArrayList<>();
    private int position;
    private String shopId, status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_dress_up2);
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
        tvSo = (TextView) findViewById(R.id.tv_so);
    }

    @Override
    public void initData() {
        super.initData();
        shopId = getIntent().getStringExtra("shopId");
        status = getIntent().getStringExtra("status");
        // "2" 审核中只能看，"4" 被拒显示原因
        if (status.equals("2")) {
            linearAdd.setVisibility(View.GONE);
        } else if (status.equals("4")) {
            tvSo.setVisibility(View.VISIBLE);
            tvSo.setText("被拒原因：" + getIntent().getStringExtra("bank1"));
        }
        // The array is wrapped under "data" so Gson maps it into the data list of DressUpEntity2.
        String json = "{\"data\":" + getIntent().getStringExtra("onlinemerchantImgs") + "}";
        list.addAll(new Gson().fromJson(json, DressUpEntity2.class).getData());
        // The adapter receives the same list and status; deletions it records are read back
        // through getListId at save time.
        addFirmDressupAdapter2 = new AddFirmDressupAdapter2(list, this, status);
        recyclerViewAddView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewAddView.setAdapter(addFirmDressupAdapter2);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        addFirmDressupAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_new2_img_item:
                        photo(position);
                        break;
                    case R.id.tv_shop_dressup:
                        Intent intent = new Intent(FirmDressUpActivity2.this, SelectShopActivity.class);
                        intent.putExtra("shopId", shopId);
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
                // A new row has no id, url or productId until they are picked.
                list.add(new DressUpEntity2.DataBean());
                addFirmDressupAdapter2.notifyDataSetChanged();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> listImg = new ArrayList<>();
                List<String> listProduct = new ArrayList<>();
                // Only the counts matter: rows with a url and rows with a product, compared with
                // the row count by check.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUrl() != null) {
                        listImg.add("");
                    }
                    if (list.get(i).getProductId() != null) {
                        listProduct.add("");
                    }
                }
                String problem = FirmDressUpActivity.check(status, list.size(), listImg.size(), listProduct.size());
                if (problem != null) {
                    MainApplication.getInstance().showToast(FirmDressUpActivity2.this, problem, Toast.LENGTH_SHORT);
                } else {
                    // 已上传的图（http 开头）只带 url，本地图作为文件上传
                    List<DressUpEntity2.DataBean> details = new ArrayList<>();
                    List<String> localImg = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        DressUpEntity2.DataBean dataBean = new DressUpEntity2.DataBean();
                        // New rows keep a null id, which Gson leaves out of the JSON by default.
                        dataBean.setId(list.get(i).getId());
                        dataBean.setProductId(list.get(i).getProductId());
                        dataBean.setProductName(list.get(i).getProductName());
                        // Rows whose url starts with "http" keep it in details; other rows send no
                        // url, and their path joins localImg in row order. Rows [http, local A,
                        // http, local B] give files [A, B], with urls on rows 0 and 2.
                        if (list.get(i).getUrl().startsWith("http")) {
                            dataBean.setUrl(list.get(i).getUrl());
                        } else {
                            localImg.add(list.get(i).getUrl());
                        }
                        details.add(dataBean);
                    }
                    String[] fileNames = new String[localImg.size()];
                    File[] files = new File[localImg.size()];
                    for (int i = 0; i < localImg.size(); i++) {
                        fileNames[i] = "headDetailsFile";
                        files[i] = new File(localImg.get(i));
                    }
                    // 删掉的行，"a,b,c"
                    List<String> listId = addFirmDressupAdapter2.getListId();
                    String ids = "";
                    // Comma between ids but none after the last: [5, 9] gives "5,9"; no deletions
                    // give "".
                    for (int i = 0; i < listId.size(); i++) {
                        if (i < listId.size() - 1) {
                            ids = ids + listId.get(i) + ",";
                        } else {
                            ids = ids + listId.get(i);
                        }
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("shopId", shopId);
                    params.put("headDetails", new Gson().toJson(details));
                    params.put("ids", ids);
                    // 修改后重新审核
                    params.put("status", "2");
                    // Reuses the first-time page's upload, which closes this page on status 1001.
                    FirmDressUpActivity.updateMerchantImages(FirmDressUpActivity2.this, RetrofitTools.builder(params, fileNames, files).build());
                }
            }
        });
    }

    /**
     * 选择第 pos 行的展示图
     */
    private void photo(int pos) {
        // The row is stored before the picker opens, because onActivityResult reads it from this
        // field.
        position = pos;
        FirmDressUpActivity.pickPicture(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Replacing the url with a local crop path makes the save handler upload this row's
            // image as a file.
            list.get(position).setUrl(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
            addFirmDressupAdapter2.notifyDataSetChanged();
        } else if (resultCode == 2 && requestCode == 1) {
            // Falls back to row 0 if the extra is missing.
            int pos = data.getIntExtra("position", 0);
            list.get(pos).setProductId(data.getStringExtra("productId"));
            list.get(pos).setProductName(data.getStringExtra("productName"));
            addFirmDressupAdapter2.notifyDataSetChanged();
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
