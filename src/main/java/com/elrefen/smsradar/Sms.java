/*
 * Immutable value of one message: the address, the date and body as strings, and its SmsType. Two
 * messages are equal when all four fields match, a null field matching only null. hashCode mixes
 * the same four fields, so equal messages always hash alike and can serve as set or map keys.
 */
package com.elrefen.smsradar;

public final class Sms {
    private final String address;
    private final String date;
    /**
     * Has no getter; only equals, hashCode and toString read it.
     */
    private final String body;
    private final SmsType type;

    public Sms(String address, String date, String body, SmsType type) {
        this.address = address;
        this.date = date;
        this.body = body;
        this.type = type;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getDate() {
        return this.date;
    }

    public final SmsType getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = true;
        // The same reference is equal with no field checks; a null o fails the instanceof test.
        if(this != o) {
            if(!(o instanceof Sms)) {
                result = false;
            } else {
                Sms other = (Sms)o;
                if(this.address != null) {
                    if(!this.address.equals(other.address)) {
                        result = false;
                        return result;
                    }
                } else if(other.address != null) {
                    result = false;
                    return result;
                }

                if(this.date != null) {
                    if(!this.date.equals(other.date)) {
                        result = false;
                        return result;
                    }
                } else if(other.date != null) {
                    result = false;
                    return result;
                }

                if(this.body != null) {
                    if(!this.body.equals(other.body)) {
                        result = false;
                        return result;
                    }
                } else if(other.body != null) {
                    result = false;
                    return result;
                }

                // SmsType is an enum, so comparing references is enough, and two nulls count as
                // equal.
                if(this.type != other.type) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Gives address*31^3 + date*31^2 + body*31 + type, with each null counted as 0 and int
        // overflow wrapping.
        int hash = this.address != null?this.address.hashCode():0;
        hash *= 31;
        hash = (hash + (this.date != null?this.date.hashCode():0)) * 31;
        hash = (hash + (this.body != null?this.body.hashCode():0)) * 31;
        hash += this.type != null?this.type.hashCode():0;
        return hash;
    }

    @Override
    public final String toString() {
        // Labels the body as msg.
        return "Sms{address=\'" + this.address + '\'' + ", date=\'" + this.date + '\'' + ", msg=\'" + this.body + '\'' + ", type=" + this.type + '}';
    }
}
