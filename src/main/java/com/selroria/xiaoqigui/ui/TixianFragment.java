/*
 * Lists withdrawal records for the member id stored in preferences. The view is inflated once and
 * kept in mView, so setup runs only on the first onCreateView of a fragment instance. showIncome
 * fetches the records; on status 1001 it replaces the contents of the shared list and refreshes
 * the adapter, and otherwise it shows the server message. The fetch runs in both initData and
 * onResume, so the first display requests twice. Tapping a row opens one of two detail screens
 * chosen by record type, passing the record's applyId.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.DayRecyclerViewAdapter;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.BaseFragment;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.TiXianEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class TixianFragment extends BaseFragment {

    private View mView;
    private RecyclerView recyclerView;
    private DayRecyclerViewAdapter dayRecyclerViewAdapter;
    /**
     * Shared with the adapter and changed only in place, so the adapter's reference stays valid
     * across reloads.
     */
    List<TiXianEntity> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing the kept view preserves the list and its listeners when the fragment's view is
        // recreated; the init methods run once per instance.
        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_tixian,container,false);
            initView();
            initData();
            initEvent();
        }

        return mView;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView =  mView.findViewById(R.id.recycler_tixian);
    }

    @Override
    public void initData() {
        super.initData();

        dayRecyclerViewAdapter = new DayRecyclerViewAdapter(getActivity(),list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dayRecyclerViewAdapter);

        // The member id is read from the "config" preferences and is an empty string if it was
        // never stored; the empty value is sent as is.
        String memberId = SharedPreferencesUtil.getStringValue(getActivity(),"config","memberId","");

        showIncome(memberId);

    }

    @Override
    public void onResume() {
        super.onResume();

        String memberId = SharedPreferencesUtil.getStringValue(getActivity(),"config","memberId","");
        showIncome(memberId);
    }

    /**
     * 提现的信息
     */
    private void showIncome(String memberId) {
        SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener<BaseBean<List<TiXianEntity>>>() {
            @Override
            public void onNext(BaseBean<List<TiXianEntity>> baseBean) {
                if(baseBean.getStatus() == 1001){
                    // Clearing before addAll replaces the rows rather than appending them, so the
                    // repeated loads from onResume do not duplicate records.
                    list.clear();
                    list.addAll(baseBean.getData());
                    dayRecyclerViewAdapter.notifyDataSetChanged();
                }else {
                    MainApplication.getInstance().showToast(getActivity(),baseBean.getMsg(),Toast.LENGTH_SHORT);
                }
            }
        };
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(subscriberOnNextListener,getActivity(),"");
        HttpMethods.getHttpMethods().showIncome(progressSubscriber,memberId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // This must run after initData, which creates the adapter.
        dayRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Type "1" opens UpdateMonkeyActivity and type "2" opens UpdateMonkeyActivity2; a
                // row of any other type does nothing when tapped.
                if(list.get(position).getType().equals("1")){
                    Intent intentMonkey = new Intent(getActivity(),UpdateMonkeyActivity.class);
                    intentMonkey.putExtra("applyId",list.get(position).getApplyId());
                    startActivity(intentMonkey);
                }else if(list.get(position).getType().equals("2")){
                    Intent intentMonkey = new Intent(getActivity(),UpdateMonkeyActivity2.class);
                    intentMonkey.putExtra("applyId",list.get(position).getApplyId());
                    startActivity(intentMonkey);
                }

            }
        });
    }
}
