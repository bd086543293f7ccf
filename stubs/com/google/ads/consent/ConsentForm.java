// Stand-in for the ad-consent SDK, which no registry here serves. The form is a plain dialog of
// the options that the builder enabled; the choice goes to onConsentFormClosed (the ad-free one as
// UNKNOWN and true). Events are posted to the main thread, after the call returns.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a plain dialog of the enabled options. load reports onConsentFormLoaded every time, with
 * no page to fetch, and onConsentFormError is never called in this stub. The SDK's form, by
 * contrast, loads a web page and reports onConsentFormError when that fails.
 */
public class ConsentForm {

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final List<String> labels = new ArrayList<>();
    private final List<ConsentStatus> statuses = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        if (builder.personalized) option("Personalised ads", ConsentStatus.PERSONALIZED);
        if (builder.nonPersonalized) option("Non-personalised ads", ConsentStatus.NON_PERSONALIZED);
        if (builder.adFree) option("Ad-free version", null);
    }

    private void option(String label, ConsentStatus status) {
        labels.add(label);
        statuses.add(status);
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Ads and your data: " + privacyUrl)
                .setCancelable(false)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final ConsentStatus status = statuses.get(which);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onConsentFormClosed(status == null ? ConsentStatus.UNKNOWN : status,
                                        status == null);
                            }
                        });
                    }
                })
                .show();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormOpened();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
