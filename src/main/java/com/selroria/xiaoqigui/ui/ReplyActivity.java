/*
 * Lets the user reply to one comment. The comment's author, avatar, time, text and rating come
 * from Intent extras; the shop id comes from the "config" preferences. onCreate sets up the
 * toolbar and then runs initView, initData and initEvent; initData fills the views found by
 * initView. An input filter rejects emoji and a length filter caps the text, and the reply button
 * posts the text through HttpMethods.insertReply.
 */
package com.selroria.xiaoqigui.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.base.BaseBean;
import com.selroria.xiaoqigui.base.MainApplication;
import com.selroria.xiaoqigui.net.rxjava.HttpMethods;
import com.selroria.xiaoqigui.net.subscribers.ProgressSubscriber;
import com.selroria.xiaoqigui.net.subscribers.SubscriberOnNextListener;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class ReplyActivity extends BaseActivity {

    private EditText etContent;
    private Button btnReply;
    private MaterialRatingBar ratingBar;
    /**
     * shopId is read from preferences, while commentId and userId come from extras; all three are
     * sent with the reply.
     */
    private String shopId;
    private String commentId;
    private String userId;
    private TextView tvName,tvContent,tvTime;
    private ImageView ivHeadIm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        initToolBar();
        initView();
        initData();
        initEvent();
    }


    @Override
    public void initView() {
        super.initView();
        btnReply=findViewById(R.id.btn_reply);
        etContent=findViewById(R.id.et_content);
        ratingBar=findViewById(R.id.mr_bar);
        tvTime=findViewById(R.id.tv_time);
        tvName=findViewById(R.id.tvNickname);
        ivHeadIm=findViewById(R.id.ivHeadImg);
        tvContent=findViewById(R.id.tv_text);
    }

    @Override
    public void initData() {
        super.initData();
        // Defaults to "" when no shop id has been saved.
        shopId=SharedPreferencesUtil.getStringValue(this,"config","shopId","");
        userId=getIntent().getStringExtra("userId");
        commentId=getIntent().getStringExtra("commentId");
        tvTime.setText(getIntent().getStringExtra("time"));
        tvName.setText(getIntent().getStringExtra("name"));
        tvContent.setText(getIntent().getStringExtra("content"));
        Glide.with(this)
                .load(getIntent().getStringExtra("headImg")).into(ivHeadIm);
        String commentary = getIntent().getStringExtra("commentary");
        // Requires the "commentary" extra to be a numeric string such as "4.5". A null or
        // non-numeric value makes parseFloat throw here.
        ratingBar.setRating(Float.parseFloat(commentary));
        //过滤表情
        InputFilter filter = new InputFilter() {

            // Covers the supplementary range U+1F000 to U+1F7FF, written as surrogate pairs, plus
            // the BMP symbols U+2600 to U+27FF.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Checks only the text being inserted. Any match drops the whole insertion by
                // returning "", so pasting "ok" followed by an emoji inserts nothing. Returning
                // null keeps the input unchanged.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    MainApplication.getInstance().showToast(ReplyActivity.this, "不支持输入表情", Toast.LENGTH_SHORT);
                    return "";
                }
                return null;
            }
        };
        // The emoji filter runs first; LengthFilter then caps the field at 30 UTF-16 chars,
        // trimming insertions that would go past it.
        InputFilter[] filters = {filter, new InputFilter.LengthFilter(30)};
        etContent.setFilters(filters);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks only a completely empty field; text of only spaces is still sent.
                if (etContent.getText().toString().isEmpty()){
                    MainApplication.getInstance().showToast(ReplyActivity.this, "请输入回复内容", Toast.LENGTH_SHORT);
                }else{
                    insertReply(shopId,commentId,userId,etContent.getText().toString());
                }
            }
        });
    }

    private void insertReply( String shopId,  String commentId,
                             String userId,  String replyContent) {
        SubscriberOnNextListener subscriberOnNextListener = new SubscriberOnNextListener<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                // On status 1001 the activity closes after the toast; on any other status it stays
                // open with the typed text kept, so the user can resend.
                if (baseBean.getStatus() == 1001) {
                    MainApplication.getInstance().showToast(ReplyActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                    finish();
                } else {
                    MainApplication.getInstance().showToast(ReplyActivity.this, baseBean.getMsg(), Toast.LENGTH_SHORT);
                }

            }
        };

        HttpMethods.getHttpMethods().insertReply(new ProgressSubscriber(subscriberOnNextListener, this), shopId, commentId, userId, replyContent);
    }

    /**
     * Uses toolbar views supplied by BaseActivity: it sets the back icon and the title, then
     * installs the toolbar as the action bar.
     */
    private void initToolBar(){
        TextView titleTextView = findTitleTextView();
        TextView backTextView = findBackTextView();
        Toolbar toolbar = findToolbar();
        backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        titleTextView.setText("回复评论");
        setSupportActionBar(toolbar);
    }
}
