/*
 * The connection kinds that TrafficSnapshot maps onto traffic record type codes.
 */
package app.model2;

public enum NetworkType {
    MOBILE,
    UNKNOWN,
    WIFI
}
