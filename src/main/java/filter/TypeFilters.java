package filter;

import java.util.List;

/**
 * Turns the type codes picked in the filter dialog into the int array the queries take.
 */
public final class TypeFilters {

    /**
     * Keeps the list order; an empty list gives an empty array.
     */
    public static int[] fromList(List<Integer> types) {
        // A null list fails at size(), and a null element fails unboxing with a
        // NullPointerException.
        int[] result = new int[types.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = types.get(i);
        }
        return result;
    }
}
