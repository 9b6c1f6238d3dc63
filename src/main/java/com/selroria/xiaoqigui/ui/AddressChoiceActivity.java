/*
 * Shows provinces, cities and districts in three lists fed from assets/region.json, which is read
 * and parsed once when the screen is created. The parsed tree is kept twice: as typed beans for
 * what the lists display, and as raw JsonArray nodes, so each click converts only the one province
 * or city node it needs. A province click fills the city column and empties the district column, a
 * city click fills the district column, and a district click returns all three names. A district
 * can therefore only be picked after a city of the current province.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.City2Adapter;
import com.selroria.xiaoqigui.adapter.City3Adapter;
import com.selroria.xiaoqigui.adapter.CityAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.entity.CityEntity;
import com.selroria.xiaoqigui.entity.DistrictEntity;
import com.selroria.xiaoqigui.entity.ShengEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 省/市/区选择：三列，点省显示其市，点市显示其区，点区把 province、city、area 以结果码 1 返回。
 * 地区数据来自 assets/region.json：每个省对象带 cityList，每个市对象带 districtList。
 */
public class AddressChoiceActivity extends BaseActivity {

    private RecyclerView recyclerSheng;
    private RecyclerView recyclerCity;
    private RecyclerView recyclerDistrict;
    /**
     * These three lists are handed to the adapters and are only ever cleared and refilled, never
     * replaced, so notifyDataSetChanged shows the new contents.
     */
    private ArrayList<ShengEntity.ShengListBean> shengList = new ArrayList<>();
    private ArrayList<CityEntity.CityListBean> cityList = new ArrayList<>();
    private ArrayList<DistrictEntity.DistrictListBean> districtList = new ArrayList<>();
    private CityAdapter cityAdapter;
    private City2Adapter city2Adapter;
    private City3Adapter city3Adapter;
    private Gson gson = new Gson();
    /**
     * Raw province nodes. The province click reads them by the same position as shengList, so the
     * two must stay in the same order.
     */
    private JsonArray shengArray;
    /**
     * City nodes of the last clicked province. This is null until a province is clicked, and the
     * city click reads it by position.
     */
    private JsonArray cityArray;
    /**
     * Names kept from earlier clicks until a district is picked and returned.
     */
    private String province;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_choice);
        initToolBar();
        // initData needs the RecyclerViews found in initView, and initEvent sets listeners on
        // adapters created in initData, so this order matters.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        recyclerSheng = (RecyclerView) findViewById(R.id.recycler_sheng);
        recyclerCity = (RecyclerView) findViewById(R.id.recycler_city);
        recyclerDistrict = (RecyclerView) findViewById(R.id.recycler_district);
    }

    @Override
    public void initData() {
        super.initData();
        cityAdapter = new CityAdapter(shengList);
        city2Adapter = new City2Adapter(cityList);
        city3Adapter = new City3Adapter(districtList);
        recyclerSheng.setLayoutManager(new LinearLayoutManager(this));
        recyclerCity.setLayoutManager(new LinearLayoutManager(this));
        recyclerDistrict.setLayoutManager(new LinearLayoutManager(this));
        recyclerSheng.setAdapter(cityAdapter);
        recyclerCity.setAdapter(city2Adapter);
        recyclerDistrict.setAdapter(city3Adapter);

        // 省列表；每个省的原始 JSON 留着，点省时再取它的 cityList
        JsonObject region = gson.fromJson(readRegion(), JsonObject.class);
        shengArray = region.getAsJsonArray("shengList");
        shengList.addAll(gson.fromJson(region, ShengEntity.class).getShengList());
        cityAdapter.notifyDataSetChanged();
    }

    private String readRegion() {
        StringBuilder json = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("region.json"), "UTF-8"));
            String line;
            // readLine strips line ends, so each one is put back. On IOException the trace is
            // printed and whatever was read so far is returned.
            while ((line = reader.readLine()) != null) {
                json.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                province = shengList.get(position).getName();
                JsonObject sheng = shengArray.get(position).getAsJsonObject();
                cityArray = sheng.getAsJsonArray("cityList");
                // Example: clicking province position 2 keeps shengArray[2].cityList as cityArray
                // and shows its cities. The districts of the previous city are cleared below so
                // they cannot be picked under the new province.
                cityList.clear();
                cityList.addAll(gson.fromJson(sheng, CityEntity.class).getCityList());
                city2Adapter.notifyDataSetChanged();
                districtList.clear();
                city3Adapter.notifyDataSetChanged();
            }
        });

        city2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                city = cityList.get(position).getName();
                districtList.clear();
                // Converts only the clicked city's node; for example, position 0 reads
                // cityArray[0].districtList. cityList and cityArray come from the same province
                // node, so their positions match.
                districtList.addAll(gson.fromJson(cityArray.get(position), DistrictEntity.class).getDistrictList());
                city3Adapter.notifyDataSetChanged();
            }
        });

        // 结果码用 1（AddAddressActivity 只认 requestCode 1 且 resultCode 1）
        city3Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("area", districtList.get(position).getName());
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * 初始化ToolBar相关
     */
    private void initToolBar() {
        TextView title = findTitleTextView();
        TextView back = findBackTextView();
        Toolbar toolbar = findToolbar();
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        title.setText("选择地区");
        setSupportActionBar(toolbar);
    }
}
