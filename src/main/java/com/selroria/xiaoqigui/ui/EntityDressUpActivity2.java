/*
 * Runs a screen where a merchant edits shop media. The media are head images (up to 7), one head
 * video or else one head image, up to 3 product videos, and a list of feature service items, each
 * with an image and a message. initData fills the selection lists from a serialized
 * MerchantImagesBean extra and wires four grid adapters plus an AddViewAdapter2. The "status"
 * extra controls editing: "2" is read-only and "4" shows a rejection reason. Every picker launch
 * sets the shared type field and uses the same request code, so onActivityResult routes each
 * result by type. Save validates the form, builds parallel file arrays, delete URLs, ids and a
 * JSON message list, then posts one multipart request.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.selroria.xiaoqigui.adapter.AddViewAdapter2;
import com.selroria.xiaoqigui.adapter.GridImageAdapter;
import com.selroria.xiaoqigui.adapter.GridImageAdapter3;
import com.selroria.xiaoqigui.adapter.OnItemClickListener;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.config.MainConfig;
import com.selroria.xiaoqigui.entity.DressUpChangeEntity;
import com.selroria.xiaoqigui.entity.EntityShopDetailEntity;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.FullyGridLayoutManager;
import com.selroria.xiaoqigui.utils.RetrofitTools;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class EntityDressUpActivity2 extends BaseActivity {
	private RecyclerView recyclerView, recyclerViewVideoOne, recyclerViewVideoMore, recyclerViewAddView, recyclerViewImg;
	private LinearLayout linearAdd;
	private int themeId;
	/**
	 * Picker modes: chooseMode opens images only and videoMode opens videos only. Both are reused
	 * by the add listeners below.
	 */
	private int chooseMode = PictureMimeType.ofImage();
	private int videoMode = PictureMimeType.ofVideo();
	private GridImageAdapter adapter, adapter2,adapter4;
	private GridImageAdapter3 adapter3;
	/**
	 * selectList backs the head image grid. selectList2 only holds the latest pick before it is
	 * appended. selectListVideoOne backs the single head video grid.
	 */
	private List<LocalMedia> selectList = new ArrayList<>(), selectList2 = new ArrayList<>(), selectListVideoOne = new ArrayList<>();
	private List<LocalMedia> selectListVideoMore = new ArrayList<>(), selectListVideoMore2 = new ArrayList<>();
	/**
	 * Backs the grid for the head image that can stand in for a head video. It holds at most one
	 * entry, because the type 4 result clears it before adding.
	 */
	private List<LocalMedia> selectList5=new ArrayList<>();
	/**
	 * Local paths waiting for upload. list holds head images, list2 the head video, list3 product
	 * videos and list4 the head image alternative. Each is rebuilt in onActivityResult.
	 */
	private List<String> list = new ArrayList<>(), list2 = new ArrayList<>(), list3 = new ArrayList<>(), list4 = new ArrayList<>();
	private List<String> listimg = new ArrayList<>();
	/**
	 * Routing code read by onActivityResult: 0 head images, 1 head video, 2 product videos, 3 a
	 * service item image, 4 head image alternative. It must be set before each picker launch,
	 * because every picker returns the same request code.
	 */
	private int type;
	private Button btnSave;
	private AddViewAdapter2 addViewAdapter;
	/**
	 * Feature service items. The list is handed to AddViewAdapter2, and the add button appends to
	 * it and then calls notifyDataSetChanged.
	 */
	List<EntityShopDetailEntity.MerchantImagesBean.ProductImgBean> productImg;
	/**
	 * mIvIcon is the image view of the service item last tapped. The type 3 result loads the
	 * cropped image into it.
	 */
	private ImageView mIvIcon, ivBack;
	/**
	 * strOne is the server URL of the head video, set only when it ends in "mp4". It is added to
	 * the delete list when adapter2 reports deletions.
	 */
	private String imgUrl,strOne;
	/**
	 * Index into productImg of the item whose image is being picked. It stays -1 until photo()
	 * runs.
	 */
	private int position = -1;
	/**
	 * Counts add-service and save clicks. While it is 0, the first add click stores the original
	 * item count in preferences.
	 */
	private int number = 0;
	private EntityShopDetailEntity.MerchantImagesBean merchantImages;
	private String merchantId;
	/**
	 * Opens the multi-image picker for head images unless status is "2". The limit 7 -
	 * selectList.size() keeps the total at 7: with 3 images shown, at most 4 more can be picked.
	 */
	private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick() {
			if (!status.equals("2")) {
				type = 0;
				PictureSelector.create(EntityDressUpActivity2.this)
						.openGallery(chooseMode)
						.theme(themeId)//主题样式设置 具体参考 values/styles
						.maxSelectNum(7 - selectList.size())// 最大图片选择数量
						.minSelectNum(1)// 最小选择数量
						.imageSpanCount(4)// 每行显示个数
						.selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
						.previewImage(true)// 是否可预览图片
						.isCamera(true)// 是否显示拍照按钮
						.isZoomAnim(true)// 图片列表点击 缩放效果 默认true
						.setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
						.enableCrop(true)// 是否裁剪
						.compress(true)// 是否压缩
						.synOrAsy(true)//同步true或异步false 压缩 默认同步
						.glideOverride(160, 160)
						.withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
						.isGif(true)// 是否显示gif图片
						.freeStyleCropEnabled(true)// 裁剪框是否可拖拽
						.circleDimmedLayer(false)// 是否圆形裁剪
						.showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
						.minimumCompressSize(100)// 小于100kb的图片不压缩
						.forResult(PictureConfig.CHOOSE_REQUEST);
			}
		}
	};
	
	
	/**
	 * Head video picker, limited to one video. It opens only while selectList5 is empty, so a
	 * chosen head image blocks picking a video until it is removed.
	 */
	private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick() {
			if (!status.equals("2")) {
				type = 1;
				if (selectList5.size()== 0) {
					PictureSelector.create(EntityDressUpActivity2.this)
							.openGallery(videoMode)
							.theme(themeId)//主题样式设置 具体参考 values/styles
							.maxSelectNum(1)// 最大图片选择数量
							.minSelectNum(1)// 最小选择数量
							.imageSpanCount(4)// 每行显示个数
							.selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
							.previewImage(true)// 是否可预览图片
							.isCamera(true)// 是否显示拍照按钮
							.isZoomAnim(true)// 图片列表点击 缩放效果 默认true
							.setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
							.enableCrop(true)// 是否裁剪
							.compress(true)// 是否压缩
							.synOrAsy(false)//同步true或异步false 压缩 默认同步
							.glideOverride(160, 160)
							.withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
							.isGif(true)// 是否显示gif图片
							.freeStyleCropEnabled(true)// 裁剪框是否可拖拽
							.circleDimmedLayer(false)// 是否圆形裁剪
							.showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
							.minimumCompressSize(100)// 小于100kb的图片不压缩
							.forResult(PictureConfig.CHOOSE_REQUEST);
				}
			}
		}
	};
	
	
	/**
	 * Product video picker. Its limit is fixed at 3 whatever selectListVideoMore already holds;
	 * adapter3 is also capped at 3.
	 */
	private GridImageAdapter3.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter3.onAddPicClickListener() {
		@Override
		public void onAddPicClick() {
			if (!status.equals("2")) {
				type = 2;
				PictureSelector.create(EntityDressUpActivity2.this)
						.openGallery(videoMode)
						.theme(themeId)//主题样式设置 具体参考 values/styles
						.maxSelectNum(3)// 最大图片选择数量
						.minSelectNum(1)// 最小选择数量
						.imageSpanCount(4)// 每行显示个数
						.selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
						.previewImage(true)// 是否可预览图片
						.isCamera(true)// 是否显示拍照按钮
						.isZoomAnim(true)// 图片列表点击 缩放效果 默认true
						.setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
						.enableCrop(true)// 是否裁剪
						.compress(true)// 是否压缩
						.synOrAsy(false)//同步true或异步false 压缩 默认同步
						.glideOverride(160, 160)
						.withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
						.isGif(true)// 是否显示gif图片
						.freeStyleCropEnabled(true)// 裁剪框是否可拖拽
						.circleDimmedLayer(false)// 是否圆形裁剪
						.showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
						.minimumCompressSize(100)// 小于100kb的图片不压缩
						.forResult(PictureConfig.CHOOSE_REQUEST);
			}
		}
	};
	
	/**
	 * Head image picker, used in place of a head video. type is set to 4 before the check, but the
	 * picker opens only while no head video is selected.
	 */
	private GridImageAdapter.onAddPicClickListener onAddPicClickListener4 = new GridImageAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick() {
			type=4;
			if (selectListVideoOne.size() == 0) {
				PictureSelector.create(EntityDressUpActivity2.this)
						.openGallery(chooseMode)
						.theme(themeId)//主题样式设置 具体参考 values/styles
						.maxSelectNum(1)// 最大图片选择数量
						.minSelectNum(1)// 最小选择数量
						.imageSpanCount(4)// 每行显示个数
						.selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
						.previewImage(true)// 是否可预览图片
						.isCamera(true)// 是否显示拍照按钮
						.isZoomAnim(true)// 图片列表点击 缩放效果 默认true
						.setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
						.enableCrop(true)// 是否裁剪
						.compress(true)// 是否压缩
						.synOrAsy(true)//同步true或异步false 压缩 默认同步
						.glideOverride(160, 160)
						.withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
						.isGif(true)// 是否显示gif图片
						.freeStyleCropEnabled(true)// 裁剪框是否可拖拽
						.circleDimmedLayer(false)// 是否圆形裁剪
						.showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
						.isDragFrame(true)// 是否可拖动裁剪框(固定)
						.videoMaxSecond(15)// 显示多少秒以内的视频or音频也可适用
						.videoMinSecond(10)// 显示多少秒以内的视频or音频也可适用
						.cropCompressQuality(90)// 裁剪压缩质量 默认90 int
						.minimumCompressSize(100)// 小于100kb的图片不压缩
						.forResult(PictureConfig.CHOOSE_REQUEST);
			}
		}
	};
	
	/**
	 * Server product video URLs in load order, with empty entries skipped. Save maps adapter3's
	 * deleted indices back to URLs through this list.
	 */
	private List<String> iList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entity_dress_up);
		
		initView();
		initData();
		initEvent();
	}
	
	@Override
	public void initView() {
		super.initView();
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		recyclerViewVideoOne = (RecyclerView) findViewById(R.id.recycler_video_one);
		recyclerViewVideoMore = (RecyclerView) findViewById(R.id.recycler_video_more);
		linearAdd = (LinearLayout) findViewById(R.id.linear_add);
		recyclerViewAddView = (RecyclerView) findViewById(R.id.recycler_addview);
		tvshow1 = (TextView) findViewById(R.id.tv_isshow);
		tvshow2 = (TextView) findViewById(R.id.tv_isshow2);
		tvshow3 = (TextView) findViewById(R.id.tv_isshow3);
		tvshow4 = (TextView) findViewById(R.id.tv_isshow4);
		
		recyclerViewImg = (RecyclerView) findViewById(R.id.recycler_video_one2);
		tvSo = (TextView) findViewById(R.id.tvSo);
		
		btnSave = (Button) findViewById(R.id.btn_save);
		ivBack = (ImageView) findViewById(R.id.toolbar_back);
	}
	
	//更新商品
	private void updateMerchantImagesEntity(MultipartBody requestBody) {
		SubscriberOnNextListener<BaseBean> onNextListener = new SubscriberOnNextListener<BaseBean>() {
			@Override
			public void onNext(BaseBean result) {
				
				if (result.getStatus() == 1001) {
					//更新成功
					if (getIntent().getStringExtra("jump").equals("0")) {
						Intent intent = new Intent(EntityDressUpActivity2.this, EntityShopDetailActivity.class);
						intent.putExtra("merchantId", merchantId);
						startActivity(intent);
						finish();
					} else {
						finish();
					}
					MainApplication.getInstance().

							showToast(EntityDressUpActivity2.this, result.getMsg()
							, Toast.LENGTH_SHORT);
					finish();
				} else {
					MainApplication.getInstance().
							showToast(EntityDressUpActivity2.this, result.getMsg()
							, Toast.LENGTH_SHORT);
				}
				
			}
		};
		HttpMethods.getHttpMethods().updateMerchantImagesEntity(
				new ProgressSubscriber<BaseBean>(onNextListener, this, ""), requestBody);
	}
	
	/**
	 * fileNames[i] is the form part name for files[i]. Both arrays are filled on save.
	 */
	String[] fileNames;
	File[] files;
	private String status = "";
	
	@Override
	public void initData() {
		super.initData();
		// The "status" extra is required. If it is missing, this equals call and the later ones
		// throw NullPointerException.
		status = getIntent().getStringExtra("status");
		// Status "2": show the four notices and hide the add-service row and the reason text.
		if (status.equals("2")) {
			tvshow1.setVisibility(View.VISIBLE);
			tvshow2.setVisibility(View.VISIBLE);
			tvshow3.setVisibility(View.VISIBLE);
			tvshow4.setVisibility(View.VISIBLE);
			linearAdd.setVisibility(View.GONE);
			tvSo.setVisibility(View.GONE);
		} else {
			// Status "4": show the rejection reason taken from the "bank1" extra, and keep adding
			// services enabled.
			if (status.equals("4")) {
				tvSo.setVisibility(View.VISIBLE);
				tvSo.setText("被拒原因：" + getIntent().getStringExtra("bank1"));
				tvshow1.setVisibility(View.GONE);
				tvshow2.setVisibility(View.GONE);
				tvshow3.setVisibility(View.GONE);
				tvshow4.setVisibility(View.GONE);
				linearAdd.setVisibility(View.VISIBLE);
			} else {
				tvSo.setVisibility(View.GONE);
			}
		}
		// The extra may be absent. productImg then starts empty and gets three blank items further
		// down.
		merchantImages = (EntityShopDetailEntity.MerchantImagesBean) getIntent().getSerializableExtra("merchantImages");
		if (merchantImages != null) {
			// Each server head image becomes a LocalMedia whose path is its URL. The "http" prefix
			// later keeps these out of the upload list.
			for (int i = 0; i < merchantImages.getHeadImg().size(); i++) {
				LocalMedia localMedia = new LocalMedia();
				localMedia.setPath(merchantImages.getHeadImg().get(i));
				selectList.add(localMedia);
			}
			
			LocalMedia localMedia = new LocalMedia();
			
			if (!merchantImages.getProductVideo().equals("")) {
				if (merchantImages.getHeadVideo().equals(""))
					;
				else {
					// A head video ending in "mp4" goes to the video grid and is remembered in
					// strOne. Any other non-empty value is shown as the head image in adapter4.
					if (merchantImages.getHeadVideo().endsWith("mp4")) {
						strOne = merchantImages.getHeadVideo();
						localMedia.setPath(merchantImages.getHeadVideo());
						selectListVideoOne.add(localMedia);
					}else{
						localMedia.setPath(merchantImages.getHeadVideo());
						selectList5.add(localMedia);
					}
				}
			}
			productImg = merchantImages.getProductImg();
			iList = new ArrayList<>();
			// Empty product video entries are skipped, so selectListVideoMore and iList keep the
			// same order.
			for (int i = 0; i < merchantImages.getProductVideo().size(); i++) {
				LocalMedia localMedia2 = new LocalMedia();
				if (merchantImages.getProductVideo().get(i).equals("")) {
				
				} else {
					localMedia2.setPath(merchantImages.getProductVideo().get(i));
					selectListVideoMore.add(localMedia2);
					iList.add(merchantImages.getProductVideo().get(i));
				}
			}
			
		} else {
			productImg = new ArrayList<>();
		}
		
		merchantId = getIntent().getStringExtra("merchantId");
		
		themeId = R.style.picture_default_style;
		// All four grids use a four-column vertical layout.
		FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(manager);
		adapter = new GridImageAdapter(this, onAddPicClickListener, 0);
		adapter.setList(selectList);
		// The cap of 7 matches the picker limit in onAddPicClickListener.
		adapter.setSelectMax(7);
		recyclerView.setAdapter(adapter);
		
		// Tapping a head image previews it with the viewer chosen from its picture type. In status
		// "2" the tap does nothing.
		adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				if (selectList.size() > 0) {
					LocalMedia media = selectList.get(position);
					String pictureType = media.getPictureType();
					int mediaType = PictureMimeType.pictureToVideo(pictureType);
					if (!status.equals("2")) {
						switch (mediaType) {
							case PictureConfig.TYPE_VIDEO:
								// 预览视频
								PictureSelector.create(EntityDressUpActivity2.this)
										.externalPictureVideo(media.getPath());
								break;
							case PictureConfig.TYPE_IMAGE:
								// 预览图片
								PictureSelector.create(EntityDressUpActivity2.this)
										.themeStyle(themeId)
										.openExternalPreview(position, selectList);
								break;
							case PictureConfig.TYPE_AUDIO:
								// 预览音频
								PictureSelector.create(EntityDressUpActivity2.this)
										.externalPictureAudio(media.getPath());
								break;
						}
					}
				}
			}
		});
		
		FullyGridLayoutManager manager1 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
		recyclerViewVideoOne.setLayoutManager(manager1);
		adapter2 = new GridImageAdapter(this, onAddPicClickListener2, 1);
		adapter2.setList(selectListVideoOne);
		adapter2.setSelectMax(1);
		recyclerViewVideoOne.setAdapter(adapter2);
		// In read-only mode the video grids get no click listener, so their items cannot be
		// previewed.
		if (!status.equals("2")) {
			adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position, View v) {
					if (selectListVideoOne.size() > 0) {
						LocalMedia media = selectListVideoOne.get(position);
						String pictureType = media.getPictureType();
						int mediaType = PictureMimeType.pictureToVideo(pictureType);
						switch (mediaType) {
							case PictureConfig.TYPE_VIDEO:
								// 预览视频
								PictureSelector.create(EntityDressUpActivity2.this)
										.externalPictureVideo(media.getPath());
								break;
							case PictureConfig.TYPE_IMAGE:
								// 预览图片
								PictureSelector.create(EntityDressUpActivity2.this)
										.themeStyle(themeId)
										.openExternalPreview(position, selectListVideoOne);
								break;
							case PictureConfig.TYPE_AUDIO:
								// 预览音频
								PictureSelector.create(EntityDressUpActivity2.this)
										.externalPictureAudio(media.getPath());
								break;
						}
					}
				}
			});
		}
		
		FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
		recyclerViewVideoMore.setLayoutManager(manager2);
		adapter3 = new GridImageAdapter3(this, onAddPicClickListener3, 1);
		adapter3.setList(selectListVideoMore);
		adapter3.setSelectMax(3);
		recyclerViewVideoMore.setAdapter(adapter3);
		if (!status.equals("2")) {
			adapter3.setOnItemClickListener(new GridImageAdapter3.OnItemClickListener() {
				@Override
				public void onItemClick(int position, View v) {
					if (selectListVideoMore.size() > 0) {
						LocalMedia media = selectListVideoMore.get(position);
						String pictureType = media.getPictureType();
						int mediaType = PictureMimeType.pictureToVideo(pictureType);
						switch (mediaType) {
							case PictureConfig.TYPE_VIDEO:
								// 预览视频
								PictureSelector.create(EntityDressUpActivity2.this)
										.externalPictureVideo(media.getPath());
								break;
							case PictureConfig.TYPE_IMAGE:
								// 预览图片
								PictureSelector.create(EntityDressUpActivity2.this)
										.themeStyle(themeId)
										.openExternalPreview(position, selectListVideoMore);
								break;
							case PictureConfig.TYPE_AUDIO:
								// 预览音频
								PictureSelector.create(EntityDressUpActivity2.this)
										.externalPictureAudio(media.getPath());
								break;
						}
					}
				}
			});
		}
		
		FullyGridLayoutManager manager3 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
		recyclerViewImg.setLayoutManager(manager3);
		adapter4= new GridImageAdapter(this, onAddPicClickListener4, 0);
		adapter4.setList(selectList5);
		adapter4.setSelectMax(1);
		recyclerViewImg.setAdapter(adapter4);
		// The head image alternative grid gets its preview listener in every status.
		adapter4.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				if (selectList5.size() > 0) {
					LocalMedia media = selectList5.get(position);
					String pictureType = media.getPictureType();
					int mediaType = PictureMimeType.pictureToVideo(pictureType);
					switch (mediaType) {
						case PictureConfig.TYPE_VIDEO:
							// 预览视频
							PictureSelector.create(EntityDressUpActivity2.this)
									.externalPictureVideo(media.getPath());
							break;
						case PictureConfig.TYPE_IMAGE:
							// 预览图片
							PictureSelector.create(EntityDressUpActivity2.this)
									.themeStyle(themeId)
									.openExternalPreview(position, selectList5);
							break;
						case PictureConfig.TYPE_AUDIO:
							// 预览音频
							PictureSelector.create(EntityDressUpActivity2.this)
									.externalPictureAudio(media.getPath());
							break;
					}
				}
			}
		});
		
		
		//productImg==0  默认显示三个
		if (productImg.size() == 0) {
			for (int i = 0; i < 3; i++) {
				EntityShopDetailEntity.MerchantImagesBean.ProductImgBean productImgBean = new EntityShopDetailEntity.MerchantImagesBean.ProductImgBean();
				productImg.add(productImgBean);
			}
		}
		
		// The adapter receives status as well as the shared item list.
		addViewAdapter = new AddViewAdapter2(productImg, this,status);
		recyclerViewAddView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerViewAddView.setHasFixedSize(true);
		recyclerViewAddView.setAdapter(addViewAdapter);
	}
	
	@Override
	public void initEvent() {
		super.initEvent();
		
		//保存
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Status "2" blocks saving with a toast and leaves everything unchanged.
				if (status.equals("2")) {
					//审核中
					MainApplication.getInstance().showToast(EntityDressUpActivity2.this, "商品正在审核中，暂不能编辑", Toast.LENGTH_SHORT);
				} else {
					number++;
					
					// list9 counts items that have an image URL, and list10 counts items with a
					// non-empty message. Comparing each count with productImg.size() means every
					// item must have both. Example: 4 items, one without an image, gives list9
					// size 3 < 4, so "请选择特色服务照片" is shown.
					List<String> list9 = new ArrayList<>();
					List<String> list10 = new ArrayList<>();
					for (int i = 0; i < productImg.size(); i++) {
						if (productImg.get(i).getUrl() != null) {
							list9.add("");
						}
						if (productImg.get(i).getMsg() != null && productImg.get(i).getMsg().length() != 0) {
							list10.add(productImg.get(i).getMsg());
						}
					}
					//图片少于3张
					if (productImg.size() < 3) {
						MainApplication.getInstance().showToast(EntityDressUpActivity2.this, "特色照片至少3张", Toast.LENGTH_SHORT);
					//店头展示图为空
					}else if(selectList.size()==0){
						MainApplication.getInstance().showToast(EntityDressUpActivity2.this, "请选择店头展示图", Toast.LENGTH_SHORT);
					//控制必填
					}else if(list9.size()<productImg.size()){
						MainApplication.getInstance().showToast(EntityDressUpActivity2.this, "请选择特色服务照片", Toast.LENGTH_SHORT);
					} else if (productImg.size() < 3) {
						MainApplication.getInstance().showToast(EntityDressUpActivity2.this, "特色服务照片至少3张", Toast.LENGTH_SHORT);
					} else if (selectListVideoOne.size() == 0&&selectList5.size()==0) {
						MainApplication.getInstance().showToast(EntityDressUpActivity2.this, "宣传短视频内容不能为空", Toast.LENGTH_SHORT);
					}else if(list10.size()<productImg.size()){
						MainApplication.getInstance().showToast(EntityDressUpActivity2.this, "服务照片内容不能为空", Toast.LENGTH_SHORT);
					} else {
						// Collects the service images picked on this device. Every URL is non-null
						// here, because the list9 check has passed.
						List<String> list5 = new ArrayList<>();
						for (int i = 0; i < productImg.size(); i++) {
							if (!productImg.get(i).getUrl().startsWith("http")) {
								list5.add(productImg.get(i).getUrl());
							}
						}
						String[] url1 = new String[list.size()];
						File[] files1 = new File[list.size()];
						
						String[] url2 = new String[0];
						File[] files2 = new File[0];
						// list2 and list4 are never both non-empty: the type 1 result clears list4
						// and the type 4 result clears list2. url2 and files2 therefore take the
						// size of whichever one is filled.
						if (list2.size() == 0) {
						
						} else {
							url2 = new String[list2.size()];
							files2 = new File[list2.size()];
						}
						if (list4.size() == 0) {
						
						} else {
							url2 = new String[list4.size()];
							files2 = new File[list4.size()];
						}
						String[] url3 = new String[list3.size()];
						File[] files3 = new File[list3.size()];
						String[] url4 = new String[listimg.size()];
						File[] files4 = new File[listimg.size()];
						String[] url5 = new String[list5.size()];
						File[] files5 = new File[list5.size()];
						
						// Files are laid out as head images, then the head video or image, then
						// product videos, then service images. Example: list 2, list2 1, list3 1,
						// list5 3 gives 7 slots: 0-1 headImgFile, 2 headVideoFile, 3
						// productVideoFile, 4-6 productImgFile.
						fileNames = new String[url1.length + url2.length + url3.length + url4.length + url5.length];
						files = new File[files1.length + files2.length + files3.length + files4.length + files5.length];
						for (int i = 0; i < list.size(); i++) {
							files[i] = new File(list.get(i));
							fileNames[i] = "headImgFile";
						}
						
						for (int i = 0; i < list2.size(); i++) {
							files[list.size() + i] = new File(list2.get(i));
							fileNames[list.size() + i] = "headVideoFile";
						}
						// These writes use the same slots as the list2 loop above, which is valid
						// only because at most one of the two lists is non-empty.
						for (int i = 0; i < list4.size(); i++) {
							files[list.size() + i] = new File(list4.get(i));
							fileNames[list.size() + i] = "headVideoFile";
						}
						
						// The offset for product videos counts whichever of list2 and list4 holds
						// the head entry.
						if (list2.size() == 0) {
							for (int i = 0; i < list3.size(); i++) {
								files[list.size() + list4.size() + i] = new File(list3.get(i));
								fileNames[list.size() + list4.size() + i] = "productVideoFile";
							}
							for (int i = 0; i < list5.size(); i++) {
								files[list.size() + list4.size() + list3.size() + i] = new File(list5.get(i));
								fileNames[list.size() + list4.size() + list3.size() + i] = "productImgFile";
							}
						} else {
							for (int i = 0; i < list3.size(); i++) {
								files[list.size() + list2.size() + i] = new File(list3.get(i));
								fileNames[list.size() + list2.size() + i] = "productVideoFile";
							}
							for (int i = 0; i < list5.size(); i++) {
								files[list.size() + list2.size() + list3.size() + i] = new File(list5.get(i));
								fileNames[list.size() + list2.size() + list3.size() + i] = "productImgFile";
							}
						}
						
						//在原有基础上新增的服务id
						List<String> listid = addViewAdapter.getListId();
						// Joins the adapter's new service ids with commas: ["5","9"] becomes
						// "5,9", and an empty list gives "".
						String ids = "";
						for (int i = 0; i < listid.size(); i++) {
							if (i < listid.size() - 1) {
								ids = ids + listid.get(i) + ",";
							} else {
								ids = ids + listid.get(i);
							}
						}
						
						//已有基础上删除的店面展示图或产品描述
						List<String> delListId = new ArrayList<>();
						//店头展示图
						List<String> delListHeadVideo = adapter.getDelList();
						for (int i = 0; i < delListHeadVideo.size(); i++) {
							delListId.add(delListHeadVideo.get(i));
						}
						//头图视频
						List<String> delListVideo = adapter2.getDelList();
						for (int i = 0; i < delListVideo.size(); i++) {
							delListId.add(strOne);
						}
						//特色服务中产品描述视频
						List<Integer> delListPVideo = adapter3.getDelList();
						for (int i = 0; i < delListPVideo.size(); i++) {
							delListId.add(iList.get(delListPVideo.get(i)));
						}
						
						String delUrl = "";
						for (int i = 0; i < delListId.size(); i++) {
							if (i < delListId.size() - 1) {
								delUrl = delUrl + delListId.get(i) + ",";
							} else {
								delUrl = delUrl + delListId.get(i);
							}
						}
						
						List<EntityShopDetailEntity.MerchantImagesBean.ProductImgBean> list1 = addViewAdapter.getList();
						String ids2 = "";
						for (int i = 0; i < list1.size(); i++) {
							if (i < list1.size() - 1) {
								ids2 = ids2 + list1.get(i).getMsg() + ",";
							} else {
								ids2 = ids2 + list1.get(i).getMsg();
							}
						}
						
						List<String> listMsg = new ArrayList<>();
						List<String> listUrl = new ArrayList<>();
						List<String> listId = new ArrayList<>();
						List<String> listIdMsg = new ArrayList<>();
						
						// This local number shadows the field. It reads the original item count
						// stored by the first add click and defaults to 0.
						int number = SharedPreferencesUtil.getIntValue(EntityDressUpActivity2.this, "config", "number", 0);
						
						// For each service image picked on this device, takes the message and id
						// at the same index in list1. This relies on list1 being aligned index by
						// index with productImg.
						for (int i = 0; i < productImg.size(); i++) {
							if (!productImg.get(i).getUrl().startsWith("http")) {
								listUrl.add(productImg.get(i).getUrl());
								listIdMsg.add(list1.get(i).getMsg());
								listId.add(list1.get(i).getId());
							}
						}
						//原有基础上修改
						List<DressUpChangeEntity> listChange = new ArrayList<>();
						for (int i = 0; i < listUrl.size(); i++) {
							DressUpChangeEntity dressUpChangeEntity = new DressUpChangeEntity();
							dressUpChangeEntity.setId(listId.get(i));
							dressUpChangeEntity.setMsg(listIdMsg.get(i));
							listChange.add(dressUpChangeEntity);
							listMsg.add(listIdMsg.get(i));
						}
						
						for (int i = 0; i < smllList.size(); i++) {
							DressUpChangeEntity dressUpChangeEntity = new DressUpChangeEntity();
							dressUpChangeEntity.setMsg(list1.get(list1.size() - 1 - i).getMsg());
							listChange.add(dressUpChangeEntity);
							listMsg.add(list1.get(list1.size() - 1 - i).getMsg());
						}
						
						// Appends every adapter item with its message and id. Any item already
						// added above becomes a duplicate that the next loop removes.
						for (int i = 0; i < list1.size(); i++) {
							if (number > i) {
								DressUpChangeEntity dressUpChangeEntity = new DressUpChangeEntity();
								dressUpChangeEntity.setMsg(list1.get(i).getMsg());
								dressUpChangeEntity.setId(list1.get(i).getId());
								listChange.add(dressUpChangeEntity);
							} else {
								//新增的
								DressUpChangeEntity dressUpChangeEntity = new DressUpChangeEntity();
								dressUpChangeEntity.setMsg(list1.get(i).getMsg());
								dressUpChangeEntity.setId(list1.get(i).getId());
								listChange.add(dressUpChangeEntity);
							}
						}
						
						//按描述去重
						for (int i = 0; i < listChange.size() - 1; i++) {
							for (int j = listChange.size() - 1; j > i; j--) {
								if (listChange.get(j).getMsg().equals(listChange.get(i).getMsg())) {
									listChange.remove(j);
								}
							}
						}
						
						// An empty change list is sent as an empty string rather than a JSON
						// array.
						String changeS = "";
						if (listChange.size() != 0) {
							changeS = new Gson().toJson(listChange);
						}
						
						Map<String, String> params = new HashMap<>();
						params.put("msg", changeS);
						params.put("delUrl", delUrl);
						params.put("merchantId", merchantId);
						params.put("memberId", SharedPreferencesUtil.getStringValue(EntityDressUpActivity2.this, "config", "memberId", ""));
						// "jump" equal to "0" with status "0" sends status "1". "jump" equal to
						// "0" with any other status sends no status. Any other jump value sends
						// "2".
						if (getIntent().getStringExtra("jump").equals("0")) {
							if (status.equals("0")) {
								params.put("status", "1");
							}
						} else {
							params.put("status", "2");
						}
						
						params.put("ids", ids);
						// RetrofitTools turns the params and the parallel name and file arrays
						// into the multipart body.
						updateMerchantImagesEntity(RetrofitTools.
								builder(params, fileNames, files).build());
					}
				}
				
			}
		});
		
		//添加特色服务
		linearAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The first add click stores the item count before the new one is added: with 3
				// items, 3 is saved under "number". Incrementing the field stops later clicks from
				// overwriting it.
				if (number == 0) {
					SharedPreferencesUtil.putIntValue(EntityDressUpActivity2.this, "config", "number", productImg.size());
				}
				number++;
				EntityShopDetailEntity.MerchantImagesBean.ProductImgBean productImgBean = new EntityShopDetailEntity.MerchantImagesBean.ProductImgBean();
				productImg.add(productImgBean);
				addViewAdapter.notifyDataSetChanged();
			}
		});
		//特色服务图片的点击监听
		addViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClickListener(View view, int position) {
				// Only the service item's image view starts a pick. The view is kept so the
				// result, which arrives later, can be drawn into it.
				switch (view.getId()) {
					case R.id.iv_new2_img_item:
						photo(position);
						mIvIcon = (ImageView) view;
						break;
				}
			}
		});
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Back goes to the shop detail when "jump" is "0", otherwise to the shop screen.
				// Either way merchantId is passed and this screen closes.
				if (getIntent().getStringExtra("jump").equals("0")) {
					Intent intent = new Intent(EntityDressUpActivity2.this, EntityShopDetailActivity.class);
					intent.putExtra("merchantId", merchantId);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(EntityDressUpActivity2.this, EntityShopActivity.class);
					intent.putExtra("merchantId", merchantId);
					startActivity(intent);
					finish();
				}
				
			}
		});
	}
	
	/**
	 * Single-image picker with cropping for one service item. It records type 3 and the item index
	 * for onActivityResult.
	 */
	private void photo(int pos) {
		type = 3;
		position = pos;
		PictureSelector.create(EntityDressUpActivity2.this)
				.openGallery(PictureMimeType.ofImage())
				.selectionMode(PictureConfig.SINGLE)// 多选 or 单选
				.previewImage(true)// 是否可预览图片 true or false
				.isCamera(true)// 是否显示拍照按钮 true or false
				.isZoomAnim(true)// 图片列表点击 缩放效果 默认true
				.setOutputCameraPath("/benefit")// 自定义拍照保存路径
				.enableCrop(true)// 是否裁剪 true or false
				.compress(true)// 是否压缩 true or false
				.glideOverride(160, 160)
				.forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 图片、视频、音频选择结果回调
			if (requestCode == PictureConfig.CHOOSE_REQUEST) {
				if (type == 0) {
					// list is rebuilt from all head images, keeping only picked ones: server images
					// loaded in initData have a URL as their path and are not uploaded again. A
					// pick gives its crop path, or its own path when uncropped (a GIF).
					list.clear();
					// A non-empty list gets the new picks appended. An empty one is replaced by
					// the result list, which is why setList is called again below.
					if (selectList.size() != 0) {
						selectList2 = PictureSelector.obtainMultipleResult(data);
						selectList.addAll(selectList2);
					} else {
						selectList = PictureSelector.obtainMultipleResult(data);
					}
					for (int i = 0; i < selectList.size(); i++) {
						if (!selectList.get(i).getPath().startsWith("http")) {
							list.add(selectList.get(i).isCut() ? selectList.get(i).getCutPath() : selectList.get(i).getPath());
						}
					}
					Log.e("========", list.size() + "----");
					adapter.setList(selectList);
					adapter.notifyDataSetChanged();
				} else if (type == 1) {
					list2.clear();
					list4.clear();
					selectList5.clear();
					selectListVideoOne.clear();
					selectListVideoOne = PictureSelector.obtainMultipleResult(data);
					list2.add(PictureSelector.obtainMultipleResult(data).get(0).getPath());
					adapter2.setList(selectListVideoOne);
					adapter2.notifyDataSetChanged();
					Log.e("=========", PictureSelector.obtainMultipleResult(data).get(0).getPath());
				} else if (type == 2) {
					list3.clear();
					if (selectListVideoMore.size() != 0) {
						selectListVideoMore2 = PictureSelector.obtainMultipleResult(data);
						selectListVideoMore.addAll(selectListVideoMore2);
					} else {
						selectListVideoMore = PictureSelector.obtainMultipleResult(data);
					}
					for (int i = 0; i < selectListVideoMore.size(); i++) {
						// Only picked product videos are put in list3 for upload; server ones
						// already shown (their path is a URL) stay as they are.
						if (!selectListVideoMore.get(i).getPath().startsWith("http")) {
							list3.add(selectListVideoMore.get(i).getPath());
						}
					}
					adapter3.setList(selectListVideoMore);
					adapter3.notifyDataSetChanged();
				} else if (type == 3) {
					productImg.get(position).setUrl(PictureSelector.obtainMultipleResult(data).get(0).getCutPath());
					imgUrl = PictureSelector.obtainMultipleResult(data).get(0).getCutPath();
					productImg.get(position).setStatus("0");
					productImg.get(position).setUrl(imgUrl);
					Glide.with(this).load(imgUrl).apply(MainConfig.options).into(mIvIcon);
				} else if (type == 4) {
					list4.clear();
					selectList5.clear();
					selectList5.add(PictureSelector.obtainMultipleResult(data).get(0));
					adapter4.setList(selectList5);
					adapter4.notifyDataSetChanged();
					list2.clear();
					//头图图片
					list4.add(selectList5.get(0).isCut() ? selectList5.get(0).getCutPath() : selectList5.get(0).getPath());
				}
			}
		}
	}
	
	List<String> smllList = new ArrayList<>();
	/**
	 * These views are assigned in initView and read in initData.
	 */
	private TextView tvshow1,tvshow2,tvshow3,tvshow4,tvSo;
}
