package com.elrefen.smsradar;

/**
 * Message types with their integer codes; a(int) maps a code back to its constant.
 */
public enum k_2 {
    UNKNOWN(-1),
    RECEIVED(1),
    SENT(2);

    private final int d;

    private k_2(int code) {
        this.d = code;
    }

    public final int a() {
        return this.d;
    }

    public static k_2 a(int code) {
        k_2[] types = values();
        int count = types.length;

        for(int i = 0; i < count; ++i) {
            k_2 type = types[i];
            if(type.d == code) {
                return type;
            }
        }

        // Any code other than -1, 1 or 2 throws rather than mapping to UNKNOWN.
        throw new IllegalArgumentException("Invalid sms type: " + code);
    }
}
