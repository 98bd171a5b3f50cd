package app.model2;

/**
 * One entry of the language dialog: the name shown, its flag icon and the code LanguageHelper
 * stores.
 */
public final class LanguageItem {
    private String name;
    /**
     * Drawable resource id of the flag.
     */
    private int iconResId;
    private String code;

    /**
     * No setters exist, so an item never changes after construction.
     */
    public LanguageItem(String name, int iconResId, String code) {
        this.name = name;
        this.iconResId = iconResId;
        this.code = code;
    }

    public final String getName() {
        return this.name;
    }

    public final int getIconResId() {
        return this.iconResId;
    }

    public final String getCode() {
        return this.code;
    }
}
