/*
 * Callbacks for when a short video starts and when it finishes.
 */
package com.letv.android.client.album.interfaces;

public interface IShortVideoStatusListener {
  void onFinish();
  
  void onStart();
}
