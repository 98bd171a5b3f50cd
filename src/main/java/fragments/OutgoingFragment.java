package fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixrano.calltimer.R;

/**
 * Outgoing call settings page; it fills itself only when created for section 0.
 */
public class OutgoingFragment extends PreferenceBaseFragment {
    private static final String TAG = OutgoingFragment.class.getSimpleName();

    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    public OutgoingFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static OutgoingFragment newInstance(int sectionNumber) {
        // Logs with a shared tag and placeholder wording; the tag above is unused here.
        Log.d("CALL_TIMER", "PlaceholderFragment newInstance " + sectionNumber);
        OutgoingFragment fragment = new OutgoingFragment();
        Bundle args = new Bundle();
        // The section number goes into the arguments, not a field, so it is kept when the system
        // recreates the fragment.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        Log.i("CALL_TIMER", TAG + " onResume ");
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the fragment was built without newInstance, so this line would
        // throw.
        int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        Log.i("CALL_TIMER", TAG + " onCreate section: " + sectionNumber);
        // For any other section the screen stays empty, and the listener code in the base class
        // then finds no preference screen.
        if (sectionNumber == 0) {
            addPreferencesFromResource(R.xml.fragment_outgoing);

            // Set setting init values
            PreferenceManager.setDefaultValues(getActivity(), R.xml.fragment_outgoing, false);

            // Bind the summaries of EditText/List preferences to their values.
            // When their values change, their summaries are updated to reflect
            // the new value.
            initPreference(getPreferenceScreen(), getActivity());
        }
    }

}
