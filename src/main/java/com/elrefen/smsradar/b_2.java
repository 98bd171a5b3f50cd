package com.elrefen.smsradar;

/**
 * Immutable message value holding address, date, body and type.
 */
public final class b_2 {
    private final String a;
    private final String b;
    private final String c;
    private final k_2 d;

    public b_2(String address, String date, String body, k_2 type) {
        this.a = address;
        this.b = date;
        this.c = body;
        this.d = type;
    }

    public final String a() {
        return this.a;
    }

    public final String b() {
        return this.b;
    }

    public final k_2 c() {
        return this.d;
    }

    @Override
    public final boolean equals(Object o) {
        // Compares field by field with null handling: two null fields count as equal. The type is
        // compared by identity, which is exact for enum constants.
        boolean result = true;
        if(this != o) {
            if(!(o instanceof b_2)) {
                result = false;
            } else {
                b_2 other = (b_2)o;
                if(this.a != null) {
                    if(!this.a.equals(other.a)) {
                        result = false;
                        return result;
                    }
                } else if(other.a != null) {
                    result = false;
                    return result;
                }

                if(this.b != null) {
                    if(!this.b.equals(other.b)) {
                        result = false;
                        return result;
                    }
                } else if(other.b != null) {
                    result = false;
                    return result;
                }

                if(this.c != null) {
                    if(!this.c.equals(other.c)) {
                        result = false;
                        return result;
                    }
                } else if(other.c != null) {
                    result = false;
                    return result;
                }

                if(this.d != other.d) {
                    result = false;
                }
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31 multiplier over the same four fields as equals, with null counting as
        // 0, so equal objects hash equal. All fields null give 0.
        int hash = this.a != null?this.a.hashCode():0;
        hash *= 31;
        hash = (hash + (this.b != null?this.b.hashCode():0)) * 31;
        hash = (hash + (this.c != null?this.c.hashCode():0)) * 31;
        hash += this.d != null?this.d.hashCode():0;
        return hash;
    }

    @Override
    public final String toString() {
        // Includes the full message body.
        return "Sms{address=\'" + this.a + '\'' + ", date=\'" + this.b + '\'' + ", msg=\'" + this.c + '\'' + ", type=" + this.d + '}';
    }
}
