// Stand-in for androidx.work, which Maven Central does not serve: only the Service that the
// outline helper puts in the foreground.
package androidx.work.impl.foreground;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SystemForegroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
