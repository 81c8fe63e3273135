package com.bribetro.recruiterapp.baseView;

import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bribetro.recruiterapp.R;
import com.bribetro.volley.NaukriVolley;
import com.squareup.picasso.Picasso;

public class ImageLoader {
    /**
     * A null or empty url leaves the ImageView unchanged, with no placeholder either.
     */
    public static final void loadProfileImage(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            // If the url starts with http(s) then we need to load image from the complete url, else we need to append
            // it with CDN url
            if (!url.startsWith("http")) {
                url = "https://cdn.example/jphoto/l3" + url;
            }
            Log.e("Image Url", url);
            NaukriVolley.getInstance(imageView.getContext()).getImageLoader();
            // The default user image shows while loading and stays if the load fails.
            Picasso.get().load(url).placeholder(R.drawable.defaultuser).error(R.drawable.defaultuser).into(imageView);
        }
    }
}
