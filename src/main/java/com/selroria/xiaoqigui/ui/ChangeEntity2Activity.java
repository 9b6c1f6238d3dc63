/*
 * Second page of editing a shop's details. It fills the form from the launching Intent's extras
 * and shows up to six storefront pictures in a grid, where pictures can be previewed or added. The
 * region and address are picked through MapActivity, and everything is posted as one multipart
 * request. initData must run after initView because it writes into the views found there, and the
 * grid shares selectList with the click handlers and onActivityResult. The number field decides
 * whether the address sent comes from the Intent or from the last map result.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.adapter.GridImageAdapter;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.FullyGridLayoutManager;
import com.selroria.xiaoqigui.utils.RetrofitTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

//店铺信息修改的第二页
public class ChangeEntity2Activity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    /**
     * Backs the picture grid. It holds server URLs parsed from facadeImg as well as local picks,
     * and it is the list the adapter shows, so onActivityResult re-sets it on the adapter whenever
     * it is replaced.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Receives only the latest batch returned by the picker, which is then appended to selectList.
     */
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    private GridImageAdapter adapter;
    /**
     * The gallery is opened for images only.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId;
    /**
     * 0 until MapActivity returns result code 2, then 1; on submit it chooses between the Intent's
     * address extras and the map's values.
     */
    private int number=0;

    /**
     * Shared by both map launches, so onActivityResult handles either launch the same way.
     */
    private static final int REQUESTCODE = 1;
    private EditText etAddress,mEtPhone;
    private TextView mTvmap,mTvmap2,tvSo;
    private String facadeImg,headImage,bank1;
    private List<String> imgList =new ArrayList<>();
    private Button mBtnNext;
    /**
     * fileNames and files are parallel arrays built on submit, one entry per new local picture;
     * they are only read when that count is non-zero.
     */
    String[] fileNames;

    File[] files ;
    //地址信息
    private String addressDetail,merchantLng,merchantLat,province,city,district,areaOrCounty;

    /**
     * initView, initData and initEvent must run in this order, since each later step uses views
     * found by initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity2);
        initView();
        initData();
        initEvent();
    }
    @Override
    public void initView() {

        super.initView();
        mBtnNext = (Button)findViewById(R.id.btn_next);
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        mEtPhone = (EditText)findViewById(R.id.et_entity_phone);
        mTvmap = (TextView)findViewById(R.id.tv_map);
        mTvmap2 = (TextView)findViewById(R.id.tv_map2);
        etAddress = (EditText)findViewById(R.id.et_entity_address);
        tvSo = (TextView)findViewById(R.id.tv_so);
        tvTitle = (TextView)findViewById(R.id.toolbar_title);
        ivBack = (ImageView)findViewById(R.id.toolbar_back);
    }

    @Override
    public void initData() {
        super.initData();
        String status = getIntent().getStringExtra("status");
        // A status1 of "4" shows the reason passed in bank1 under the form, prefixed with the
        // rejection label.
        if(getIntent().getStringExtra("status1").equals("4")){

            bank1=getIntent().getStringExtra("bank1");
            if (bank1!=null){
                tvSo.setText("被拒原因："+bank1);
            }


        }
        tvTitle.setText("店铺信息修改");
        // A status of "0" turns the next button into a finish button; the title stays the same
        // either way.
        if (status!=null){
            if (status.equals("0")){
                tvTitle.setText("店铺信息修改");
                mBtnNext.setText("完成");
            }
        }
        //商户经纬度
        merchantLng=getIntent().getStringExtra("merchantLng");
        merchantLat=getIntent().getStringExtra("merchantLat");
        headImage=getIntent().getStringExtra("headImage");
        String doorplate=getIntent().getStringExtra("doorplate");
        if (doorplate!=null){
            etAddress.setText(doorplate);
        }
        // Province and city are shown together separated by a full-width space, matching the
        // format used after a map pick.
        if (getIntent().getStringExtra("province")!=null||getIntent().getStringExtra("city")!=null){
            mTvmap.setText(getIntent().getStringExtra("province")+"　"+getIntent().getStringExtra("city"));
            mTvmap2.setText(getIntent().getStringExtra("merchantAddress"));
        }
        mEtPhone.setText(getIntent().getStringExtra("merchantMoblie"));

        facadeImg=getIntent().getStringExtra("facadeImg");
        if (facadeImg!=null&&facadeImg.length()>2){
            // facadeImg arrives as a bracketed list such as ["a","b"]; the outer pair of
            // characters is dropped here, then the string is split on commas. An empty list "[]"
            // (or an empty string) gives no pictures.
            String substring = facadeImg.substring(1, facadeImg.length()-1);
            String[] split = substring.split(",");
            for (int i = 0; i < split.length; i++) {
                LocalMedia localMedia=new LocalMedia();
                // Each element also loses its first and last character, the quotes:
                // ["x.jpg","y.jpg"] gives the paths x.jpg and y.jpg.
                String substring1 = split[i].substring(1, split[i].length() - 1);
                localMedia.setPath(substring1);
                selectList.add(localMedia);
            }

        }

        themeId = R.style.picture_default_style;
        // Four columns, matching imageSpanCount(4) in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ChangeEntity2Activity.this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(ChangeEntity2Activity.this, onAddPicClickListener,0);
        adapter.setList(selectList);
        // The grid's limit of 6 matches the picker's maxSelectNum, which is computed as 6 minus
        // the current count.
        adapter.setSelectMax(6);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList directly, so the list the adapter shows must be the
                // same list.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ChangeEntity2Activity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(ChangeEntity2Activity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(ChangeEntity2Activity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run top to bottom and only the first failure is reported with a toast.
                // The phone check is on length alone: exactly 11 characters.
                if (mTvmap.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(ChangeEntity2Activity.this,"请选择地区", Toast.LENGTH_SHORT);
                }else if (mTvmap2.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(ChangeEntity2Activity.this,"请选择地址", Toast.LENGTH_SHORT);
                }else if (etAddress.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(ChangeEntity2Activity.this,"请输入详细地址", Toast.LENGTH_SHORT);
                }else if (mEtPhone.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(ChangeEntity2Activity.this,"请输入手机号", Toast.LENGTH_SHORT);
                }else if (mEtPhone.getText().toString().length()!=11){
                    MainApplication.getInstance().showToast(ChangeEntity2Activity.this,"请输入正确的手机号", Toast.LENGTH_SHORT);
                }else if (selectList.size()==0){
                    MainApplication.getInstance().showToast(ChangeEntity2Activity.this,"请选择照片", Toast.LENGTH_SHORT);
                }else {
                    Log.e("=========img2",selectList.size()+"");
                    List<LocalMedia> selectList5 = new ArrayList<LocalMedia>();
                    // Pictures whose path starts with "http" are already on the server and are not
                    // uploaded again. Example: two server URLs plus one new pick give selectList5
                    // a size of 1.
                    for (int i = 0; i <selectList.size() ; i++) {
                        if (!selectList.get(i).getPath().startsWith("http")){//过滤网络路径
                            selectList5.add(selectList.get(i));
                        }
                    }

                    if (selectList5.size()!=0){
                        fileNames = new String[selectList5.size()];
                        files = new File[selectList5.size()];
                        for (int i = 0; i <selectList5.size() ; i++) {
                            // The cropped path is uploaded, not the original; a pick the picker
                            // did not crop (a GIF) has no cropped path and goes up as picked.
                            LocalMedia media = selectList5.get(i);
                            Log.e("============path",media.isCut() ? media.getCutPath() : media.getPath());
                            // Every file goes under the same field name, so the request carries
                            // one repeated facadeFile part per picture.
                            fileNames[i] = "facadeFile";//上传文件的字段名
                            // The same cropped-or-original choice is made for the log line above
                            // and for the file itself, so the log shows exactly what is uploaded.
                            File file = new File(media.isCut() ? media.getCutPath() : media.getPath());//选中的文件
                            files[i] = file;
                        }
                    }
                    // Joins the adapter's deleted URLs with commas and no trailing comma: [a, b,
                    // c] gives "a,b,c". An empty list leaves "", and then delUrl is not sent.
                    String delUrl="";
                    List<String> delList = adapter.getDelList();
                    for (int i=0;i<delList.size();i++){
                        if (i<delList.size()-1){
                            delUrl+=delList.get(i)+",";
                        }else {
                            delUrl+=delList.get(i);
                        }

                    }
                    Map<String,String> user=new ArrayMap<>();
                    user.put("doorplate",etAddress.getText().toString());
                    user.put("merchantId",getIntent().getStringExtra("merchantId"));
                    // With no map pick, the address is sent back exactly as it arrived in the
                    // Intent; after a pick, the map's district is sent as areaOrCounty and
                    // addressDetail as merchantAddress.
                    if(number==0){
                        user.put("province",getIntent().getStringExtra("province"));
                        user.put("city",getIntent().getStringExtra("city"));
                        user.put("areaOrCounty",getIntent().getStringExtra("areaOrCounty"));
                        user.put("merchantAddress",getIntent().getStringExtra("merchantAddress"));
                        user.put("merchantLng",getIntent().getStringExtra("merchantLng"));//经度
                        user.put("merchantLat",getIntent().getStringExtra("merchantLat"));//纬度
                    }else{
                        user.put("province",province);
                        user.put("city",city);
                        user.put("areaOrCounty",district);
                        user.put("merchantAddress",addressDetail);
                        user.put("merchantLng",merchantLng);//经度
                        user.put("merchantLat",merchantLat);//纬度
                    }

                    user.put("merchantMoblie",mEtPhone.getText().toString());//手机号
                    // A status1 of "0" also sends merchantStatus "1"; other values send no status
                    // field.
                    if(getIntent().getStringExtra("status1").equals("0")){
                        user.put("merchantStatus","1");
                    }

                    if (!delUrl.equals("")){
                        user.put("delUrl",delUrl);
                    }

                    // With no new local pictures, builder2 builds the body from the text fields
                    // only; otherwise builder adds the files under fileNames.
                    if (selectList5.size()==0){
                        updateMerchant( RetrofitTools.builder2(user).build());
                    }else {

                        updateMerchant( RetrofitTools.builder(user,fileNames, files).build());
                    }
                }
            }
        });
        // Both address fields open MapActivity with the same request code, and pass position "0"
        // or "1" so the map screen knows which field was tapped.
        mTvmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ChangeEntity2Activity.this,MapActivity.class);
                intent.putExtra("position","0");
                startActivityForResult(intent,REQUESTCODE);
            }
        });
        mTvmap2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ChangeEntity2Activity.this,MapActivity.class);
                intent.putExtra("position","1");
                startActivityForResult(intent,REQUESTCODE);
            }
        });
    }
    /**
     * Sends the multipart body through HttpMethods, with a ProgressSubscriber given an empty
     * message. The server's message is shown either way, but only status 1001 closes the screen,
     * so any other status leaves the form open for another try.
     */
    private void updateMerchant(MultipartBody  multipartBody) {
        SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus()==1001){
                    MainApplication.getInstance().showToast(ChangeEntity2Activity.this,baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                }else {
                    MainApplication.getInstance().showToast(ChangeEntity2Activity.this,baseBean.getMsg(), Toast.LENGTH_SHORT);
                }
            }
        };

        HttpMethods.getHttpMethods().updateMerchant(new ProgressSubscriber<>(onNextListener,this,""),multipartBody);
    }


    /**
     * Runs when the add tile is tapped. maxSelectNum is 6 minus the pictures already shown, so the
     * grid never goes past six: with 4 shown, 2 more may be picked. Crops are 1:1, and images
     * under 100 KB are not compressed.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            PictureSelector.create(ChangeEntity2Activity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置 具体参考 values/styles
                    .maxSelectNum(6-selectList.size())// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，数值越小责加载越快，列表效果越爽
                    .withAspectRatio(1, 1)// 裁剪比例
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes from the picker, and result code 2 comes from MapActivity, which is why
        // the two branches are split on resultCode before requestCode.
        if (resultCode==RESULT_OK){
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片、视频、音频选择结果回调
                    if (selectList.size()!=0){//选择之后
                        selectList2 = PictureSelector.obtainMultipleResult(data);
                        selectList.addAll(selectList2);
                    }else {//选择之前

                        selectList = PictureSelector.obtainMultipleResult(data);
                    }

                    adapter.setList(selectList);
                    // A full refresh is needed because both the list contents and possibly the
                    // list reference have changed.
                    adapter.notifyDataSetChanged();

                    break;
            } }else if (resultCode==2){
            // 地图选点结果回调
            switch (requestCode) {
                case REQUESTCODE:
                    // From now on, submit reads the address from the fields set below rather than
                    // from the Intent.
                    number=1;
                    // The returned position is read but does not change which fields are updated:
                    // both text views and all address fields are overwritten on every map result.
                    String position =data.getStringExtra("position");
                    merchantLat = data.getStringExtra("merchantLat");
                    merchantLng = data.getStringExtra("merchantLng");
                    //省
                    province = data.getStringExtra("province");
                    //市
                    city = data.getStringExtra("city");
                    //区
                    district = data.getStringExtra("district");
                    // The display uses the same full-width-space format as initData. Note that
                    // "address" is what is shown, while addressDetail is what gets sent.
                    mTvmap.setText(province + "　" + city);
                    mTvmap2.setText(data.getStringExtra("address"));
                    addressDetail =data.getStringExtra("addressDetail");
                    break;
            }

        }
    }

}
