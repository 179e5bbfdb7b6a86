package jp.zalteren.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.zalteren.android.asset.AssetUri;

@RunWith(RobolectricTestRunner.class)
public class ZalterenHelpersTest {

	@Test
	public void eventsReachEachListenerInOrder() {
		List<String> calls = new ArrayList<String>();
		EventSource source = new EventSource();
		source.addListener(event -> calls.add("first " + event));
		source.addListener(event -> calls.add("second " + event));
		source.fireEvent("tap");
		// The same event reaches both listeners, and the first listener added runs first.
		assertEquals(List.of("first tap", "second tap"), calls);
	}

	@Test
	public void assetUrlsAreToldApartAndAMissingAssetThrows() {
		assertTrue(AssetUri.isAsset("file:///android_asset/ad.html"));
		assertFalse(AssetUri.isAsset("file:///sdcard/ad.html"));
		// The asset path alone is not enough; an https URL containing it is rejected.
		assertFalse(AssetUri.isAsset("https://example.com/android_asset/ad.html"));
		// Null answers false rather than throwing.
		assertFalse(AssetUri.isAsset((String) null));
		assertFalse(AssetUri.isAsset("ad.html"));
		try {
			AssetUri.open(RuntimeEnvironment.getApplication(), Uri.parse("file:///android_asset/missing.html"));
			// Reached only if open returns without throwing, which fails the test.
			throw new AssertionError("no IOException");
		} catch (IOException expected) {
		}
	}
}
