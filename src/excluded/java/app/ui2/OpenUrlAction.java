/*
 * Opens the stored attachment's url through the handler's a method. In mode 0 any exception
 * reaches the caller. Every other mode catches any Throwable and hands it to fb.a_2.b, so the
 * click itself never throws.
 */
package app.ui2;

import app.models.MessageAttachment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenUrlAction implements Function0 {
    public final int switching_field;
    public final t2.p0_2 $onOpenUrl;
    public final MessageAttachment $item;

    public OpenUrlAction(t2.p0_2 uriHandler, MessageAttachment messageAttachment, int i) {
        this.switching_field = i;
        this.$onOpenUrl = uriHandler;
        this.$item = messageAttachment;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                String strFromJson = this.$item.url;
                this.$onOpenUrl.a(strFromJson);
                return Unit.INSTANCE;
            default:
                // failures to open the link are swallowed
                try {
                    this.$onOpenUrl.a(this.$item.url);
                } catch (Throwable th) {
                    fb.a_2.b(th);
                }
                return Unit.INSTANCE;
        }
    }
}
