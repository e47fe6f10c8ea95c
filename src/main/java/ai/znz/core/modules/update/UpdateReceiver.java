/*
 * Opens UpdateActivity through Navigator whenever this receiver gets a broadcast, without reading
 * the intent's action or extras.
 */
package ai.znz.core.modules.update;

import ai.znz.core.navigation.Navigator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Navigator.launch(context, new Intent(context, UpdateActivity.class));
    }
}
