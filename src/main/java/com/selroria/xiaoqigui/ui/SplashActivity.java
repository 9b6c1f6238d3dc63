/*
 * Shows the splash layout fading in over one second and then routes by a stored boolean. A true
 * "flag" in the "config" preferences opens the main home screen; an absent or false flag opens
 * registration. Each branch finishes this activity before starting the next one, so it is not left
 * on the back stack.
 */
package com.selroria.xiaoqigui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;
import com.selroria.xiaoqigui.utils.SharedPreferencesUtil;

/**
 * 描述：启动页，未设置标记时跳转注册页面，否则进入主界面
 **/
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initView();
        initData();
        initEvent();

        RelativeLayout relativeLayout = findViewById(R.id.activity_splash);
        //透明度渐变动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f,1.0f);
        alphaAnimation.setDuration(1000);
        relativeLayout.startAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The default of false means a flag that was never stored counts as unset and
                // leads to registration.
                if(SharedPreferencesUtil.getBooleanValue(SplashActivity.this,"config","flag", false)){
                    Intent intent = new Intent(SplashActivity.this,MainHomeActivity.class);
                    finish();
                    startActivity(intent);

                }else {
                    Intent intent = new Intent(SplashActivity.this, RegisterActivity.class);
                    finish();
                    startActivity(intent);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
