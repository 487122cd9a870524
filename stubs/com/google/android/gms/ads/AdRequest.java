// Stand-in for the mobile ads service's AdRequest, which no registry here serves: a request that
// carries nothing, made by AdRequest.Builder as the game screen makes it.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
