/*
 * Handles requests whose Uri is a file URI under android_asset by opening the named asset through
 * the context's AssetManager.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

class b_2 extends z {
  // length of the "file:///android_asset/" prefix
  private static final int d = 22;

  private final Context a;
  private final Object b = new Object();
  private AssetManager c;

  b_2(Context a) {
    this.a = a;
  }

  static String c(x data) {
    return data.d.toString().substring(d);
  }

  @Override public boolean a(x data) {
    Uri uri = data.d;
    return ("file".equals(uri.getScheme()) &&
        !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0)));
  }

  @Override public z.a_2 a(x data, int networkPolicy) throws IOException {
    // The AssetManager is fetched lazily on the first load and rechecked while holding b.
    if (c == null) {
      synchronized (b) {
        if (c == null) {
          c = a.getAssets();
        }
      }
    }

    i.s source = i.l.a(c.open(c(data)));
    return new z.a_2(source, t.e_2.DISK);
  }
}
