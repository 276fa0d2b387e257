/*
 * Callbacks for state changes of a barcode reader, a printer, an accessory connection and a cash
 * drawer. Most come in opposite pairs, such as open and close. onStatusUpdate carries a text
 * message and onBarcodeDataReceive carries the bytes read.
 */
package com.starmicronics.starioextension;

interface IStarIoExtManagerListener {
  void onBarcodeReaderImpossible();

  void onBarcodeReaderConnect();

  void onBarcodeReaderDisconnect();

  void onBarcodeDataReceive(byte[] data);

  void onPrinterImpossible();

  void onAccessoryConnectSuccess();

  void onAccessoryConnectFailure();

  void onAccessoryDisconnect();

  void onCashDrawerOpen();

  void onCashDrawerClose();

  void onPrinterOnline();

  void onPrinterOffline();

  void onPrinterPaperReady();

  void onPrinterPaperNearEmpty();

  void onPrinterPaperEmpty();

  void onPrinterCoverOpen();

  void onPrinterCoverClose();

  void onStatusUpdate(String statusMessage);
}
