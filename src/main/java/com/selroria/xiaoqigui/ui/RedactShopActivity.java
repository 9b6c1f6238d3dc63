/*
 * Edits one product, fetched by the "productId" intent extra, and shows its name, banner image
 * count and, when given, a rejection reason. The product is fetched once from initData and again
 * in each onResume, so edits made in the sub-screens appear on return. On the first start both
 * calls run, which sends two requests. Only a successful fetch with status 1001 fills the shared
 * fields: list, paramData, productImgs, isFree, express, productVideo and productId. The row click
 * handlers read these fields and forward them to the sub-editor activities, together with the
 * caller's "status", "statuss" and "productId" extras. A rename goes through a dialog and a
 * multipart update. The commit button sends a multipart update with status "1" and then closes the
 * screen.
 */
package com.selroria.xiaoqigui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.entity.RedactShopEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.RetrofitTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

public class RedactShopActivity extends BaseActivity {

    /**
     * mTvName and tvName are looked up by the same id, so both refer to one view: it shows the
     * product name and also opens the rename dialog.
     */
    private TextView mTvName, mTvPhotos, mTvParameter, mTvSize, mTvWuliu, tvName, tvSo;

    /**
     * Holds the banner image entries parsed from the last successful fetch; it is cleared and
     * refilled on each fetch and passed to the photo and New33Activity editors.
     */
    private ArrayList<String> list = new ArrayList<>();

    /**
     * Copied from the last successful fetch and null until one arrives; productImgs is forwarded
     * as is, and isFree and express are forwarded only when isFree is set.
     */
    String productImgs, isFree, express;
    private Button btnCommit;
    private String status, productVideo;
    /**
     * Set from the fetched product and used only by the commit button; the other handlers forward
     * the intent's "productId" extra instead.
     */
    private String productId;
    /**
     * Kept in a field so that the rename success callback can dismiss it; each showDialog call
     * replaces it with a new dialog.
     */
    private Dialog dialog;
    private String shopId;
    /**
     * These start as empty strings so the parameter editor gets a non-null extra even if it is
     * opened before the first fetch completes.
     */
    private String paramData = "";
    private String classInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redact_shop);

        initToolBar();
        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {
        super.initView();
        mTvName = (TextView) findViewById(R.id.tv_shop_name);
        mTvPhotos = (TextView) findViewById(R.id.tv_shop_photos);
        mTvParameter = (TextView) findViewById(R.id.tv_shop_parameter);
        mTvSize = (TextView) findViewById(R.id.tv_shop_size);
        mTvWuliu = (TextView) findViewById(R.id.tv_wuliu);
        tvName = (TextView) findViewById(R.id.tv_shop_name);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        tvSo = (TextView) findViewById(R.id.tv_so);

    }

    @Override
    public void initData() {
        super.initData();
        String so = getIntent().getStringExtra("so");
        // The label is shown, with its prefix, only when the caller passes a "so" extra; without
        // one it is hidden.
        if (so != null) {
            tvSo.setVisibility(View.VISIBLE);
            tvSo.setText("被拒原因：" + so);
        } else {
            tvSo.setVisibility(View.GONE);
        }

        getProductById(getIntent().getStringExtra("productId"));

        String flag = getIntent().getStringExtra("flag");
        // Flag "0" shows the commit button and any other value hides it; with no flag the button
        // keeps its visibility from the layout.
        if (flag != null) {
            if (flag.equals("0")) {
                btnCommit.setVisibility(View.VISIBLE);
            } else {
                btnCommit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
      // onResume also runs straight after onCreate, so the first start fetches twice; on return
      // from a sub-editor this refetch shows the saved changes.
      getProductById(getIntent().getStringExtra("productId"));

    }

    /**
     * Sends the fetch through HttpMethods, with a ProgressSubscriber bound to this activity. Only
     * a response with status 1001 updates the fields and labels; any other status leaves the
     * previous values on screen without a message.
     */
    private void getProductById(String productId) {
        SubscriberOnNextListener<BaseBean<RedactShopEntity>> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean<RedactShopEntity>>() {
            @Override
            public void onNext(BaseBean<RedactShopEntity> redactShopEntityBaseBean) {
                if (redactShopEntityBaseBean.getStatus() == 1001) {
                    // The list is cleared before it is refilled, so repeated fetches from onResume
                    // do not pile up duplicate images.
                    list.clear();
                    RedactShopActivity.this.productId = redactShopEntityBaseBean.getData().getProductId();
                    status = redactShopEntityBaseBean.getData().getStatus();
                    shopId = redactShopEntityBaseBean.getData().getShopId();
                    paramData = redactShopEntityBaseBean.getData().getParamData();
                    classInfo = redactShopEntityBaseBean.getData().getClassInfo();
                    mTvName.setText(redactShopEntityBaseBean.getData().getProductName());
                    String bann = redactShopEntityBaseBean.getData().getProductImgs().getBannerImgs();
                    productVideo = redactShopEntityBaseBean.getData().getProductImgs().getProductVideo();
                    productImgs = redactShopEntityBaseBean.getData().getProductImgs().getProductImgs();
                    isFree = redactShopEntityBaseBean.getData().getIsFree();
                    express = redactShopEntityBaseBean.getData().getExpress();
                    if (bann == null) {
                        // With no banner data the count reads zero and the list stays empty,
                        // because it was cleared above.
                        mTvPhotos.setText("0张");
                    } else {
                        // strip the surrounding brackets, then the quotes around each entry
                        bann = bann.substring(1, bann.length() - 1);
                        // For example, the text ["a.jpg","b.jpg"] becomes "a.jpg","b.jpg", splits
                        // into two entries, each loses its first and last character, and the label
                        // reads 2张. For [] the inner text is empty; without this check, split
                        // would return one empty entry and substring(1, -1) on it would throw.
                        String[] bannArray = bann.isEmpty() ? new String[0] : bann.split(",");
                        for (int i = 0; i < bannArray.length; i++) {
                            bannArray[i] = bannArray[i].substring(1, bannArray[i].length() - 1);
                            list.add(bannArray[i]);
                        }
                        mTvPhotos.setText(list.size() + "张");
                    }

                }
            }
        };
        ProgressSubscriber<BaseBean<RedactShopEntity>> subscriber = new ProgressSubscriber<BaseBean<RedactShopEntity>>(subscriberOnNextListener, this);
        HttpMethods.getHttpMethods().getProductById(subscriber, productId);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mTvPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedactShopActivity.this, ChangePhotosActivity.class);
                intent.putExtra("status", getIntent().getStringExtra("status"));
                intent.putExtra("statuss", getIntent().getStringExtra("statuss"));
                // Sends the list as of the last successful fetch; before any fetch it is empty.
                intent.putStringArrayListExtra("list", list);
                intent.putExtra("productId", getIntent().getStringExtra("productId"));
                startActivity(intent);
            }
        });

        mTvParameter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedactShopActivity.this, ChangeParameterActivity.class);
                intent.putExtra("status", getIntent().getStringExtra("status"));
                intent.putExtra("statuss", getIntent().getStringExtra("statuss"));
                // paramData is the fetched product's value, or the empty string if no fetch has
                // succeeded yet.
                intent.putExtra("paramData", paramData);
                intent.putExtra("productId", getIntent().getStringExtra("productId"));
                startActivity(intent);
            }
        });

        mTvSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedactShopActivity.this, ChangeSizeActivity.class);
                intent.putExtra("status", getIntent().getStringExtra("status"));
                intent.putExtra("productId", getIntent().getStringExtra("productId"));
                intent.putExtra("statuss", getIntent().getStringExtra("statuss"));
                startActivity(intent);
            }
        });

        mTvWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RedactShopActivity.this, New33Activity.class);
                intent.putExtra("status", getIntent().getStringExtra("status"));
                intent.putExtra("statuss", getIntent().getStringExtra("statuss"));
                intent.putStringArrayListExtra("list", list);
                intent.putExtra("productImgs", productImgs);
                // The video extra is added only when the fetched product has one, so the receiver
                // sees a missing extra rather than a null value.
                if (productVideo != null) {
                    intent.putExtra("productVideo", productVideo);
                }
                // express is sent only together with isFree; when isFree is null neither extra is
                // added.
                if (isFree != null) {
                    intent.putExtra("isFree", isFree);
                    intent.putExtra("express", express);
                }
                intent.putExtra("productId", getIntent().getStringExtra("productId"));
                startActivity(intent);
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename is refused with a toast when the caller's "status" extra is "0"; any
                // other value opens the dialog.
                if (getIntent().getStringExtra("status").equals("0")) {
                    MainApplication.getInstance().showToast(RedactShopActivity.this, "出售中商品不能修改名称", Toast.LENGTH_SHORT);
                } else {
                    showDialog();
                }
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // Uses the productId from the fetched response, not the intent extra, so it is
                // null until a fetch has succeeded.
                params.put("productId", productId);
                params.put("status", "1");
                MultipartBody multipartBody = RetrofitTools.builder2(params).build();
                updateOnlineProductInfo(multipartBody);
            }
        });
    }

    /**
     * Used by the commit button: with status 1001 it shows the server message and finishes the
     * activity; any other status shows the message and stays on this screen.
     */
    private void updateOnlineProductInfo(MultipartBody multipartBody) {
        SubscriberOnNextListener<BaseBean> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(RedactShopActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(RedactShopActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        ProgressSubscriber<BaseBean> subscriber = new ProgressSubscriber<BaseBean>(subscriberOnNextListener, this, "");
        HttpMethods.getHttpMethods().updateOnlineProductInfo(subscriber, multipartBody);
    }

    /**
     * Builds a new centred dialog sized to its content each time it is called, with the decor
     * padding set to zero so the inflated view fills the window. The close and cancel buttons only
     * dismiss it.
     */
    private void showDialog() {
        dialog = new Dialog(this, R.style.alert_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_name, null);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();

        final EditText editText = (EditText) view.findViewById(R.id.et_name);
        View imageView = view.findViewById(R.id.iv_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View tvInto = view.findViewById(R.id.tv_change);
        tvInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field triggers a prompt and no request; any non-empty text is sent
                // unchanged.
                if (editText.getText().toString().isEmpty()) {
                    MainApplication.getInstance().showToast(RedactShopActivity.this, "请填写修改的名字", Toast.LENGTH_SHORT);
                } else {

                    Map<String, String> params = new HashMap<>();
                    params.put("productName", editText.getText().toString());
                    // This request identifies the product by the intent extra, unlike the commit
                    // button, which uses the fetched id.
                    params.put("productId", getIntent().getStringExtra("productId"));

                    MultipartBody multipartBody = RetrofitTools.builder2(params).build();
                    updateOnlineProductInfo(multipartBody, editText.getText().toString());
                }

            }
        });

        View tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Used for renames: with status 1001 it shows the message, puts the new name on the label
     * directly without a refetch, and closes the dialog. On any other status the dialog stays
     * open, so the name can be corrected and sent again.
     */
    private void updateOnlineProductInfo(MultipartBody multipartBody, final String name) {
        SubscriberOnNextListener<BaseBean> subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(RedactShopActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    mTvName.setText(name);
                    dialog.dismiss();

                } else {
                    MainApplication.getInstance().showToast(RedactShopActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };
        ProgressSubscriber<BaseBean> subscriber = new ProgressSubscriber<BaseBean>(subscriberOnNextListener, this, "添加商品");
        HttpMethods.getHttpMethods().updateOnlineProductInfo(subscriber, multipartBody);
    }

    /**
     * Uses the same toolbar setup as the other screens: the back icon goes on the left of the back
     * label, the title is set, and the toolbar becomes the support action bar.
     */
    private void initToolBar() {
        TextView tv = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tv.setText("编辑商品");
        setSupportActionBar(toolbar);
    }

}
