/*
 * Looks up sysfs attributes of one attached USB device named by an identifier string. The
 * constructor runs update, which on API levels below 24 scans /sys/bus/usb/devices and reads each
 * entry's bus and device numbers, product and vendor ids, product name and serial. It keeps only
 * entries whose vendor id contains STAR_USB_VENDOR_ID_STRING and stores the first one matching the
 * identifier; get then reads single values from that stored map. createDeviceIdentifier is a
 * separate helper that builds the "busnum-devnum" form.
 */
package com.starmicronics.starioextension;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class UsbInfo {
    /**
     * Package-visible so callers can pass them to get.
     */
    static final String KEY_BUSNUM = "busnum";
    static final String KEY_DEVNUM = "devnum";

    private static final String KEY_IDPRODUCT = "idProduct";
    private static final String KEY_PRODUCT = "product";
    private static final String KEY_SERIAL = "serial";
    private static final String KEY_IDVENDOR = "idVendor";

    private static final String PATH_DEV_BUS_USB = "/dev/bus/usb/";
    private static final String PATH_SYS_BUS_USB = "/sys/bus/usb/devices/";
    private static final String IF_PREFIX_USB_SN = "usb:sn:";
    private static final String IF_PREFIX_USB = "usb:";
    private static final String IF_PREFIX_PATTERN_USB = "^usb:.+\\-.+";

    /**
     * Never null after construction; it stays empty when nothing matched or on API 24 and above,
     * and get then returns null for every key.
     */
    private Map<String, String> mDeviceInfoMap;

    private static final String STAR_USB_VENDOR_ID_STRING = "0519";

    UsbInfo(String deviceIdentifier) {
        update(deviceIdentifier);
    }

    // '/dev/bus/usb/busnum/devnum' => 'busnum-devnum'
    //  ex. '/dev/bus/usb/001/003' => '1-3'
    // @return null: deviceFileName is not under /dev/bus/usb/
    static String createDeviceIdentifier(String deviceFileName) {
        if (!deviceFileName.startsWith(PATH_DEV_BUS_USB)) {
            return null;
        }

        // Needs at least two path segments after the prefix; a shorter path makes the array index
        // throw.
        String[] pathSegments = deviceFileName.substring(PATH_DEV_BUS_USB.length()).split("/");
        String busnum = pathSegments[0];
        String devnum = pathSegments[1];
        String normalizedBusnum = busnum.replaceFirst("^0+", "");
        String normalizedDevnum = devnum.replaceFirst("^0+", "");

        return ((normalizedBusnum != null) && (normalizedDevnum != null))
                ? normalizedBusnum + "-" + normalizedDevnum
                : null;
    }

    private void update(String deviceIdentifier) {
        mDeviceInfoMap = new HashMap<String, String>();

        if (Build.VERSION.SDK_INT >= 24) {
            return;
        }

        // The prefix tests use a lowercased copy, but the substrings compared below come from the
        // original identifier, so the serial or directory name after the prefix must match case
        // exactly.
        boolean hasSerial = deviceIdentifier.toLowerCase().startsWith(IF_PREFIX_USB_SN);
        // Matches "usb:" followed by text containing a hyphen, such as "usb:1-3".
        boolean hasDevFile = deviceIdentifier.toLowerCase().matches(IF_PREFIX_PATTERN_USB);

        // If no conditions are met, exit the function.
        if (!hasSerial && !hasDevFile) {
            return;
        }

        File[] usbList = new File(PATH_SYS_BUS_USB).listFiles();
        if (usbList == null) {
            return;
        }

        for (File f : usbList) {
            Map<String, String> map = new HashMap<String, String>();

            if (".".equals(f.getName()) || "..".equals(f.getName())) {
                continue;
            }

            String path = f.getAbsolutePath() + File.separator;
            String name = f.getName();
            String busnum = readFileContents(path + KEY_BUSNUM);
            String devnum = readFileContents(path + KEY_DEVNUM);
            String productId = readFileContents(path + KEY_IDPRODUCT);
            String product = readFileContents(path + KEY_PRODUCT);
            String serial = readFileContents(path + KEY_SERIAL);
            String vendor = readFileContents(path + KEY_IDVENDOR);

            // readFileContents returns "" instead of null for a missing file, so entries without
            // an idVendor file reach this check and are skipped.
            if (!vendor.contains(STAR_USB_VENDOR_ID_STRING)) {
                continue;
            }

            map.put(KEY_BUSNUM, busnum);
            map.put(KEY_DEVNUM, devnum);
            map.put(KEY_IDPRODUCT, productId);
            map.put(KEY_PRODUCT, product);
            map.put(KEY_SERIAL, serial);
            map.put(KEY_IDVENDOR, vendor);

            // A serial identifier is compared with the serial file, a bus-device identifier with
            // the sysfs directory name; the break keeps the first matching entry.
            if (hasSerial && deviceIdentifier.substring(IF_PREFIX_USB_SN.length()).equals(serial)) {
                mDeviceInfoMap = map;
                break;
            }

            if (hasDevFile && deviceIdentifier.substring(IF_PREFIX_USB.length()).equals(name)) {
                mDeviceInfoMap = map;
                break;
            }
        }
    }

    public String get(String key) {
        return mDeviceInfoMap.get(key);
    }

    /**
     * Returns the whole file trimmed of surrounding whitespace, or "" if the path is missing, is a
     * directory, or reading throws IOException.
     */
    private static String readFileContents(String path) {
        File file = new File(path);

        if (!file.exists()) {
            return "";
        }
        if (file.isDirectory()) {
            return "";
        }
        StringBuilder result = new StringBuilder();

        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            char[] buffer = new char[1024];
            while (true) {
                int numberOfRead = reader.read(buffer);
                if (numberOfRead == -1) {
                    break;
                }
                result.append(String.valueOf(buffer, 0, numberOfRead));
                buffer = new char[1024];
            }
            reader.close();
        } catch (IOException e) {
            return "";
        }

        return result.toString().trim();
    }
}
