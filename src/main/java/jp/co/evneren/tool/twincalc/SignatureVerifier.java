/*
 * Checks the app's signing certificate by hashing the signatures from PackageManager with MD5 and
 * comparing the result against two stored 16-byte digests. loadSignatures fills shared static
 * state while no activity is cached: digestBytes, plus a checksum built by reduceDigest.
 * isSignatureValid compares all bytes exactly, while isKnownSignature compares only the checksum.
 * A failed check or lookup resets currentActivity to null, so the next call loads the signatures
 * again.
 */
package jp.co.evneren.tool.twincalc;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureVerifier {
	
	/**
	 * Non-null means the digest fields are already filled for reuse; null makes loadSignatures
	 * compute them again.
	 */
	private static Activity currentActivity;
	private static PackageManager packageManager;
	private static PackageInfo packageInfo;
	final static int[] expectedHashAlt =
			{0x99, 0xf6, 0x2b, 0x87, 0xc9, 0xfa, 0x39, 0xb7, 0xf9, 0x6d, 0x2a, 0xcb, 0xc9, 0x16, 0x07, 0x32};
	final static int[] expectedHash =
			{0x3e, 0x33, 0xff, 0x0f, 0xf6, 0xe1, 0x58, 0x02, 0xeb, 0x4c, 0xf0, 0x13, 0xf5, 0x1b, 0xcf, 0x82};
	// Pairwise sums of expectedHashAlt, then of those sums, and so on
	final static int[] altLevel1Sums = {399, 178, 451, 240, 358, 245, 223, 57};
	// Pairwise sums of expectedHash, then of those sums, and so on
	final static int[] expectedLevel1Sums = {113, 270, 471, 90, 311, 259, 272, 337};
	final static int[] altLevel2Sums = {577, 691, 603, 280};
	final static int[] expectedLevel2Sums = {383, 561, 570, 609};
	final static int[] altLevel3Sums = {1268, 883};
	final static int[] expectedLevel3Sums = {944, 1179};
	
	/**
	 * Unsigned 0–255 values of the most recent digest, filled by reduceDigest.
	 */
	private static int[] digestBytes = new int[expectedHash.length];
	private static int[] level1Sums = new int[expectedLevel1Sums.length];
	private static int[] level2Sums = new int[expectedLevel2Sums.length];
	private static int[] level3Sums = new int[expectedLevel3Sums.length];

	private static int checksum = 0;
	
	/**
	 * Folds the 16 bytes by pairwise sums three times (16 to 8 to 4 to 2), then adds the last two
	 * values. For example, the stored level-3 pairs give 944+1179 = 2123 and 1268+883 = 2151.
	 */
	private static void reduceDigest(byte[] digest) {
		int i;
		for (i = 0; i < digestBytes.length; i++) {
			digestBytes[i] = (digest[i] & 0xFF);
		}
		for (i = 0; i < level1Sums.length; i++) {
			level1Sums[i] = (digestBytes[(i*2)+0] + digestBytes[(i*2)+1]);
		}
		for (i = 0; i < level2Sums.length; i++) {
			level2Sums[i] = (level1Sums[(i*2)+0] + level1Sums[(i*2)+1]);
		}
		for (i = 0; i < level3Sums.length; i++) {
			level3Sums[i] = (level2Sums[(i*2)+0] + level2Sums[(i*2)+1]);
		}
		checksum = level3Sums[0] + level3Sums[1];
	}
	
	static boolean isSignatureValid(Activity activity) {
		
		boolean signatureValid = false;
		
		// loadSignatures sets currentActivity to null on a lookup error, and the check below then
		// returns false.
		loadSignatures(activity);
		if (currentActivity != null) {
			boolean hashMatched = true;
			for (int i = 0; i < digestBytes.length; i++) {
				if (digestBytes[i] != expectedHash[i]) {
					hashMatched = false;
					break;
				}
			}
			if (hashMatched) {
				signatureValid = true;
			} else {
				hashMatched = true;
				for (int i = 0; i < digestBytes.length; i++) {
					if (digestBytes[i] != expectedHashAlt[i]) {
						hashMatched = false;
						break;
					}
				}
				if (hashMatched) {
					signatureValid = true;
				} else {
					// Clearing the cache makes the next call hash the signatures again.
					currentActivity = null;
				}
			}
		}

		return signatureValid;
	}
	
	static boolean isKnownSignature(Activity activity) {
		boolean signatureKnown = false;
		loadSignatures(activity);
		// 2123 and 2151 are the totals of expectedLevel3Sums and altLevel3Sums. Only this total is
		// compared, not the individual bytes.
		if (checksum == 2151 || checksum == 2123) {
			signatureKnown = true;
		} else {
			currentActivity = null;
		}
		return signatureKnown;
	}
	
	private static void loadSignatures(Activity activity) {
		
		if (currentActivity == null) {
			currentActivity = activity;
		    packageManager = activity.getPackageManager();
			// Any of the three caught failures, including null signatures, sets currentActivity to
			// null, so the next call tries again.
			try {
				packageInfo = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
				MessageDigest md = MessageDigest.getInstance("MD5");
				int i = 0;
				// digest() resets the MessageDigest, so when there are several signatures, only
				// the last one's hash remains in digestBytes.
				while (i < packageInfo.signatures.length) {
					md.update(packageInfo.signatures[i].toByteArray());
					reduceDigest(md.digest());
					i++;
				}
			} catch (PackageManager.NameNotFoundException e) {
				currentActivity = null;
			} catch (NoSuchAlgorithmException e) {
				currentActivity = null;
			} catch (NullPointerException e) {
				currentActivity = null;
			}
		}
	}

}
