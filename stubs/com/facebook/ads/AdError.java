// Stand-in for Facebook Audience Network (an ad service that can't be had here): only what the app calls.
package com.facebook.ads;

public class AdError {
}
