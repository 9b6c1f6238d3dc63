/*
 * Renders the payment code from the "paymentCode" extra as a QR image with ZXing and prints the
 * raw code in a TextView under it. initData always sets the text but builds the bitmap only for a
 * non-empty code, so an empty code leaves the image view as the layout defines it. createQRCode
 * turns ZXing's BitMatrix into a row-major ARGB pixel array, black for set cells and white
 * otherwise, and returns null if encoding fails.
 */
package com.selroria.xiaoqigui.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selroria.xiaoqigui.R;
import com.selroria.xiaoqigui.base.BaseActivity;

/**
 * Shows a merchant's payment code (extra "paymentCode") as a QR image, with the code value under
 * it.
 */
public class QRCodeActivity extends BaseActivity {

    /**
     * Side of the generated image in pixels; the ImageView scales it to fit.
     */
    private static final int QR_SIZE = 600;

    private ImageView ivQRCode;
    private TextView tvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initToolBar();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        ivQRCode = (ImageView) findViewById(R.id.iv_qrcode);
        tvCode = (TextView) findViewById(R.id.tv_qrcode_code);
    }

    @Override
    public void initData() {
        super.initData();
        String paymentCode = getIntent().getStringExtra("paymentCode");
        tvCode.setText(paymentCode);
        // QRCodeWriter refuses empty contents; EntityShopActivity also opens this screen with "".
        if (!TextUtils.isEmpty(paymentCode)) {
            // createQRCode returns null on a WriterException; setImageBitmap(null) then shows no
            // image, with the code text still visible.
            ivQRCode.setImageBitmap(createQRCode(paymentCode));
        }
    }

    private Bitmap createQRCode(String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            // Row-major buffer: point (x, y) goes to index y * QR_SIZE + x, so (5, 2) lands at 2 *
            // 600 + 5 = 1205.
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride QR_SIZE match the fill order above; a different stride would
            // shift each row and skew the image.
            bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initToolBar() {
        TextView tvTitle = findTitleTextView();
        TextView tvBack = findBackTextView();
        Toolbar toolbar = findToolbar();
        tvBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        tvTitle.setText("收款码");
        setSupportActionBar(toolbar);
    }
}
