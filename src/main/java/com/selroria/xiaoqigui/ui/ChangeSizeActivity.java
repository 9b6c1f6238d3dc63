/*
 * Loads one product's stock rows and spec names from the server, then lets the user add rows, pick
 * an image per row, fill each row's spec values in a bottom dialog or swap the spec template, and
 * uploads everything as one multipart request. Rows live in two parallel lists: list holds the
 * stock beans that are sent, and list2 holds each row's Data values in spec-name order. Both lists
 * must keep the same length and indexes, because the adapter and the save handler read them
 * together. The fields name and lists hold the current spec names and dialog entries and are
 * rebuilt together by setModule. Image and template picks return through onActivityResult, which
 * reads the position field saved before the picker opens.
 */
package com.selroria.xiaoqigui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.ChangeSizeAdapter;
import com.selroria.xiaoqigui.adapter.DialogInsertSizeAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.Data;
import com.selroria.xiaoqigui.entity.ModuleTextEntity;
import com.selroria.xiaoqigui.entity.NameBean;
import com.selroria.xiaoqigui.entity.RedactShopEntity;
import com.selroria.xiaoqigui.entity.UpdateMerchant2;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.RetrofitTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * 修改商品规格/库存（不是规格模板编辑 SizeChangeActivity）
 */
public class ChangeSizeActivity extends BaseActivity {

    /**
     * Request code for the template picker; its result is handled only when the returned result
     * code is 2.
     */
    private static final int REQUESTCODE = 1;

    private RecyclerView recyclerView;
    private TextView mTvModule;
    private LinearLayout linerAddView;
    private Button btnSave;
    private ChangeSizeAdapter changeSizeAdapter;
    private List<RedactShopEntity.StockListBean> list = new ArrayList<>();//库存行
    List<List<Data>> list2 = new ArrayList<>();//每行选的规格值，与 list 一一对应
    private List<ModuleTextEntity.DataBean> lists = new ArrayList<>();//规格模板（dialog 里的集合）
    private List<String> name = new ArrayList<>();//规格名
    private String productId;
    private int height2;
    /**
     * Row whose image is being picked; set in photo and read in onActivityResult, so a later photo
     * call replaces it.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_size);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Integer division runs before the multiply, so a 1001 px screen gives 1001 / 5 = 200,
        // then 200 * 4 = 800 px of dialog height.
        height2 = wm.getDefaultDisplay().getHeight() / 5 * 4;
        initToolBar();
        // initView must run before initData, which hides btnSave and sets the adapter on
        // recyclerView; initData must run before initEvent, which attaches a listener to the
        // adapter that initData creates.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_size);
        mTvModule = (TextView) findViewById(R.id.tv_module);
        linerAddView = (LinearLayout) findViewById(R.id.linear_add);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void initData() {
        super.initData();
        productId = getIntent().getStringExtra("productId");
        //status 为 0 时只能查看
        if (getIntent().getStringExtra("status").equals("0")) {
            btnSave.setVisibility(View.GONE);
        }
        // The adapter is given the list and list2 fields themselves; the rest of this class only
        // changes them in place and then calls notifyDataSetChanged, never reassigns them.
        changeSizeAdapter = new ChangeSizeAdapter(list, list2, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(changeSizeAdapter);
        // The request is asynchronous, so the rows stay empty until the response arrives.
        getProductById(productId);
    }

    /**
     * On status 1001 rebuilds the spec names, then the rows, then each row's values; other
     * statuses only toast the server message. The order matters because the row loop reads name,
     * which setModule fills.
     */
    private void getProductById(String productId) {
        SubscriberOnNextListener<BaseBean<RedactShopEntity>> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean<RedactShopEntity>>() {
            @Override
            public void onNext(BaseBean<RedactShopEntity> baseBean) {
                if (baseBean.getStatus() == 1001) {
                    // 规格名取自商品的 classInfo：[{"name":"颜色","value":["红","蓝"]}]
                    List<NameBean> nameBeans = new ArrayList<>();
                    // Only each element's "name" is kept, so the template entries start with no
                    // values. A null classInfo leaves nameBeans empty, and setModule then receives
                    // "[]" and clears all names.
                    String classInfo = baseBean.getData().getClassInfo();
                    if (classInfo != null) {
                        JsonArray array = JsonParser.parseString(classInfo).getAsJsonArray();
                        for (int i = 0; i < array.size(); i++) {
                            NameBean nameBean = new NameBean();
                            nameBean.setName(array.get(i).getAsJsonObject().get("name").getAsString());
                            nameBeans.add(nameBean);
                        }
                    }
                    setModule(new Gson().toJson(nameBeans));

                    // Both lists are cleared together so that they stay index-aligned.
                    list.clear();
                    list2.clear();
                    if (baseBean.getData().getStockList() != null) {
                        list.addAll(baseBean.getData().getStockList());
                    }
                    // 每行的 attribute {"颜色":"红","尺码":"M"} 按规格名顺序拆成 Data
                    for (int i = 0; i < list.size(); i++) {
                        List<Data> datas = new ArrayList<>();
                        // A row without attribute still gets an empty Data list, so list2 keeps
                        // one entry per row.
                        if (list.get(i).getAttribute() != null) {
                            // Values are looked up by spec name, so the Data order follows name,
                            // not the JSON key order. For example {"size":"M","color":"red"} with
                            // names [color, size] gives [color=red, size=M]. A name missing from
                            // the map gives a Data with a null value.
                            Map<String, String> attribute = new Gson().fromJson(list.get(i).getAttribute(),
                                    new TypeToken<LinkedHashMap<String, String>>() {
                                    }.getType());
                            for (int j = 0; j < name.size(); j++) {
                                Data data = new Data();
                                data.setName(name.get(j));
                                data.setValue(attribute.get(name.get(j)));
                                datas.add(data);
                            }
                        }
                        list2.add(datas);
                    }
                    changeSizeAdapter.notifyDataSetChanged();
                } else {
                    MainApplication.getInstance().showToast(ChangeSizeActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().getProductById(new ProgressSubscriber<BaseBean<RedactShopEntity>>(subscriberOnNextListener, this), productId);
    }

    /**
     * 设置规格模板，paramData 形如 [{"name":"颜色"},{"name":"尺码"}]
     */
    private void setModule(String paramData) {
        lists.clear();
        name.clear();
        // The array is wrapped as {data:[...]} so that Gson maps it into the data field of
        // ModuleTextEntity; Gson's lenient parsing of fromJson accepts the unquoted key.
        ModuleTextEntity entity = new Gson().fromJson("{data:" + paramData + "}", ModuleTextEntity.class);
        lists.addAll(entity.getData());
        // name is filled in the same order as lists, so name.get(j) and lists.get(j) always
        // describe the same spec.
        for (int i = 0; i < lists.size(); i++) {
            name.add(lists.get(i).getName());
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //添加一行
        linerAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank bean and an empty Data list are added together to keep indexes aligned;
                // the blank row has a null img and attribute, so save rejects it until both are
                // filled.
                list.add(new RedactShopEntity.StockListBean());
                list2.add(new ArrayList<Data>());
                changeSizeAdapter.notifyDataSetChanged();
            }
        });

        //选择模板
        mTvModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen template comes back in onActivityResult as the extra "paramData" with
                // result code 2.
                Intent intent = new Intent(ChangeSizeActivity.this, SelectSizeActivity.class);
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        changeSizeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_dialog:
                        // The dialog shows one input per template entry, so without a template
                        // there would be nothing to fill.
                        if (lists.size() == 0) {
                            MainApplication.getInstance().showToast(ChangeSizeActivity.this, "请选择模板", Toast.LENGTH_SHORT);
                        } else {
                            dialog(position);
                        }
                        break;
                    case R.id.iv_new2_img_item:
                        photo(position);
                        break;
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows sent are taken from the adapter's getList(), not from the list field.
                List<RedactShopEntity.StockListBean> stockList = changeSizeAdapter.getList();
                // Attributes are collected here for the duplicate check that runs after the
                // per-row checks.
                List<String> attributes = new ArrayList<>();
                for (int i = 0; i < stockList.size(); i++) {
                    attributes.add(stockList.get(i).getAttribute());
                }
                if (stockList.size() == 0) {
                    MainApplication.getInstance().showToast(ChangeSizeActivity.this, "产品不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // Checks stop at the first failing row, in the order image, attribute, stock,
                // price. Stock and price are strings, so only null or exactly "0" is rejected.
                for (int i = 0; i < stockList.size(); i++) {
                    RedactShopEntity.StockListBean bean = stockList.get(i);
                    if (bean.getImg() == null) {
                        MainApplication.getInstance().showToast(ChangeSizeActivity.this, "请选择图片", Toast.LENGTH_SHORT);
                        return;
                    } else if (bean.getAttribute() == null) {
                        MainApplication.getInstance().showToast(ChangeSizeActivity.this, "请添加规格", Toast.LENGTH_SHORT);
                        return;
                    } else if (bean.getStockNumber() == null || bean.getStockNumber().equals("0")) {
                        MainApplication.getInstance().showToast(ChangeSizeActivity.this, "请输入库存", Toast.LENGTH_SHORT);
                        return;
                    } else if (bean.getPrice() == null || bean.getPrice().equals("0")) {
                        MainApplication.getInstance().showToast(ChangeSizeActivity.this, "请输入价格", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // Attribute strings are compared as whole text; the dialog builds them in name
                // order, so two rows both set to {"color":"red"} give a set of size 1 against 2
                // rows and are rejected.
                if (new HashSet<String>(attributes).size() != attributes.size()) {
                    MainApplication.getInstance().showToast(ChangeSizeActivity.this, "规格不能重复", Toast.LENGTH_SHORT);
                    return;
                }

                // 每个规格名下去重后的全部取值，如 [{"name":"颜色","value":["红","蓝"]}]
                List<UpdateMerchant2> classInfo = new ArrayList<>();
                // For each spec name, gathers the distinct values across rows in first-seen order.
                // Rows [red,M], [blue,M], [red,L] give color [red, blue] and size [M, L]. Reading
                // list2.get(j).get(i) relies on every row having one Data per spec name, as the
                // loader and the dialog build them.
                for (int i = 0; i < name.size(); i++) {
                    List<String> values = new ArrayList<>();
                    for (int j = 0; j < list2.size(); j++) {
                        String value = list2.get(j).get(i).getValue();
                        if (!values.contains(value)) {
                            values.add(value);
                        }
                    }
                    UpdateMerchant2 entity = new UpdateMerchant2();
                    entity.setName(name.get(i));
                    entity.setValue(values);
                    classInfo.add(entity);
                }

                // 新选的图（本地路径）按行的顺序上传，已在服务器上的图留在 stocks 的 img 里
                List<File> fileList = new ArrayList<>();
                for (int i = 0; i < stockList.size(); i++) {
                    if (!stockList.get(i).getImg().startsWith("http")) {
                        fileList.add(new File(stockList.get(i).getImg()));
                    }
                }
                // Every file uses the same part name "stockImgs", so the parts differ only by
                // their order and content.
                String[] fileNames = new String[fileList.size()];
                File[] files = new File[fileList.size()];
                for (int i = 0; i < fileList.size(); i++) {
                    fileNames[i] = "stockImgs";
                    files[i] = fileList.get(i);
                }

                // 删掉的库存编号，逗号隔开
                List<String> listId = changeSizeAdapter.getListId();
                // Puts a comma between ids but none after the last: [a, b, c] gives "a,b,c"; no
                // deleted ids give "".
                String delUrl = "";
                for (int i = 0; i < listId.size(); i++) {
                    if (i < listId.size() - 1) {
                        delUrl += listId.get(i) + ",";
                    } else {
                        delUrl += listId.get(i);
                    }
                }

                Gson gson = new Gson();
                Map<String, String> map = new HashMap<>();
                map.put("productId", productId);
                // stocks serializes each row as it is, including rows whose img is still a local
                // path; those files are also sent as stockImgs parts.
                map.put("stocks", gson.toJson(stockList));
                map.put("classInfo", gson.toJson(classInfo));
                map.put("delUrl", delUrl);
                // 不是草稿时，商品重新提交审核
                if (!getIntent().getStringExtra("statuss").equals("0")) {
                    map.put("status", "1");
                }
                // The text fields and the files are joined into one multipart body.
                updateOnlineProductInfo(RetrofitTools.builder(map, fileNames, files).build());
            }
        });
    }

    /**
     * On status 1001 shows the message and closes the page; otherwise shows the message and keeps
     * the page open, so the user can change the rows and save again.
     */
    private void updateOnlineProductInfo(MultipartBody body) {
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(ChangeSizeActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(ChangeSizeActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        HttpMethods.getHttpMethods().updateOnlineProductInfo(new ProgressSubscriber<BaseBean>(onNextListener, this, ""), body);
    }

    /**
     * 为第 position 行填写规格值
     */
    private void dialog(final int position) {
        // 输入框打开时是空的，模板里上一行留下的值也清掉
        for (int i = 0; i < lists.size(); i++) {
            // The template entries are shared by every dialog, so they hold only the latest input
            // and must be reset before each open.
            lists.get(i).setValue(null);
        }
        final Dialog dialog = new Dialog(this, R.style.alert_dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_parameter, null);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_dialog);
        // The dialog adapter works on the entries of lists, and the btn_next handler reads the
        // values back from those same entries.
        DialogInsertSizeAdapter dialogInsertSizeAdapter = new DialogInsertSizeAdapter(this, lists);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(dialogInsertSizeAdapter);

        Window dialogWindow = dialog.getWindow();
        // Removes the decor padding and pins the dialog to the bottom at full width and height2
        // tall.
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
                // Any null or empty value blocks the save and keeps the dialog open.
                for (int j = 0; j < lists.size(); j++) {
                    if (lists.get(j).getValue() == null || lists.get(j).getValue().isEmpty()) {
                        MainApplication.getInstance().showToast(ChangeSizeActivity.this, "请填写完值", Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // 拼出 {"颜色":"红","尺码":"M"}
                String s3 = "{";
                List<Data> list3 = new ArrayList<>();
                for (int j = 0; j < lists.size(); j++) {
                    Data data = new Data();
                    data.setName(name.get(j));
                    data.setValue(lists.get(j).getValue());
                    list3.add(data);
                    if (j < lists.size() - 1) {
                        // For names [color, size] and values [red, M] this gives
                        // {"color":"red","size":"M"}; the last entry closes the brace. lists is
                        // never empty here, because the dialog opens only when a template exists.
                        s3 += "\"" + name.get(j) + "\"" + ":" + "\"" + lists.get(j).getValue() + "\"" + ",";
                    } else {
                        s3 += "\"" + name.get(j) + "\"" + ":" + "\"" + lists.get(j).getValue() + "\"" + "}";
                    }
                }
                // The attribute string and the Data list of the same row are replaced together, so
                // the duplicate check and classInfo at save time agree.
                list.get(position).setAttribute(s3);
                list2.set(position, list3);
                changeSizeAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void photo(int position) {
        // onActivityResult needs to know the row, and reads it from this field.
        this.position = position;
        //图片选择器
        PictureSelector.create(this)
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
            // Takes the crop path of the first selected item, since cropping is enabled and only
            // one image can be selected.
            list.get(position).setImg(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
            changeSizeAdapter.notifyDataSetChanged();
        } else if (resultCode == 2 && requestCode == REQUESTCODE) {
            // 换了模板，每行的规格都要重新选
            setModule(data.getStringExtra("paramData"));
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setAttribute(null);
                list2.set(i, new ArrayList<Data>());
            }
            changeSizeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the title and back icon, then installs the toolbar as the action bar.
     */
    private void initToolBar() {
        TextView tv = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tv.setText("商品规格");
        setSupportActionBar(toolbar);
    }
}
