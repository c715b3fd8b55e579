/*
 * Opens a system settings screen or a web page from the given Context, selected by kind, and
 * returns Unit. Kind 0 chooses the screen by API level, kind 1 always uses the app notification
 * settings action, and any other kind views a fixed privacy URL.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotificationSettingsLauncher implements Function0<Unit> {
    public final int kind;
    public final Context context;

    public NotificationSettingsLauncher(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Unit invoke() {
        Intent intent;
        switch (kind) {
            case 0:
                // On API 26 (O) and later, the app notification screen is addressed by a
                // package-name extra; earlier releases get the app details screen, addressed by a
                // "package" URI built from the package name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                } else {
                    intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                }
                // No flags are added to the intent; if no activity handles it, startActivity
                // throws ActivityNotFoundException, which is not caught here.
                context.startActivity(intent);
                break;
            case 1:
                // Kind 1 skips the version check and uses the notification action on every API
                // level.
                intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                context.startActivity(intent);
                break;
            default:
                // Any kind other than 0 or 1, including negatives, lands here and opens the
                // privacy page with a VIEW intent.
                intent = new Intent("android.intent.action.VIEW", Uri.parse("https://app.example/privacy"));
                context.startActivity(intent);
                break;
        }
        return Unit.INSTANCE;
    }
}
