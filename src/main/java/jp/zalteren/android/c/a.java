package jp.zalteren.android.c;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class a {
  
  static String a = "/android_asset/";
  
  public static InputStream a(Context context, Uri uri) throws IOException {
    if (context == null) return null;
    return context.getAssets().open(b(uri));
  }
  
  /**
   * True only for file URIs whose path starts with the asset prefix.
   */
  public static boolean a(Uri uri) {
    return "file".equals(uri.getScheme()) && uri.getPath().startsWith(a);
  }
  
  public static boolean a(String url) {
    return url != null && a(Uri.parse(url));
  }
  
  static String b(Uri uri) {
    return a(uri) ? uri.getPath().substring(a.length()) : null;
  }
}
