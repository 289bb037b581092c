/* Stand-in for the WiEngine engine, which no registry serves: written from the game's calls, it draws nothing. */
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/** A drawable's size in pixels, made once per drawable; no pixels are loaded, since nothing is drawn. */
public class Texture2D {
    private static final Map<Integer, Texture2D> made = new HashMap<Integer, Texture2D>();
    private final float width, height;

    private Texture2D(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static Texture2D make(int resId) {
        Texture2D texture = made.get(resId);
        if (texture != null) {
            return texture;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = Director.getInstance().getContext().getResources().openRawResource(resId)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        texture = new Texture2D(options.outWidth, options.outHeight);
        made.put(resId, texture);
        return texture;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
