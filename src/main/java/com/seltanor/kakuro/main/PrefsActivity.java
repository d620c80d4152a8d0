/*
 * Builds the settings screen from R.xml.settings. The panel, difficulty and theme lists show their
 * chosen entry as the summary and update it when the value changes. The about entry shows the app
 * name and version. The more, rate and GDPR entries open a store search, the store page, or the
 * consent screen in auxActivity.
 */
package com.seltanor.kakuro.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.seltanor.kakuro.R;

public class PrefsActivity extends PreferenceActivity
                        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    @Override
    public void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        addPreferencesFromResource(R.xml.settings);

        ListPreference pa= (ListPreference) this.findPreference(kakuroApplication.KEYPREF_PANEL);
        ListPreference pd=(ListPreference) this.findPreference(kakuroApplication.KEYPREF_DIFICULTAD);
        ListPreference pt=(ListPreference) this.findPreference(kakuroApplication.KEYPREF_TEMA);
        Preference mostrarAp=findPreference(kakuroApplication.KEYPREF_AP);
        Preference mas=findPreference(kakuroApplication.KEYPREF_MORE);
        Preference puntuar=findPreference(kakuroApplication.KEYPREF_PUNTUAR);
        Preference gdpr=findPreference("GDPR");

        pa.setOnPreferenceChangeListener(this);
        pd.setOnPreferenceChangeListener(this);
        pt.setOnPreferenceChangeListener(this);
        mas.setOnPreferenceClickListener(this);
        puntuar.setOnPreferenceClickListener(this);
        gdpr.setOnPreferenceClickListener(this);

        pa.setSummary(pa.getEntry());
        pd.setSummary(pd.getEntry());
        pt.setSummary(pt.getEntry());
        mostrarAp.setTitle(this.getResources().getString(R.string.app_name));
        String ver="";
        try {
            // If the package lookup fails, the stack trace is printed and the summary keeps
            // whatever the XML defined.
            ver=getPackageManager().getPackageInfo(getPackageName(),0).versionName;
            mostrarAp.setSummary(this.getResources().getString(R.string.app_name_by)+
                    ". V. "+ver);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int nuevovalor=1;
        CharSequence listatexto[];

        if (preference instanceof ListPreference){
            if (newValue instanceof String) {
                // The stored value is parsed as an index into the entries, so this relies on list
                // values being "0", "1", … in entry order; for example, value "2" shows the third
                // entry. A non-numeric value throws NumberFormatException, and a value that is not
                // a String falls back to index 1.
                nuevovalor = Integer.valueOf((String) newValue);
            }
            listatexto=((ListPreference)preference).getEntries();
            preference.setSummary(listatexto[nuevovalor]);
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent i=null;
        try {
            // Each key is tested separately, and any exception (such as no app being able to open
            // a market URI) is swallowed; the click is always reported as handled.
            if (preference.getKey().equals(kakuroApplication.KEYPREF_MORE)) {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=seltanor"));
            }
            if (preference.getKey().equals(kakuroApplication.KEYPREF_PUNTUAR)) {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.seltanor.kakuro"));
            }
            if (i!=null) {
                startActivity(i);
            }
            if (preference.getKey().equals("GDPR")) {
                startActivity(new Intent(this, auxActivity.class));
            }
        }catch (Exception e){}
        return true;
    }
}
