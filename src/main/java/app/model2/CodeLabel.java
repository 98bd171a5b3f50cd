/*
 * Pairs an int code with a display label. Both are set once in the constructor and have no
 * setters.
 */
package app.model2;

public final class CodeLabel {
    private int code;
    private String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getLabel() {
        return this.label;
    }
}
