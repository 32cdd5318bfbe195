/*
 * Turns a text string into a black-and-white QR code bitmap with ZXing and, when a logo is given,
 * paints that logo over the centre. encodeQRCode builds the module matrix and copies it pixel by
 * pixel into an ARGB bitmap. It then hands that bitmap to overlayLogo, which returns a new bitmap
 * with a white-backed, scaled logo drawn in the middle.
 */
package com.galtevan.yyt.order.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成与绘制类
 */
public class QRCodeUtil {
    /**
     * @param content 二维码中包含的文本信息
     * @param logo    中间位置需要展示的logo图
     * @param width   生成的二维码宽度
     * @param height  生成的二维码高度
     * @return 生成的二维码bitmap
     */
    public static Bitmap encodeQRCode(String content, int width, int height, Bitmap logo) {
        // Stays null if encode throws WriterException, so callers get null both for empty content
        // and for a failed encode.
        Bitmap qrBitmap = null;

        try {
            if (content == null || "".equals(content)) {
                return null;
            }

            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII text such as Chinese encode correctly, and the level H set next
            // lets the code still scan with part of its centre covered.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // 容错级别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 1);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // One ARGB int per output pixel in row-major order: pixel (x, y) sits at y * width +
            // x, the layout setPixels reads with a stride of width.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and all others opaque white, so the bitmap
                    // has no transparent pixels.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                qrBitmap = overlayLogo(qrBitmap, logo);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return qrBitmap;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap overlayLogo(Bitmap source, Bitmap logo) {
        // A zero-sized source yields null, while a null or zero-sized logo leaves the code bitmap
        // unchanged.
        if (source == null) {
            return null;
        }
        if (logo == null) {
            return source;
        }

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return source;
        }

        //logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);


        // White bitmap the same size as the logo, drawn beneath it so transparent logo pixels show
        // white instead of QR modules.
        Bitmap empty = Bitmap.createBitmap(logoWidth, logoHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(empty);
        canvas1.drawColor(Color.WHITE);
        canvas1.drawBitmap(empty, 0, 0, null);

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(source, 0, 0, null);
            // Scaling about the centre shrinks the logo to one fifth of the code width while the
            // offsets below stay centred. For a 500px code and a 200px logo the factor is 0.5, and
            // offset 150 maps to 250 + (150 - 250) * 0.5 = 200, so the logo covers 200 to 300.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(empty, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2,  (srcHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            // Any drawing failure returns null rather than a partly drawn bitmap.
            bitmap = null;
        }

        return bitmap;
    }
}
