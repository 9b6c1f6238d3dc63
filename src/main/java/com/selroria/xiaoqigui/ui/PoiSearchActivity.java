/*
 * Searches place hints in a given city and returns the chosen one to the caller, which supplies
 * its lat, lon and city as string extras. The search button sends the typed text to AMap Inputtips
 * asynchronously. onGetInputtips then rebuilds the shared poiList the adapter shows, adding each
 * place's straight-line distance from the caller's position. Tapping a row sends its address and
 * coordinates back with result code 1 and closes the screen.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.PoiSearchAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.TipBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity extends BaseActivity implements View.OnClickListener, Inputtips.InputtipsListener {
    private TextView tv_poi_search;
    private EditText et_poi_text;
    private ImageView iv_clear_et;
    private RecyclerView rec_poi;
    private PoiSearchAdapter mPoiSearchAdapter;
    /**
     * Caller's position, the origin for every distance shown.
     */
    LatLng myLocation;
    InputtipsQuery inputquery;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<TipBean> poiList;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        initToolBar();
        initView();
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        iv_clear_et=findViewById(R.id.iv_clear_et);
        tv_poi_search = findViewById(R.id.tv_poi_search);
        et_poi_text = findViewById(R.id.et_poi_text);
        rec_poi = findViewById(R.id.rec_poi);
        tv_poi_search.setOnClickListener(this);
        iv_clear_et.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        String lat = intent.getStringExtra("lat");
        String lon = intent.getStringExtra("lon");
        // Both extras must be numeric strings. A missing or malformed one makes Float.valueOf
        // throw during onCreate.
        myLocation = new LatLng(Float.valueOf(lat), Float.valueOf(lon));
        city = intent.getStringExtra("city");
        //初始化rec 地址接受集合
        poiList = new ArrayList<>();

        //初始化rec
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rec_poi.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rec_poi.setLayoutManager(layoutManager);
        mPoiSearchAdapter = new PoiSearchAdapter(R.layout.rec_item_poi, poiList);
        rec_poi.setAdapter(mPoiSearchAdapter);
        // Returns result code 1 rather than RESULT_OK, so the caller has to test for 1. "district"
        // carries the row's district-address text, and lat and lon are sent as strings.
        mPoiSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("district", poiList.get(position).getContents());
                intent.putExtra("lat", "" + poiList.get(position).getPoint().getLatitude());
                intent.putExtra("lon", "" + poiList.get(position).getPoint().getLongitude());
                Log.e("lat", poiList.get(position).getPoint().getLatitude()+","+poiList.get(position).getPoint().getLongitude());
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The query is limited to the city from the intent. Results arrive later in
            // onGetInputtips, not in this call.
            case R.id.tv_poi_search:
                //定义 InputtipsQuery 对象，注意这里 Inputtips 不是 AutoCompleteTextView 的子类
                inputquery = new InputtipsQuery(et_poi_text.getText().toString(), city);
                //初始化 Inputtips 对象
                Inputtips inputTips = new Inputtips(this, inputquery);
                //设置 Inputtips 查询监听
                inputTips.setInputtipsListener(this);
                //Inputtips 开始异步查询
                inputTips.requestInputtipsAsyn();
                break;
            // Clearing only empties the text box; the listed results stay until the next
            // successful search.
            case R.id.iv_clear_et:
                et_poi_text.setText("");
                et_poi_text.setHint("请输入地址");
                break;
        }

    }

    @Override
    public void onGetInputtips(List<Tip> tipList, int i) {
        // 1000 is AMap's success code; a failed search keeps the results shown and says so.
        if (i != 1000) {
            MainApplication.getInstance().showToast(PoiSearchActivity.this, "网络请求失败", Toast.LENGTH_SHORT);
            return;
        }
        poiList.clear();
        for (int position = 0; position < tipList.size(); position++) {
            // A hint without a location point, as some non-place hints are, is skipped.
            if (tipList.get(position).getPoint() == null) {
                continue;
            }
            TipBean tipBean = new TipBean();
            tipBean.setContents(tipList.get(position).getDistrict() + "-" + tipList.get(position).getAddress());
            tipBean.setName(tipList.get(position).getName());
            tipBean.setPoint(tipList.get(position).getPoint());
            poiList.add(tipBean);
            // calculateLineDistance gives metres; dividing by 1000 and formatting with "0.0" shows
            // kilometres to one decimal, so 2345 m becomes "2.3". The bean is already in the list,
            // so setting its distance after the add still shows.
            LatLng latLng = new LatLng(tipBean.getPoint().getLatitude(), tipBean.getPoint().getLongitude());
            float distance = AMapUtils.calculateLineDistance(myLocation, latLng);
            tipBean.setDistance(new DecimalFormat("0.0").format(distance / 1000));
        }
        // One refresh after the loop redraws the whole list.
        mPoiSearchAdapter.notifyDataSetChanged();
    }

    private void initToolBar() {
        TextView tvTitle = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tvTitle.setText("地址搜索");
        setSupportActionBar(toolbar);
    }
}
