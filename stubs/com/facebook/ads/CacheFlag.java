// Stand-in for the Facebook Audience Network SDK: what an ad caches.
package com.facebook.ads;

public enum CacheFlag {
    ALL
}
