package cn.bratetia.konhx;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image loading through Glide: {@code OOOOOo0.O00000Oo(context).O000000o(url).O000000o(imageView)}.
 */
public class OOOOOo0 {
    private final RequestManager manager;
    private DrawableTypeRequest<String> request;

    private OOOOOo0(RequestManager manager) {
        this.manager = manager;
    }

    public static OOOOOo0 O00000Oo(Context context) {
        return new OOOOOo0(Glide.with(context));
    }

    public OOOOOo0 O000000o(String url) {
        request = manager.load(url);
        return this;
    }

    public void O000000o(ImageView imageView) {
        request.into(imageView);
    }
}
