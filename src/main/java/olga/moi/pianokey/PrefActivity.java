package olga.moi.pianokey;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen opened from the keyboard: note labels ("choicesign", "0".."6", where 6 is no
 * labels) and the number of octaves ("list1", "1" or "2"), both kept as strings in the default
 * shared preferences. MainActivity reads them again in onResume.
 */
public class PrefActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
