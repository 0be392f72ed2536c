package com.ralberia.mvp.VerificationCode;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralberia.common.api.ApiUrl;
import com.ralberia.common.net.network.HttpMethod;
import com.ralberia.mvp.login.LoginFragment;
import com.ralberia.utils.LogUtil;
import com.ralberia.utils.PhoneUniqueUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取图片验证码: posts this device's uniqueNo to login/validatecode.json, whose reply body is the
 * code image, and shows it in the given ImageView. The login request later sends the same uniqueNo
 * with the typed code.
 */
public class ImageVerification {

    public static void requestImageVerification(final LoginFragment fragment, final ImageView imageView) {
        Request request = new Request.Builder()
                .url(HttpMethod.fullUrl(ApiUrl.VERIFICATION_CODE))
                .post(new FormBody.Builder().add("uniqueNo", PhoneUniqueUtil.getUniqueStr()).build())
                .build();
        HttpMethod.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.logMsg("获取图片验证码失败：" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    LogUtil.logMsg("获取图片验证码失败：" + response.code());
                    response.close();
                    return;
                }
                final byte[] image = response.body().bytes();
                Activity activity = fragment.getActivity();
                // The page may have closed while the image was loading.
                if (activity == null) {
                    return;
                }
                // Glide skips its caches for byte arrays, so every call shows the new code.
                activity.runOnUiThread(() -> Glide.with(fragment).load(image).into(imageView));
            }
        });
    }
}
