/*
 * Calls Constraints$Builder$$ExternalSyntheticApiModelOutline0.m with five argument lists, each
 * built from real platform objects, and afterwards checks the platform's own state. The content
 * trigger and web message must hold the values passed in, and the builder must build. The service
 * must carry the given notification, id and type, and the pager must record the style its
 * attribute came from.
 */
package olga.moi.pianokey;

import android.app.Notification;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.net.Uri;
import android.view.View;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Constraints$Builder$$ExternalSyntheticApiModelOutline0;
import androidx.work.impl.foreground.SystemForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutlineTest {

    @Test
    public void eachHelperMakesItsPlatformCall() {
        Uri uri = Uri.parse("content://olga.moi.pianokey/notes");
        // The uri and flag value 1 must come back unchanged from the returned trigger.
        JobInfo.TriggerContentUri trigger = Constraints$Builder$$ExternalSyntheticApiModelOutline0.m(uri, 1);
        assertEquals(uri, trigger.getUri());
        assertEquals(1, trigger.getFlags());

        WebMessagePort[] ports = new WebMessagePort[0];
        WebMessage message = Constraints$Builder$$ExternalSyntheticApiModelOutline0.m("note", ports);
        assertEquals("note", message.getData());
        // The test requires the very array passed in, not merely an equal one.
        assertSame(ports, message.getPorts());

        assertNotNull(Constraints$Builder$$ExternalSyntheticApiModelOutline0.m().build());

        // setupService creates the service, so startForeground acts on a live service.
        SystemForegroundService service = Robolectric.setupService(SystemForegroundService.class);
        Notification notification = new Notification();
        // Id 7 and the data-sync type must come back through the shadow and through
        // getForegroundServiceType.
        Constraints$Builder$$ExternalSyntheticApiModelOutline0.m(service, 7, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        assertSame(notification, shadowOf(service).getLastForegroundNotification());
        assertEquals(7, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, service.getForegroundServiceType());

        Context context = RuntimeEnvironment.getApplication();
        ViewPager2 pager = new ViewPager2(context);
        int[] styleable = {android.R.attr.textSize};
        int style = android.R.style.TextAppearance;
        // With no AttributeSet and default style attribute 0, textSize can come only from the
        // TextAppearance style given as the default style resource, which is why the expected map
        // pairs that attribute with this style.
        TypedArray attributes = context.obtainStyledAttributes(null, styleable, 0, style);
        // The attribute source map is recorded only while this static debug flag is on; the
        // finally block turns it off so it cannot carry into later tests.
        View.sDebugViewAttributes = true;
        try {
            Constraints$Builder$$ExternalSyntheticApiModelOutline0.m(pager, context, styleable, null, attributes, 0, style);
            assertEquals(Map.of(android.R.attr.textSize, style), pager.getAttributeSourceResourceMap());
        } finally {
            View.sDebugViewAttributes = false;
        }
    }
}
