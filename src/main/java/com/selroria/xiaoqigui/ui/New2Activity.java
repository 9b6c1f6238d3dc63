/*
 * Collects the stock rows of a product before upload, where each row in the RecyclerView holds an
 * image, a spec string, a stock count and a price. The user first picks a spec template in
 * SelectSizeActivity, and its result fills the shared spec names and entries. Tapping a row's spec
 * field opens a bottom dialog, whose confirmed values are stored per row in list2 and shown as
 * text. Tapping a row's image opens the picture selector, and the cropped path is saved on that
 * row. The next button checks every row, then posts the stocks and classInfo JSON with one image
 * file per row as a multipart body, and opens New3Activity on status 1001.
 */
package com.selroria.xiaoqigui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.luck.picture.lib.entity.LocalMedia;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.DialogInsertSizeAdapter;
import com.selroria.xiaoqigui.adapter.New2Adapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.entity.Data;
import com.selroria.xiaoqigui.entity.ModuleTextEntity;
import com.selroria.xiaoqigui.entity.ModuleTextEntity2;
import com.selroria.xiaoqigui.entity.NewEntity;
import com.selroria.xiaoqigui.entity.StocksBean;
import com.selroria.xiaoqigui.entity.UpdateMerchant2;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.RetrofitTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class New2Activity extends BaseActivity {

    /**
     * Request code for SelectSizeActivity; its template comes back with result code 2, not
     * RESULT_OK, in onActivityResult.
     */
    private static final int REQUESTCODE = 1;


    private RecyclerView recyclerViewAddView;
    private New2Adapter new2Adapter;
    private TextView mTvModule, textView;
    private ImageView ivBack, mIvIcon;
    private Button btnNext;
    private LinearLayout linerAddView;
    /**
     * Height of the spec dialog, four fifths of the screen height; the division runs first, so a
     * 1921 px screen gives 1921 / 5 = 384, times 4 = 1536.
     */
    private int height2;

    /**
     * Entries of the chosen template, shared by the dialogs of all rows; the dialog reads each
     * entry's value back when it is confirmed.
     */
    private List<ModuleTextEntity.DataBean> lists = new ArrayList<>();//传递过来的data数据
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<String> value = new ArrayList<>();
    private List<String> value2 = new ArrayList<>();
    private List<StocksBean> stocksBeanList = new ArrayList<>();
    List<ModuleTextEntity.DataBean> list = new ArrayList<>();//dialog里的集合
    List<String> resultList = new ArrayList<>();//dialog里面的内容
    String str = "";//dialog里面转换成字符串
    private List<UpdateMerchant2> xiaoHaiBeanList = new ArrayList<>();
    /**
     * One list of name/value pairs per row, kept at the row's own index and in template order; it
     * is cleared whenever a new template arrives.
     */
    List<List<Data>> list2 = new ArrayList<>();//dialog全部集合;
    private String imgUrl;
    private String paramData;
    private String productId;
    /**
     * Row models backing New2Adapter; each row's image path, spec string, stock and price are read
     * from here when the next button is pressed.
     */
    private List<ModuleTextEntity2.DataBean> datas;
    /**
     * Parallel arrays with one upload part per row, all sent under the same field name.
     */
    String[] fileNames;
    File[] files;
    HashSet<String> hashSet;
    private List<String> paramDataList = new ArrayList<>();
    /**
     * Spec names in template order, so name.get(j) matches lists.get(j) and entry j of every row
     * in list2.
     */
    private List<String> name = new ArrayList<>();
    /**
     * Counts the filled values during one dialog confirm; it is emptied after every attempt.
     */
    private List<String> blist = new ArrayList<>();
    private List<String> strList = new ArrayList<>();
    private List<Integer> integerList = new ArrayList<>();
    /**
     * Row whose image picker is open; onActivityResult uses it to know which row gets the picked
     * image.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new2);
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        height2 = height / 5 * 4;
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerViewAddView = (RecyclerView) findViewById(R.id.recycler_new2);
        linerAddView = (LinearLayout) findViewById(R.id.linear_add);
        mTvModule = (TextView) findViewById(R.id.tv_module);
        btnNext = (Button) findViewById(R.id.btn_next);
        ivBack = (ImageView) findViewById(R.id.toolbar_back);

    }

    @Override
    public void initData() {
        super.initData();
        // The product id passed in is attached to every stock entry and forwarded to the next
        // screen.
        productId = getIntent().getStringExtra("productId");
        datas = new ArrayList<>();
        // Starts with one blank row, so the list is not empty when the screen opens.
        ModuleTextEntity2.DataBean data = new ModuleTextEntity2.DataBean();
        datas.add(data);
        new2Adapter = new New2Adapter(datas, this);

        recyclerViewAddView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewAddView.setHasFixedSize(true);
        recyclerViewAddView.setAdapter(new2Adapter);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        //动态添加一列模块
        linerAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a blank row; notifyDataSetChanged redraws the whole list.
                ModuleTextEntity2.DataBean data = new ModuleTextEntity2.DataBean();
                datas.add(data);
                new2Adapter.notifyDataSetChanged();
            }
        });

        //跳转活动
        mTvModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(New2Activity.this, SelectSizeActivity.class);
                // The template picked there is handled in onActivityResult.
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        //下一页
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list1 = new ArrayList<>();//库存集合
                List<String> list2 = new ArrayList<>();//价格集合
                List<String> list3 = new ArrayList<>();//图片集合
                List<String> list4 = new ArrayList<>();//模版集合
                // list1 and list2 hold one empty string for each row whose stock or price is
                // filled, so only their sizes matter; a null value or exactly "0" counts as
                // missing. Comparing each count with the row count shows whether any row is
                // missing that field.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getEtvalue() != null && !datas.get(i).getEtvalue().equals("0")) {
                        list1.add("");
                    }
                    if (datas.get(i).getEtvalue2() != null && !datas.get(i).getEtvalue2().equals("0")) {
                        list2.add("");
                    }
                    if (datas.get(i).getImgurl() != null) {
                        list3.add(datas.get(i).getImgurl());
                    }
                    if (datas.get(i).getStr() != null) {
                        list4.add(datas.get(i).getStr());
                    }
                }

                // Checks run in the order image, spec, stock, price, and the first one that fails
                // shows its toast. With no rows every count is 0, which is not below 0, so the
                // final empty-product check is the one that fires.
                if (list3.size() < datas.size()) {
                    MainApplication.getInstance().showToast(New2Activity.this, "请选择图片", Toast.LENGTH_SHORT);
                } else if (list4.size() < datas.size()) {
                    MainApplication.getInstance().showToast(New2Activity.this, "请添加规格", Toast.LENGTH_SHORT);
                } else if (list1.size() < datas.size()) {
                    MainApplication.getInstance().showToast(New2Activity.this, "请输入库存", Toast.LENGTH_SHORT);
                } else if (list2.size() < datas.size()) {
                    MainApplication.getInstance().showToast(New2Activity.this, "请输入价格", Toast.LENGTH_SHORT);
                } else if (datas.size() == 0) {
                    MainApplication.getInstance().showToast(New2Activity.this, "产品不能为空", Toast.LENGTH_SHORT);
                } else {
                    // A set smaller than the list means two rows share a spec string; for example
                    // rows "red,M," and "red,M," give a set of size 1 against a list of size 2.
                    hashSet = new HashSet<String>(list4);
                    if (list4.size() != hashSet.size()) {
                        MainApplication.getInstance().showToast(New2Activity.this, "规格不能重复", Toast.LENGTH_SHORT);
                    } else {
                        // The checks above ensure every row has an image path; each path becomes
                        // one file part, in row order.
                        fileNames = new String[datas.size()];
                        files = new File[datas.size()];
                        for (int i = 0; i < datas.size(); i++) {
                            fileNames[i] = "stockImgs";
                            files[i] = new File(datas.get(i).getImgurl());
                        }

                        Gson gson = new Gson();
                        String s = gson.toJson(paramDataList);
                        List<ModuleTextEntity2.DataBean> list = new2Adapter.getList();
                        // Cleared first so that pressing the button again does not append a second
                        // copy of each spec name.
                        xiaoHaiBeanList.clear();
                        for (int i = 0; i < name.size(); i++) {
                            UpdateMerchant2 entity = new UpdateMerchant2();
                            entity.setName(name.get(i));
                            xiaoHaiBeanList.add(entity);
                        }
                        // For each spec name i, collects the value chosen in every row's
                        // dialog, then removes repeats while keeping first-seen order. Example:
                        // values ["red","blue","red"] become ["red","blue"].
                        for (int i = 0; i < name.size(); i++) {
                            List<String> s1 = new ArrayList<>();
                            for (int j = 0; j < New2Activity.this.list2.size(); j++) {
                                s1.add(New2Activity.this.list2.get(j).get(i).getValue());
                            }
                            for (int j = 0; j < s1.size() - 1; j++) {
                                // Walking k down from the end means removing at k never shifts the
                                // entries that are still to be compared.
                                for (int k = s1.size() - 1; k > j; k--) {
                                    if (s1.get(k).equals(s1.get(j))) {
                                        s1.remove(k);
                                    }
                                }
                            }
                            xiaoHaiBeanList.get(i).setValue(s1);
                        }
                        Log.e("====", xiaoHaiBeanList.toString());
                        stocksBeanList.clear();
                        // list2.get(i) is the spec last confirmed in row i's dialog.
                        for (int i = 0; i < list.size(); i++) {
                            value.add(list.get(i).getEtvalue());
                            value2.add(list.get(i).getEtvalue2());

                            // Each row becomes one stock entry carrying its stock, price,
                            // attribute JSON and the product id.
                            StocksBean entity = new StocksBean();
                            entity.setStockNumber(list.get(i).getEtvalue());
                            entity.setPrice(list.get(i).getEtvalue2());
                            // Builds the attribute JSON by hand, e.g. names [color,size] with
                            // values [red,M] give {"color":"red","size":"M"}. Gson quotes and
                            // escapes each name and value; with no names the string stays "{".
                            String s3 = "{";
                            List<Data> list5 = new ArrayList<>();
                            for (int j = 0; j < New2Activity.this.list2.get(i).size(); j++) {
                                Data data = new Data();
                                data.setName(name.get(j));
                                data.setValue(New2Activity.this.list2.get(i).get(j).getValue());
                                list5.add(data);
                                if (j < (New2Activity.this.list2.get(i).size() - 1)) {
                                    s3 += gson.toJson(name.get(j)) + ":" + gson.toJson(New2Activity.this.list2.get(i).get(j).getValue()) + ",";
                                } else {
                                    s3 += gson.toJson(name.get(j)) + ":" + gson.toJson(New2Activity.this.list2.get(i).get(j).getValue()) + "}";
                                }

                            }
                            entity.setAttribute(s3);
                            entity.setProductId(productId);
                            stocksBeanList.add(entity);
                        }
                        // The form fields are the product id, the stock entries as JSON and, under
                        // classInfo, each spec name with its distinct values; they are combined
                        // with the image files into the multipart body.
                        Map<String, String> map = new HashMap<>();
                        map.put("productId", productId);
                        map.put("stocks", gson.toJson(stocksBeanList));
                        Log.e("===========gson", gson.toJson(stocksBeanList));
                        map.put("classInfo", gson.toJson(xiaoHaiBeanList));
                        Log.e("===========gson", gson.toJson(xiaoHaiBeanList));
                        updateOnlineProductInfo(RetrofitTools.builder(map, fileNames, files).build());
                    }
                }
            }
        });


        new2Adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The clicked child view decides the action, and the adapter passes the row
                // position for it.
                switch (view.getId()) {
                    case R.id.tv_dialog:
                        // The dialog needs the template entries, so it opens only after a template
                        // has been chosen.
                        if (paramData == null) {
                            MainApplication.getInstance().showToast(New2Activity.this, "请选择模板", Toast.LENGTH_SHORT);
                        } else {
                            New2Activity.this.dialog(position);
                        }
                        // It is fine to store the view after dialog() returns, because textView is
                        // read only when the dialog's confirm button is pressed.
                        textView = (TextView) view;
                        break;
                    case R.id.iv_new2_img_item:
                        // Both the row and its ImageView are kept so that the picked image can be
                        // saved on that row and shown in that view when the selector returns.
                        New2Activity.this.position = position;
                        New2Activity.this.photo(position);
                        mIvIcon = (ImageView) view;//如果下一次点击图片，取到的view为改变过后的view
                        break;
                }
            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to FirmShopActivity and finishes this screen instead of only popping
                // it.
                Intent intent = new Intent(New2Activity.this, FirmShopActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sends the multipart body under a progress subscriber; only status 1001 moves on, and any
     * other status leaves the user on this screen.
     */
    private void updateOnlineProductInfo(MultipartBody body) {
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    Intent intent = new Intent(New2Activity.this, New3Activity.class);
                    intent.putExtra("productId", productId);
                    // The shop id is forwarded from this activity's own intent.
                    String shopId = getIntent().getStringExtra("shopId");
                    intent.putExtra("shopId", shopId);
                    startActivity(intent);
                }
            }
        };
        HttpMethods.getHttpMethods().updateOnlineProductInfo(new ProgressSubscriber<>(onNextListener, this, "添加商品"), body);
    }


    /**
     * Shows a full-width bottom dialog listing the template entries for the row at position;
     * confirming succeeds only when every entry has a value.
     */
    private void dialog(final int position) {
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_parameter, null);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_dialog);//选项内容
        final DialogInsertSizeAdapter dialogInsertSizeAdapter = new DialogInsertSizeAdapter(this, lists);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dialogInsertSizeAdapter);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height2;
        dialogWindow.setAttributes(layoutParams);
        dialog.setContentView(inflate);


        inflate.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View dialogView) {
                Map<String, String> map = new HashMap<>();
                // This list2 is a local variable; the per-row field of the same name is reached as
                // New2Activity.this.list2.
                List<NewEntity> list2 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    NewEntity entity = new NewEntity();
                    entity.setName(list.get(i).getName());
                    entity.setValue(list.get(i).getValue());
                    list2.add(entity);
                }
                Gson gson = new Gson();
                String s1 = gson.toJson(list2);
                paramDataList.add(s1);
                resultList = dialogInsertSizeAdapter.getList();
                str = "";
                List<Data> list3 = new ArrayList<>();
                // Builds the row's spec string with a trailing comma, for example values [red, M]
                // give "red,M,", and pairs each value with the name at the same index.
                for (int j = 0; j < lists.size(); j++) {
                    if (lists.get(j).getValue() != null) {
                        blist.add("");
                    }
                    str += lists.get(j).getValue() + ",";
                    Data data = new Data();
                    data.setName(name.get(j));
                    data.setValue(lists.get(j).getValue());
                    list3.add(data);

                }
                // If any entry is still null, the toast asks for all values and the dialog stays
                // open, so the row is left unchanged.
                if (blist.size() != lists.size()) {
                    MainApplication.getInstance().showToast(New2Activity.this, "请填写完值", Toast.LENGTH_SHORT);
                } else {
                    // list2 holds one entry per row, at the row's own index; confirming again replaces it.
                    datas.get(position).setStr(str);
                    while (New2Activity.this.list2.size() <= position) New2Activity.this.list2.add(null);
                    // Confirming row 2 first on an empty list pads it to [null, null, null], then
                    // fills index 2.
                    New2Activity.this.list2.set(position, list3);
                    // The spec string is shown in the view saved when the row was clicked.
                    textView.setText(str);
                    strList.add("");
                    dialog.dismiss();
                }
                // Without this reset, counts from a failed attempt would add to the next one and
                // the size check would fail.
                blist.clear();
            }
        });
        dialog.show();
    }


    /**
     * Opens the gallery for one image with camera, crop and compression enabled; the result comes
     * back with CHOOSE_REQUEST.
     */
    private void photo(int position) {
        this.position = position;
        //图片选择器
        PictureSelector.create(this)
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择图片
                case PictureConfig.CHOOSE_REQUEST:
                    integerList.add(position);
                    for (int i = 0; i < selectList.size(); i++) {
                        if (position == integerList.get(i)) {
                            selectList.remove(i);
                        }
                    }

                    List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
                    // The crop path is used because cropping is enabled; it is stored on the row,
                    // where the next check and the upload read it, and it is shown in the image
                    // view that was tapped.
                    imgUrl = localMedia.get(0).getCutPath();
                    datas.get(position).setImgurl(imgUrl);

                    selectList.add(PictureSelector.obtainMultipleResult(data).get(0));
                    Glide.with(this).load(imgUrl).apply(MainConfig.options).into(mIvIcon);
                    break;
            }

        } else if (resultCode == 2 && requestCode == REQUESTCODE) {
            // A new template resets all per-template state, so earlier selections cannot mix with
            // the new spec names.
            list2.clear();
            strList.clear();
            lists.clear();
            name.clear();

            paramData = data.getStringExtra("paramData");
            // Wraps the returned JSON array as the data field so it parses into ModuleTextEntity;
            // the key is unquoted, which Gson's lenient parsing accepts.
            String s = "{data:" + paramData + "}";
            ModuleTextEntity entity = new Gson().fromJson(s, ModuleTextEntity.class);
            lists.addAll(entity.getData());
            // Clearing every row's spec string makes the next check ask again until each row is
            // confirmed against the new template.
            for(int i=0;i<datas.size();i++){
                datas.get(i).setStr(null);
            }
            new2Adapter.notifyDataSetChanged();
            // Names are added in template order, which keeps them aligned by index with the
            // entries in lists.
            for (int i = 0; i < lists.size(); i++) {
                name.add(lists.get(i).getName());
            }
            Log.e("=====", s);


        }
    }

}
