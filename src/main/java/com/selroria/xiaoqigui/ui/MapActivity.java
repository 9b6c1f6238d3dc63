package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.MainApplication;

/**
 * Place picker for the merchant address. The search entry hands on to PoiSearchActivity, whose pick
 * fills the point and the address; province, city and district are typed in. Confirming returns
 * result code 2 with the fields the two callers (Entity2Activity, ChangeEntity2Activity) read,
 * all as Strings.
 */
public class MapActivity extends BaseActivity {

    /**
     * Request code for PoiSearchActivity, which answers with result code 1.
     */
    private static final int REQUESTCODE = 1;

    private TextView mTvSearch;
    private TextView mTvPoint;
    private EditText mEtProvince, mEtCity, mEtDistrict, mEtAddress;
    private Button mBtnConfirm;
    /**
     * The picked point as PoiSearchActivity returns it; null until a place is picked.
     */
    private String merchantLat, merchantLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        mTvSearch = (TextView) findViewById(R.id.tv_map_search);
        mTvPoint = (TextView) findViewById(R.id.tv_map_point);
        mEtProvince = (EditText) findViewById(R.id.et_map_province);
        mEtCity = (EditText) findViewById(R.id.et_map_city);
        mEtDistrict = (EditText) findViewById(R.id.et_map_district);
        mEtAddress = (EditText) findViewById(R.id.et_map_address);
        mBtnConfirm = (Button) findViewById(R.id.btn_map_confirm);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapActivity.this, PoiSearchActivity.class);
                // PoiSearchActivity parses lat and lon with Float.valueOf, so neither may be null.
                // Before the first pick there is no point to measure distances from, and "0"
                // stands in.
                intent.putExtra("lat", merchantLat == null ? "0" : merchantLat);
                intent.putExtra("lon", merchantLng == null ? "0" : merchantLng);
                // The typed city goes as it stands, possibly empty.
                intent.putExtra("city", mEtCity.getText().toString());
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in screen order, stopping at the first gap. District is optional and
                // goes back as "" when left empty.
                if (merchantLat == null) {
                    MainApplication.getInstance().showToast(MapActivity.this, "请先搜索并选择地址", Toast.LENGTH_SHORT);
                } else if (mEtProvince.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(MapActivity.this, "请输入省份", Toast.LENGTH_SHORT);
                } else if (mEtCity.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(MapActivity.this, "请输入城市", Toast.LENGTH_SHORT);
                } else if (mEtAddress.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(MapActivity.this, "请输入地址", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("merchantLat", merchantLat);
                    intent.putExtra("merchantLng", merchantLng);
                    intent.putExtra("province", mEtProvince.getText().toString());
                    intent.putExtra("city", mEtCity.getText().toString());
                    intent.putExtra("district", mEtDistrict.getText().toString());
                    // The callers show "address" and send "addressDetail" as merchantAddress; both
                    // are the one address picked here.
                    intent.putExtra("address", mEtAddress.getText().toString());
                    intent.putExtra("addressDetail", mEtAddress.getText().toString());
                    // Handed back as given: ChangeEntity2Activity says which of its fields was
                    // tapped; Entity2Activity sends none.
                    intent.putExtra("position", getIntent().getStringExtra("position"));
                    // Result code 2 is the code the two callers read; finishing returns to them.
                    setResult(2, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as back out of the search with no pick, leaves the point and
        // fields as they were.
        if (requestCode == REQUESTCODE && resultCode == 1) {
            // A later pick replaces the point and overwrites anything typed in the address field.
            merchantLat = data.getStringExtra("lat");
            merchantLng = data.getStringExtra("lon");
            // PoiSearchActivity sends the hint's district and address joined as "district-address".
            mEtAddress.setText(data.getStringExtra("district"));
            mTvPoint.setText("已选位置：" + merchantLat + "，" + merchantLng);
        }
    }

    private void initToolBar() {
        TextView tvTitle = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tvTitle.setText("选择位置");
        setSupportActionBar(toolbar);
    }
}
