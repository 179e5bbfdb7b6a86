/*
 * Maps file URIs under /android_asset/ to paths inside the app's assets and opens them through the
 * context's AssetManager.
 */
package jp.zalteren.android.asset;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class AssetUri {
  
  static String assetPrefix = "/android_asset/";
  
  public static InputStream open(Context context, Uri uri) throws IOException {
    // Returns null rather than throwing when no context is given.
    if (context == null) return null;
    return context.getAssets().open(assetPath(uri));
  }
  
  /**
   * True only for file URIs whose path starts with the asset prefix.
   */
  public static boolean isAsset(Uri uri) {
    return "file".equals(uri.getScheme()) && uri.getPath().startsWith(assetPrefix);
  }
  
  public static boolean isAsset(String url) {
    return url != null && isAsset(Uri.parse(url));
  }
  
  static String assetPath(Uri uri) {
    return isAsset(uri) ? uri.getPath().substring(assetPrefix.length()) : null;
  }
}
