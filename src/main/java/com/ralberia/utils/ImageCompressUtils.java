/*
 * Builds image URLs that carry size suffixes. getImageInfo downloads an image through
 * getImageStream and reads its width and height. formatData then turns those into a !m suffix
 * scaled to the screen width. imgUrlFormat appends a fixed !t suffix without any download.
 */
package com.ralberia.utils;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class ImageCompressUtils {

    // 获取图片输入流
    public static InputStream getImageStream(String address) throws Exception {
        // 1：通过HTTP协议访问网络
        URL url = new URL(address);
        // Makes a GET with 10-second connect and read timeouts; any status other than 200 gives
        // null instead of a stream.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(10 * 1000);
        connection.setConnectTimeout(10 * 1000);
        connection.setRequestMethod("GET");
        int code = connection.getResponseCode();
        if (code == HttpURLConnection.HTTP_OK) {
            return connection.getInputStream();
        }
        return null;
    }

    /**
     * @function：获取图片长度和宽度信息
     */
    public static String getImageInfo(String path) {
        try {
            // A null stream is logged, and the path comes back without a size suffix.
            InputStream inputStream = getImageStream(path);
            if (inputStream == null) {
                LogUtil.logMsg("--------imageStream==null");
                return path;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;    // 只去解析图片的宽和高 不把图片整张加载到内存中，防止内存溢出
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            //将图片的长宽进行拼接，格式处理成："path!m宽x高.jpg"
            return path + formatData(options.outWidth, options.outHeight, path.substring(path.lastIndexOf(".")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * @function: 生成图片尺寸格式字符串
     */
    public static String formatData(int outWidth, int outHeight, String imageType) {
        // 原始图片的宽高比
        DecimalFormat df = new DecimalFormat("#.00");
        // The ratio is rounded to two decimals before use: 1200x800 gives 1.50.
        double whRatio = Double.parseDouble(df.format((double) outWidth / outHeight));

        // 估算保存图片的高度
        String imageHeightStr = (int) (((double) ScreenUtil.width / whRatio) + 0.5f) + "";
        String imageWidthStr = ScreenUtil.width + "";

        // 设置图片格式类型
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("!m").append(imageWidthStr).append("x").append(imageHeightStr).append(imageType);
        return stringBuffer.toString();
    }


    public static String imgUrlFormat(String imageUrl, int compressRatioWidth, int compressRatioHeight) {
        // Null or empty URLs, and those not ending in .jpg or .png, come back as given; otherwise
        // a/b.png with 200 and 100 becomes a/b.png!t200x100.png.
        if (!StringUtil.isEmpty(imageUrl)) {
            if (imageUrl.endsWith(".jpg") || imageUrl.endsWith(".png")) {
                try {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("!t").append(compressRatioWidth).append("x").append(compressRatioHeight).append(imageUrl.substring(imageUrl.lastIndexOf(".")));
                    imageUrl = imageUrl + stringBuffer;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return imageUrl;
    }

}
