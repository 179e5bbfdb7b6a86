package jp.zalteren.android.b;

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

@RunWith(RobolectricTestRunner.class)
public class ZalterenHelpersTest {

	@Test
	public void eventsReachEachListenerInOrder() {
		List<String> calls = new ArrayList<String>();
		b source = new b();
		source.a(event -> calls.add("first " + event));
		source.a(event -> calls.add("second " + event));
		source.a((Object) "tap");
		assertEquals(List.of("first tap", "second tap"), calls);
	}

	@Test
	public void assetUrlsAreToldApartAndAMissingAssetThrows() {
		assertTrue(jp.zalteren.android.c.a.a("file:///android_asset/ad.html"));
		assertFalse(jp.zalteren.android.c.a.a("file:///sdcard/ad.html"));
		assertFalse(jp.zalteren.android.c.a.a("https://example.com/android_asset/ad.html"));
		assertFalse(jp.zalteren.android.c.a.a((String) null));
		assertFalse(jp.zalteren.android.c.a.a("ad.html"));
		try {
			jp.zalteren.android.c.a.a(RuntimeEnvironment.getApplication(), Uri.parse("file:///android_asset/missing.html"));
			throw new AssertionError("no IOException");
		} catch (IOException expected) {
		}
	}
}
