/*
 * Event sink for an ad's lifecycle: request, exposure, click, download and failure. The overloads
 * carry tracking URLs, a location string and view rectangles.
 */
package com.letv.android.client.letvadthird;

public interface AdReportInterface {

  void adExposureReport();
  void adExposureReport(String[] exposureUrls, String latlng, String rect, String addRect);
  void adExposureReport(String[] exposureMP4Urls, String latlng, String rect);
  void adClick();
  void adClick(String clickUrl);
  void adFail();
  void beginDownload();
  void downloadSuccess();
  void requestBeginReport();
  void requestPresentReport();
}
