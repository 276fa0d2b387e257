/*
 * Stand-in for the USB scanner's SDK class HEDCUsbCom (a device that is not part of this
 * project): only the listener types that the bridge classes implement.
 */
package honeywell.hedc_usb_com;

public class HEDCUsbCom {
    public enum ConnectionState { Connected, Disconnected }

    public interface OnBarcodeListener {
        void OnBarcodeData(byte[] data, int length);
    }

    public interface OnImageListener {
        void OnImageData(byte[] data, int length);
    }

    public interface OnConnectionStateListener {
        void OnConnectionStateEvent(ConnectionState state);
    }
}
