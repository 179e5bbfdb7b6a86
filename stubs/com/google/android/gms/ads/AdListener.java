package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's ad listener (no ad server is reachable here): a() closed,
 * a(int) failed to load, b() left the application, c() opened, d() loaded.
 */
public abstract class AdListener {
	public void a() {}
	public void a(int errorCode) {}
	public void b() {}
	public void c() {}
	public void d() {}
}
