// Stand-in for the MoPub SDK's error codes: the app only names the type, so it has no values.
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
