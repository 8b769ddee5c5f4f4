// Stand-in for Facebook Audience Network's AdView, which is not served. The app only releases it.
package com.facebook.ads;

public class AdView {

    public void destroy() {
    }
}
