/*
 * Keeps the launch image current. requestStartImages fetches a list of images with their sizes and
 * jump targets, and chooseBestImage picks the one whose width-to-height ratio is closest to the
 * screen's. If that image's file name differs from the current name, downloadImage fetches it into
 * files/guide. When the download is done, the new name, jump URL and title go to shared
 * preferences, the old image file is deleted, and the download is renamed to start_image_ plus the
 * new name.
 */
package com.galtevan.yyt.main.update;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.networksdk.RequestParams;
import com.galtevan.base.http.ApiProvider;
import com.galtevan.base.http.LvmmHttpCallback;
import com.galtevan.base.http.Urls;
import com.galtevan.http.FileDownloadCallback;
import com.galtevan.http.FileDownloadTask;
import com.galtevan.http.HttpCycleContext;
import com.galtevan.util.L;
import com.galtevan.util.MobileUtil;
import com.galtevan.util.SharedPrefencesUtil;
import com.galtevan.yyt.main.update.bean.StartImgInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置启动页，并更新
 */

public class StartImgUpdate {
    private Context context;
    private String currentImageName;
    private List<StartImgInfo.StartImg> recommendList = new ArrayList<>();
    private String downloadedImageName;
    private String skipUrl;
    private String skipTitle;

    /**
     * The context must also be an HttpCycleContext, since requestStartImages casts it; name is the
     * file name of the image now in use.
     */
    public StartImgUpdate(Context context, String name) {
        this.context = context;
        this.skipUrl = "";
        this.skipTitle = "";
        this.currentImageName = name;
    }

    /**
     * 获取最新的启动页图片
     */
    public void requestStartImages() {
        final RequestParams params = new RequestParams();
        LvmmHttpCallback callBack = new LvmmHttpCallback<StartImgInfo>() {
            @Override
            public void onSuccess(StartImgInfo response) {
                // Responses without code 1 or without a list are ignored, and errors are dropped,
                // leaving the current image in place.
                if (response.getCode() == 1 && response.datas != null && response.datas.recommendList != null) {
                    recommendList = response.datas.recommendList;
                    chooseBestImage();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        };
        ApiProvider.getWithParams((HttpCycleContext) context, Urls.UrlEnum.START_IMAGE.getUrl(), params, callBack);
    }

    /**
     * 选择最适合屏幕比例的图片
     */
    private void chooseBestImage() {
        int screenWidth = MobileUtil.getScreenWidth(context);
        int screenHeight = MobileUtil.getScreenHeight(context);
        // bestRatio starts at 1.0, so only images whose ratio is within 1.0 of the screen's can be
        // picked, and ties keep the earlier image. Example: a 1080x1920 screen gives 0.5625; size
        // 720*1280 also gives 0.5625 (gap 0) and beats 1080*1800 at 0.6 (gap 0.0375).
        double bestRatio = 1.0;
        double srcRatio = screenWidth / (double) screenHeight;
        String imgUrl = "";
        for (int i = 0; i < recommendList.size(); i++) {
            // size is expected as width*height; the asterisk is escaped because split takes a
            // regular expression.
            String[] pixel = recommendList.get(i).size.split("\\*");
            double ratio = Double.parseDouble(pixel[0]) / Double.parseDouble(pixel[1]);
            if (Math.abs(ratio - srcRatio) < bestRatio) {
                bestRatio = Math.abs(ratio - srcRatio);
                imgUrl = recommendList.get(i).imageUrl;
                skipUrl = recommendList.get(i).url;
                skipTitle = recommendList.get(i).title;
            }
        }
        // Takes the text after the last slash as the file name. If nothing was picked, imgUrl and
        // the name are both empty, and downloadImage, if reached, skips the empty URL.
        downloadedImageName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        if (!currentImageName.equals(downloadedImageName)) {
            downloadImage(imgUrl);
            L.info("===imgUrlName===" + downloadedImageName + "===url===" + imgUrl);
        }
    }

    /**
     * 下载启动图片
     */
    private void downloadImage(String imgUrl) {
        final File directory = new File(context.getFilesDir(), "guide");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The download goes to a fixed temporary name and is renamed only in onDone, so a partial
        // download never takes the name of an image.
        final File file = new File(directory, "start_image_.jpg");//定义输出的文件保存的地址
        FileDownloadCallback callback = new FileDownloadCallback() {

            @Override
            public void onFailure() {
                super.onFailure();
            }

            @Override
            public void onDone() {
                super.onDone();
                SharedPrefencesUtil.putString(context, "download_start_img_url", downloadedImageName);
                SharedPrefencesUtil.putString(context, "skip_start_img_url", skipUrl);
                SharedPrefencesUtil.putString(context, "skip_start_title", skipTitle);
                // currentImageName is overwritten with the full path of the old image,
                // files/guide/start_image_ plus its name; that file is deleted before the new one
                // takes a name of the same pattern.
                currentImageName = context.getFilesDir().toString() + "/guide/start_image_" + currentImageName;
                File dFile = new File(currentImageName);
                if (dFile.exists()) {
                    dFile.delete();
                }
                File rFile = new File(directory, "start_image_" + downloadedImageName);
                file.renameTo(rFile);
            }

        };
        if (!TextUtils.isEmpty(imgUrl) && file != null) {
            FileDownloadTask task = new FileDownloadTask(imgUrl, file, callback);
            task.start();
        }
    }

}
