/*
 * Shows one shop's products in a two-column grid and returns the tapped product to the caller. The
 * shopId comes from the launching intent. selectByShopAndStatus sends it with "3" and, on status
 * "01001", replaces list with the reply's data list and refreshes the adapter. A tap sets result
 * code 2 with the product's name and id plus the caller's "position" extra, then finishes. Fields
 * are bound to views by annotation, and the back button closes the screen.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.SelectShopAdapter;
import com.selroria.xiaoqigui.base.BaseWjActivity;
import com.selroria.xiaoqigui.entity.ShopInfoEntity;
import com.selroria.xiaoqigui.network.NetWorkManager;
import com.selroria.xiaoqigui.network.NetWorkObserver;

import java.util.ArrayList;
import java.util.List;

public class SelectShopActivity extends BaseWjActivity {

    @BindView(R.id.toolbar_back)
    TextView toolbarBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recycler_select)
    RecyclerView recyclerSelect;

    /**
     * Backing list passed to selectShopAdapter. Responses clear and refill it in place so tapped
     * positions index the displayed items.
     */
    private List<ShopInfoEntity.DataBean.DataListBean> list = new ArrayList<>();
    private SelectShopAdapter selectShopAdapter;
    private String shopId;

    @Override
    public void initView() {

        toolbarTitle.setText("商品选择");
        toolbarBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        // Must be read before selectByShopAndStatus at the end of initView, which sends it as the
        // shop id.
        shopId = getIntent().getStringExtra("shopId");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerSelect.setLayoutManager(gridLayoutManager);
        selectShopAdapter = new SelectShopAdapter(list);
        selectShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("productName",list.get(position).getProductName());
                intent.putExtra("productId",list.get(position).getProductId());
                // Copied back unchanged from the launching intent, 0 when absent, so the result
                // carries the same index the caller sent.
                intent.putExtra("position",getIntent().getIntExtra("position",0));
                setResult(2,intent);
                finish();
            }
        });
        recyclerSelect.setAdapter(selectShopAdapter);

        selectByShopAndStatus();
    }

    private void selectByShopAndStatus() {
        Log.e("=========shopId",shopId);
        conversionNet(NetWorkManager.getInstance().getHttpRequest().selectByShopAndStatus(shopId, "3"))
                .subscribe(new NetWorkObserver<ShopInfoEntity>() {
                    @Override
                    public void onNext(ShopInfoEntity entity) {
                        super.onNext(entity);
                        // Any status other than "01001" toasts the message and returns, leaving
                        // the grid as it was. On success the message is toasted too, and then the
                        // list is replaced.
                        if (!"01001".equals(entity.getStatus())) {
                            ToastUtils.showShort(entity.getMsg());
                            return;
                        }
                        ToastUtils.showShort(entity.getMsg());
                        list.clear();
                        list.addAll(entity.getData().getDataList());
                        selectShopAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        // Layout resource used for this screen.
        return R.layout.activity_select_shop;
    }

    @OnClick(R.id.toolbar_back)
    public void onViewClicked() {
        finish();
    }
}
