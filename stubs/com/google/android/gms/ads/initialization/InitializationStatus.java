package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the mobile-ads SDK's initialization status; no ad network is reached.
 */
public interface InitializationStatus {
}
