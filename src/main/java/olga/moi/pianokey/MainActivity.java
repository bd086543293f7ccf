/*
 * Runs the instrument keyboard screen: it loads piano sounds into myCustomButton at once and the
 * other instruments on a background thread, then swaps the active sound array when one of eight
 * instrument buttons is pressed. Each change ends at ConfirmActivity, with an interstitial ad
 * shown first unless the stored mAdsRemoved flag is set. Ad consent is requested at startup until
 * askedAboutAd is saved, and the menu button reopens the form. Back presses count down a stored
 * NeedRate value and ask for a rating when it reaches zero.
 */
package olga.moi.pianokey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

import olga.moi.pianokey.Ads.AdManagerCas;

public class MainActivity extends Activity {

    /**
     * Values for nowInstrument; sayDone maps each of the eight to its sound array on
     * myCustomButton.
     */
    public static final int NOWPiano = 0;
    public static final int NOWGuitar = 1;
    public static final int NOWSax = 2;
    public static final int NOWFlute = 3;
    public static final int NOWBanjo = 4;
    public static final int NOWViolin = 5;
    public static final int NOWBit = 6;
    public static final int NOWPercussion = 7;
    /**
     * Both are parsed from string preferences in onCreate and again in onResume, then passed to
     * refreshCustomButton.
     */
    private int chooseSign;
    private int kolOkt;
    public CustomButtonPiano myCustomButton;
    public Intent intentPrefActvity;
    public SharedPreferences settings;
    /**
     * Countdown of back presses until the rate prompt; -1 means the prompt is turned off, and
     * SavePref writes only positive values back.
     */
    public int NeedRate = 0;
    public int nowInstrument = NOWPiano;
    /**
     * Kept as a field because the consent callbacks run later and use it to record the chosen
     * status.
     */
    private ConsentInformation consentInformation;
    /**
     * Held in a field because onConsentFormLoaded calls show() on it after the asynchronous load
     * finishes.
     */
    private ConsentForm form;
    private boolean mShowNonPersonalizedAd = false;
    private boolean askedAboutAd = false;
    private boolean mAdsRemoved = false;

    /**
     * Order matters: prefs are loaded before the ad flags are read, and the window feature is
     * requested before setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, since settings is null until it does and every preference read below
        // uses it.
        getPrefs();
        mAdsRemoved = settings.getBoolean("mAdsRemoved", false);
        askedAboutAd = settings.getBoolean("askedAboutAd", false);
        mShowNonPersonalizedAd = settings.getBoolean("mShowNonPersonalizedAd", false);
        // When ads are removed, no ad manager is created and no consent request is made.
        if (!mAdsRemoved) {
            AdManagerCas.getInstance(this);
            // Starts loading an interstitial early so one may be ready by the time the first
            // instrument change calls showInterstitialAd.
            interLoadOptimal();
            // Once a consent answer has been saved, later launches skip the request.
            if (!askedAboutAd) {
                consent();
            }

            Bundle extras = new Bundle();
            if (mShowNonPersonalizedAd) {
                extras.putString("npa", "1");
            } else {
                extras.putString("npa", "0");
            }
        }
        // Android requires requestFeature before any content is added, so this and the fullscreen
        // flags must stay ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // A stored value that is not a decimal integer makes parseInt throw NumberFormatException
        // here; the defaults apply only when the key is absent.
        chooseSign = Integer.parseInt(settings.getString("choicesign", "6"));
        kolOkt = Integer.parseInt(settings.getString("list1", "2"));

        // Built once and reused by onPreferenceClick each time settings are opened.
        intentPrefActvity = new Intent(this, PrefActivity.class);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The view is looked up only if the field is not already set; onResume uses the same
        // guard.
        if (myCustomButton == null) {
            myCustomButton = findViewById(R.id.customButton);
        }

        // Piano sounds are loaded on the calling thread so the keyboard can play at once with
        // piano selected, matching nowInstrument and the pressed piano button set below.
        myCustomButton.loadPianoArray();
        nowInstrument = NOWPiano;
        myCustomButton.soundArray = myCustomButton.pianoSoundArray;
        // The remaining instruments are loaded on a separate thread so onCreate returns without
        // waiting; their arrays are read only later, in sayDone.
        Thread loadSoundArraysThread = new Thread(new Runnable() {
            public void run() {
                myCustomButton.loadSoundArrays();
            }
        });
        loadSoundArraysThread.start();

        // Marks piano as the selected instrument to match the state just set.
        View piano = findViewById(R.id.buttonPiano);
        piano.setBackgroundResource(R.drawable.buttonpianodown);

    }

    /**
     * Asks the consent service for the current status and, for users located in the EEA or at an
     * unknown location whose status is still unknown, loads and shows a form offering
     * personalized, non-personalized and ad-free choices. Any other outcome just records that the
     * question was handled.
     */
    public void consent() {
        consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        ConsentInfoUpdateListener consentInfoUpdateListener = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Example: status PERSONALIZED, or a location outside the EEA, takes the else
                // branch and saves askedAboutAd without showing anything.
                if (consentStatus == ConsentStatus.UNKNOWN && consentInformation.isRequestLocationInEeaOrUnknown()) {
                    // If the URL cannot be built, the exception is printed and privacyUrl stays
                    // null when passed to the builder.
                    URL privacyUrl = null;
                    try {
                        privacyUrl = new URL("https://policies.example/Privacy/Piano%20Policy");
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    ConsentFormListener formListener = new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            form.show();
                        }

                        @Override
                        public void onConsentFormOpened() {
                        }

                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus,
                                                        Boolean userPrefersAdFree) {
                            // A status other than these two leaves the consent status and
                            // mShowNonPersonalizedAd as they were.
                            if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                mShowNonPersonalizedAd = true;
                            } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                                mShowNonPersonalizedAd = false;
                            }
                            userPrefersAdFree.booleanValue();
                            // Setting and saving this flag is what stops consent() from running on
                            // later launches.
                            askedAboutAd = true;
                            saveAdFlags();
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                        }
                    };
                    // form is assigned before load() is called, so the field is set by the time
                    // onConsentFormLoaded uses it.
                    form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                            .withListener(formListener)
                            .withNonPersonalizedAdsOption()
                            .withPersonalizedAdsOption()
                            .withAdFreeOption()
                            .build();
                    form.load();
                } else {
                    // Outside the EEA, or with a known status, there is nothing to ask, so the
                    // question is marked as handled and saved.
                    askedAboutAd = true;
                    saveAdFlags();
                }
            }

            // On failure nothing is saved, so askedAboutAd stays false and consent() runs again on
            // the next launch.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        };
        consentInformation.requestConsentInfoUpdate(publisherIds, consentInfoUpdateListener);
    }

    /**
     * Same request and form as consent(), but shown whenever the location is in the EEA or
     * unknown, whatever the current status. Outside the EEA it does nothing.
     */
    public void repeatConsent() {
        consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        ConsentInfoUpdateListener consentInfoUpdateListener = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    URL privacyUrl = null;
                    try {
                        privacyUrl = new URL("https://policies.example/Privacy/Piano%20Policy");
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    ConsentFormListener formListener = new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            form.show();
                        }

                        @Override
                        public void onConsentFormOpened() {
                        }

                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus,
                                                        Boolean userPrefersAdFree) {
                            if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                                consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                                mShowNonPersonalizedAd = true;
                            } else if (consentStatus == ConsentStatus.PERSONALIZED) {
                                consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                                mShowNonPersonalizedAd = false;
                            }
                            userPrefersAdFree.booleanValue();
                            // askedAboutAd is not changed here; this path only updates the
                            // personalized choice and saves both flags.
                            saveAdFlags();
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                        }
                    };
                    form = new ConsentForm.Builder(MainActivity.this, privacyUrl)
                            .withListener(formListener)
                            .withNonPersonalizedAdsOption()
                            .withPersonalizedAdsOption()
                            .withAdFreeOption()
                            .build();
                    form.load();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        };
        consentInformation.requestConsentInfoUpdate(publisherIds, consentInfoUpdateListener);
    }

    /**
     * When ads are on, an interstitial is shown and ConfirmActivity opens afterwards through the
     * runnable; otherwise ConfirmActivity opens at once.
     */
    public void checkShowADS() {
        if (!mAdsRemoved) {
            showInterstitialAd("empty");
        } else sayDoneActivity();
    }

    /**
     * The runnable from commandAfterInterstitialAd is handed to the ad manager together with the
     * now tag.
     */
    public void showInterstitialAd(String now) {
        AdManagerCas.getInstance(this).showInterstitial(commandAfterInterstitialAd(now), now);
    }

    /**
     * Asks the shared ad manager to start loading an interstitial ahead of the next
     * showInterstitialAd call.
     */
    public void interLoadOptimal() {
        AdManagerCas.getInstance(this).nowLoadOptimal();
    }

    /**
     * Wraps sayDoneActivity so the ad manager can open the confirmation screen once it is done
     * with the interstitial.
     */
    private Runnable commandAfterInterstitialAd(final String now) {
        return new Runnable() {
            public void run() {
                sayDoneActivity();
            }
        };
    }

    public void sayDoneActivity() {
        Intent intentprogress = new Intent(this, ConfirmActivity.class);
        startActivity(intentprogress);
    }

    /**
     * Points soundArray at the array for nowInstrument, then leads to ConfirmActivity, through an
     * ad when ads are not removed. A value outside the eight constants leaves soundArray
     * unchanged.
     */
    private void sayDone() {
        if (nowInstrument == NOWPiano) {
            myCustomButton.soundArray = myCustomButton.pianoSoundArray;
        } else if (nowInstrument == NOWGuitar) {
            myCustomButton.soundArray = myCustomButton.guitarSoundArray;
        } else if (nowInstrument == NOWBanjo) {
            myCustomButton.soundArray = myCustomButton.banjoSoundArray;
        } else if (nowInstrument == NOWFlute) {
            myCustomButton.soundArray = myCustomButton.fluteSoundArray;
        } else if (nowInstrument == NOWViolin) {
            myCustomButton.soundArray = myCustomButton.violinSoundArray;
        } else if (nowInstrument == NOWSax) {
            myCustomButton.soundArray = myCustomButton.saxSoundArray;
        } else if (nowInstrument == NOWBit) {
            myCustomButton.soundArray = myCustomButton.bitSoundArray;
        } else if (nowInstrument == NOWPercussion) {
            myCustomButton.soundArray = myCustomButton.percussionSoundArray;
        }
        // Both branches end in sayDoneActivity; only the ad path adds an interstitial first.
        if (mAdsRemoved) {
            sayDoneActivity();
        } else checkShowADS();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Runs after onCreate and on every return from PrefActivity, so changed settings reach the
     * keyboard.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again so values saved by another screen are read.
        getPrefs();
        if (myCustomButton == null) {
            myCustomButton = findViewById(R.id.customButton);
        }
        chooseSign = Integer.parseInt(settings.getString("choicesign", "6"));
        kolOkt = Integer.parseInt(settings.getString("list1", "2"));
        // Redraws the keyboard with the newly parsed values.
        myCustomButton.refreshCustomButton(chooseSign, kolOkt);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Opens the settings screen; onResume applies any changes on return.
     */
    public void onPreferenceClick(View view) {
        startActivity(intentPrefActvity);
    }

    /**
     * Lets the user revisit the ad consent choice through repeatConsent.
     */
    public void onMenuClick(View view) {
        repeatConsent();
    }

    /**
     * SavePref writes NeedRate only when it is positive, and onExit then reads the stored count,
     * so its own countdown decides the outcome.
     */
    @Override
    public void onBackPressed() {
        SavePref();
        onExit();
    }

    /**
     * Each instrument handler sets its own button to the down drawable and the other seven to up,
     * sets nowInstrument, then calls sayDone; the eight differ only in which button is down and
     * which constant is set.
     */
    public void onPianoButtonClick(View view) {
        View piano = findViewById(R.id.buttonPiano);
        piano.setBackgroundResource(R.drawable.buttonpianodown);
        View Bit = findViewById(R.id.buttonBit);
        Bit.setBackgroundResource(R.drawable.buttonorganup);
        View Bonjo = findViewById(R.id.buttonBonjo);
        Bonjo.setBackgroundResource(R.drawable.buttonbanjoup);
        View Flute = findViewById(R.id.buttonFlute);
        Flute.setBackgroundResource(R.drawable.buttonfluteup);
        View Guitar = findViewById(R.id.buttonGuitar);
        Guitar.setBackgroundResource(R.drawable.buttonguitarup);
        View Percussion = findViewById(R.id.buttonPercussion);
        Percussion.setBackgroundResource(R.drawable.buttonpercup);
        View Sax = findViewById(R.id.buttonSax);
        Sax.setBackgroundResource(R.drawable.buttonsaxup);
        View Violin = findViewById(R.id.buttonViolin);
        Violin.setBackgroundResource(R.drawable.buttonviolinup);
        nowInstrument = NOWPiano;
        sayDone();
    }

    /**
     * Selects guitar by the same pattern as onPianoButtonClick.
     */
    public void onGuitarButtonClick(View view) {
        View piano = findViewById(R.id.buttonPiano);
        piano.setBackgroundResource(R.drawable.buttonpianoup);
        View Bit = findViewById(R.id.buttonBit);
        Bit.setBackgroundResource(R.drawable.buttonorganup);
        View Bonjo = findViewById(R.id.buttonBonjo);
        Bonjo.setBackgroundResource(R.drawable.buttonbanjoup);
        View Flute = findViewById(R.id.buttonFlute);
        Flute.setBackgroundResource(R.drawable.buttonfluteup);
        View Guitar = findViewById(R.id.buttonGuitar);
        Guitar.setBackgroundResource(R.drawable.buttonguitardown);
        View Percussion = findViewById(R.id.buttonPercussion);
        Percussion.setBackgroundResource(R.drawable.buttonpercup);
        View Sax = findViewById(R.id.buttonSax);
        Sax.setBackgroundResource(R.drawable.buttonsaxup);
        View Violin = findViewById(R.id.buttonViolin);
        Violin.setBackgroundResource(R.drawable.buttonviolinup);
        nowInstrument = NOWGuitar;
        sayDone();
    }

    /**
     * Selects saxophone by the same pattern as onPianoButtonClick.
     */
    public void onSaxButtonClick(View view) {
        View piano = findViewById(R.id.buttonPiano);
        piano.setBackgroundResource(R.drawable.buttonpianoup);
        View Bit = findViewById(R.id.buttonBit);
        Bit.setBackgroundResource(R.drawable.buttonorganup);
        View Bonjo = findViewById(R.id.buttonBonjo);
        Bonjo.setBackgroundResource(R.drawable.buttonbanjoup);
        View Flute = findViewById(R.id.buttonFlute);
        Flute.setBackgroundResource(R.drawable.buttonfluteup);
        View Guitar = findViewById(R.id.buttonGuitar);
        Guitar.setBackgroundResource(R.drawable.buttonguitarup);
        View Percussion = findViewById(R.id.buttonPercussion);
        Percussion.setBackgroundResource(R.drawable.buttonpercup);
        View Sax = findViewById(R.id.buttonSax);
        Sax.setBackgroundResource(R.drawable.buttonsaxdown);
        View Violin = findViewById(R.id.buttonViolin);
        Violin.setBackgroundResource(R.drawable.buttonviolinup);
        nowInstrument = NOWSax;
        sayDone();
    }

    /**
     * Selects flute by the same pattern as onPianoButtonClick.
     */
    public void onFluteButtonClick(View view) {
        View piano = findViewById(R.id.buttonPiano);
        piano.setBackgroundResource(R.drawable.buttonpianoup);
        View Bit = findViewById(R.id.buttonBit);
        Bit.setBackgroundResource(R.drawable.buttonorganup);
        View Bonjo = findViewById(R.id.buttonBonjo);
        Bonjo.setBackgroundResource(R.drawable.buttonbanjoup);
        View Flute = findViewById(R.id.buttonFlute);
        Flute.setBackgroundResource(R.drawable.buttonflutedown);
        View Guitar = findViewById(R.id.buttonGuitar);
        Guitar.setBackgroundResource(R.drawable.buttonguitarup);
        View Percussion = findViewById(R.id.buttonPercussion);
        Percussion.setBackgroundResource(R.drawable.buttonpercup);
        View Sax = findViewById(R.id.buttonSax);
        Sax.setBackgroundResource(R.drawable.buttonsaxup);
        View Violin = findViewById(R.id.buttonViolin);
        Violin.setBackgroundResource(R.drawable.buttonviolinup);
        nowInstrument = NOWFlute;
        sayDone();
    }

    /**
     * Selects banjo; the button id is spelled buttonBonjo.
     */
    public void onBanjoButtonClick(View view) {
        View piano = findViewById(R.id.buttonPiano);
        piano.setBackgroundResource(R.drawable.buttonpianoup);
        View Bit = findViewById(R.id.buttonBit);
        Bit.setBackgroundResource(R.drawable.buttonorganup);
        View Bonjo = findViewById(R.id.buttonBonjo);
        Bonjo.setBackgroundResource(R.drawable.buttonbanjodown);
        View Flute = findViewById(R.id.buttonFlute);
        Flute.setBackgroundResource(R.drawable.buttonfluteup);
        View Guitar = findViewById(R.id.buttonGuitar);
        Guitar.setBackgroundResource(R.drawable.buttonguitarup);
        View Percussion = findViewById(R.id.buttonPercussion);
        Percussion.setBackgroundResource(R.drawable.buttonpercup);
        View Sax = findViewById(R.id.buttonSax);
        Sax.setBackgroundResource(R.drawable.buttonsaxup);
        View Violin = findViewById(R.id.buttonViolin);
        Violin.setBackgroundResource(R.drawable.buttonviolinup);
        nowInstrument = NOWBanjo;
        sayDone();
    }

    /**
     * Selects violin by the same pattern as onPianoButtonClick.
     */
    public void onViolinButtonClick(View view) {
        View piano = findViewById(R.id.buttonPiano);
        piano.setBackgroundResource(R.drawable.buttonpianoup);
        View Bit = findViewById(R.id.buttonBit);
        Bit.setBackgroundResource(R.drawable.buttonorganup);
        View Bonjo = findViewById(R.id.buttonBonjo);
        Bonjo.setBackgroundResource(R.drawable.buttonbanjoup);
        View Flute = findViewById(R.id.buttonFlute);
        Flute.setBackgroundResource(R.drawable.buttonfluteup);
        View Guitar = findViewById(R.id.buttonGuitar);
        Guitar.setBackgroundResource(R.drawable.buttonguitarup);
        View Percussion = findViewById(R.id.buttonPercussion);
        Percussion.setBackgroundResource(R.drawable.buttonpercup);
        View Sax = findViewById(R.id.buttonSax);
        Sax.setBackgroundResource(R.drawable.buttonsaxup);
        View Violin = findViewById(R.id.buttonViolin);
        Violin.setBackgroundResource(R.drawable.buttonviolindown);
        nowInstrument = NOWViolin;
        sayDone();
    }

    /**
     * Selects NOWBit; its button uses the organ drawables.
     */
    public void onBitButtonClick(View view) {
        View piano = findViewById(R.id.buttonPiano);
        piano.setBackgroundResource(R.drawable.buttonpianoup);
        View Bit = findViewById(R.id.buttonBit);
        Bit.setBackgroundResource(R.drawable.buttonorgandown);
        View Bonjo = findViewById(R.id.buttonBonjo);
        Bonjo.setBackgroundResource(R.drawable.buttonbanjoup);
        View Flute = findViewById(R.id.buttonFlute);
        Flute.setBackgroundResource(R.drawable.buttonfluteup);
        View Guitar = findViewById(R.id.buttonGuitar);
        Guitar.setBackgroundResource(R.drawable.buttonguitarup);
        View Percussion = findViewById(R.id.buttonPercussion);
        Percussion.setBackgroundResource(R.drawable.buttonpercup);
        View Sax = findViewById(R.id.buttonSax);
        Sax.setBackgroundResource(R.drawable.buttonsaxup);
        View Violin = findViewById(R.id.buttonViolin);
        Violin.setBackgroundResource(R.drawable.buttonviolinup);
        nowInstrument = NOWBit;
        sayDone();
    }

    /**
     * Selects percussion by the same pattern as onPianoButtonClick.
     */
    public void onPercussionButtonClick(View view) {
        View piano = findViewById(R.id.buttonPiano);
        piano.setBackgroundResource(R.drawable.buttonpianoup);
        View Bit = findViewById(R.id.buttonBit);
        Bit.setBackgroundResource(R.drawable.buttonorganup);
        View Bonjo = findViewById(R.id.buttonBonjo);
        Bonjo.setBackgroundResource(R.drawable.buttonbanjoup);
        View Flute = findViewById(R.id.buttonFlute);
        Flute.setBackgroundResource(R.drawable.buttonfluteup);
        View Guitar = findViewById(R.id.buttonGuitar);
        Guitar.setBackgroundResource(R.drawable.buttonguitarup);
        View Percussion = findViewById(R.id.buttonPercussion);
        Percussion.setBackgroundResource(R.drawable.buttonpercdown);
        View Sax = findViewById(R.id.buttonSax);
        Sax.setBackgroundResource(R.drawable.buttonsaxup);
        View Violin = findViewById(R.id.buttonViolin);
        Violin.setBackgroundResource(R.drawable.buttonviolinup);
        nowInstrument = NOWPercussion;
        sayDone();
    }

    /**
     * Trace: with no stored value the count starts at 2, the first exit saves 1 and closes, and
     * the second reaches 0 and asks. After Never or Ok the stored -1 becomes -2, which is not zero
     * and is never saved, so the prompt never returns.
     */
    public void onExit() {
        getPrefs();
        NeedRate = settings.getInt("NeedRate", 2);
        NeedRate -= 1;
        // At zero nothing is saved and the activity is not finished here; the dialog buttons do
        // both. Dismissing the dialog without a button leaves the stored count at 1, so the next
        // back press asks again.
        if (NeedRate == 0) {
            askRate();
        } else {
            SavePref();
            finish();
        }
    }

    /**
     * Each of the three buttons stores a new count and finishes the activity, so leaving always
     * follows a choice.
     */
    private void askRate() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.Like);
        ad.setIcon(R.drawable.star);
        ad.setMessage(R.string.RateMe);
        // Opens the app's store page; the count is set to -1 whether or not a store app was found.
        ad.setPositiveButton(getString(R.string.btnOk), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=olga.moi.pianokey"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app store here: the prompt still stops.
                }
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("NeedRate", -1);
                editor.commit();
                NeedRate = -1;
                finish();
            }
        });
        // Storing -1 turns the prompt off for good, as traced in onExit.
        ad.setNeutralButton(getString(R.string.btnNever), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("NeedRate", -1);
                editor.commit();
                NeedRate = -1;
                finish();
            }
        });
        // Storing 3 brings the prompt back on the third back press after this one: 3 becomes 2,
        // then 1, then 0.
        ad.setNegativeButton(getString(R.string.btnLater), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("NeedRate", 3);
                editor.commit();
                NeedRate = 3;
                finish();
            }
        });
        ad.show();
    }

    /**
     * Reassigns settings to the app's default preferences; every read and write here goes through
     * this field.
     */
    private void getPrefs() {
        settings = PreferenceManager.getDefaultSharedPreferences(this);
    }

    private void SavePref() {
        SharedPreferences.Editor editor = settings.edit();
        // Zero and negative values are never written, so the -1 stored by askRate is not
        // overwritten by a later count.
        if (NeedRate > 0) editor.putInt("NeedRate", NeedRate);
        editor.commit();
    }

    /** Stores the two consent flags that onCreate reads. */
    private void saveAdFlags() {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("askedAboutAd", askedAboutAd);
        editor.putBoolean("mShowNonPersonalizedAd", mShowNonPersonalizedAd);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
