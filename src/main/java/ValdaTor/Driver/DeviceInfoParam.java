package ValdaTor.Driver;

/**
 * What ISensor.getDeviceInfo reports about the attached sensor. The drivers that fill it are not
 * part of this source, so it carries no fields yet.
 */
public class DeviceInfoParam {
}
