/*
 * Loads banner pictures with Picasso. It takes either a BannerData or any object whose string form
 * is the address.
 */
package com.bj.soft.hreader.app.home.page.mall;

import android.content.Context;
import android.widget.ImageView;

import com.bj.soft.hreader.app.QReaderApplication;
import com.bj.soft.hreader.bean.BannerData;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/** Shows a banner's picture. */
final class GlideImageLoader extends ImageLoader {
    /** An image address; one without a host is on the image host. */
    static String imageUrl(String path) {
        if (path.startsWith("http")) {
            return path;
        }
        // "covers/a.jpg" and "/covers/a.jpg" both become the image host followed by
        // "/covers/a.jpg"; the slash is added only when it is missing.
        return QReaderApplication.serverConfig.getImageHost() + (path.startsWith("/") ? "" : "/") + path;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String picUrl = path instanceof BannerData ? ((BannerData) path).picUrl : String.valueOf(path);
        // A banner without a picture address leaves the image view unchanged.
        if (picUrl != null && picUrl.length() > 0) {
            Picasso.with(context).load(imageUrl(picUrl)).into(imageView);
        }
    }
}
