package com.branonix.watchanime.common_anime4.threadpool_anime4;

import android.content.BroadcastReceiver;

/**
 * Receives the "sendBroadcastComplete" broadcasts of the chapter downloads.
 */
public abstract class ThreadPoolMangaReceiver extends BroadcastReceiver {
}
