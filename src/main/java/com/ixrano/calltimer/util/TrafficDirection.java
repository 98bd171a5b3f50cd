package com.ixrano.calltimer.util;

/**
 * Direction of a traffic count: sent (TX) or received (RX) bytes.
 */
public enum TrafficDirection {
    /**
     * getUidTraffic tests for TX only, so RX and even null read received bytes.
     */
    TX,
    RX
}
