package com.elrefen.smsradar;

/**
 * Message types with their integer codes; fromValue maps a code back to its constant.
 */
public enum SmsType {
    UNKNOWN(-1),
    RECEIVED(1),
    SENT(2);

    /**
     * Matches the type column: 1 inbox, 2 sent.
     */
    private final int value;

    private SmsType(int code) {
        this.value = code;
    }

    public final int getValue() {
        return this.value;
    }

    public static SmsType fromValue(int code) {
        // Linear search over the three constants.
        SmsType[] types = values();
        int count = types.length;

        for(int i = 0; i < count; ++i) {
            SmsType type = types[i];
            if(type.value == code) {
                return type;
            }
        }

        // Any code other than -1, 1 or 2 throws rather than mapping to UNKNOWN.
        throw new IllegalArgumentException("Invalid sms type: " + code);
    }
}
